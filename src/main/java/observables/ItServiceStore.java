package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class ItServiceStore extends ResultStore {

    private static final ItServiceStore INSTANCE = new ItServiceStore();

    private ItServiceStore() {
    }

    public static ItServiceStore getInstance() {
        return INSTANCE;
    }
}
