package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class NspReasonStore extends ResultStore {

    private static final NspReasonStore INSTANCE = new NspReasonStore();

    private NspReasonStore() {
    }

    public static NspReasonStore getInstance() {
        return INSTANCE;
    }
}
