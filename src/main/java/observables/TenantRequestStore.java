package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class TenantRequestStore extends ResultStore {

    private static final TenantRequestStore INSTANCE = new TenantRequestStore();

    private TenantRequestStore() {
    }

    public static TenantRequestStore getInstance() {
        return INSTANCE;
    }
}
