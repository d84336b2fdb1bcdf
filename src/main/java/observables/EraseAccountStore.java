package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class EraseAccountStore extends ResultStore {

    private static final EraseAccountStore INSTANCE = new EraseAccountStore();

    private EraseAccountStore() {
    }

    public static EraseAccountStore getInstance() {
        return INSTANCE;
    }
}
