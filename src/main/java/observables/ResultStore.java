package observables;

import java.util.Observable;

/**
 * A place where one kind of server result is published: its observers are told of each result
 * (null after a failed request).
 */
public abstract class ResultStore extends Observable {

    public void publish(Object result) {
        setChanged();
        notifyObservers(result);
    }
}
