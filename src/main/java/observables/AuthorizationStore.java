package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class AuthorizationStore extends ResultStore {

    private static final AuthorizationStore INSTANCE = new AuthorizationStore();

    private AuthorizationStore() {
    }

    public static AuthorizationStore getInstance() {
        return INSTANCE;
    }
}
