package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class ClientObservable extends ResultStore {

    private static final ClientObservable INSTANCE = new ClientObservable();

    private ClientObservable() {
    }

    public static ClientObservable getInstance() {
        return INSTANCE;
    }
}
