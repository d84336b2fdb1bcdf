package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class AuthObservable extends ResultStore {

    private static final AuthObservable INSTANCE = new AuthObservable();

    private AuthObservable() {
    }

    public static AuthObservable getInstance() {
        return INSTANCE;
    }
}
