package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class CategoryStore extends ResultStore {

    private static final CategoryStore INSTANCE = new CategoryStore();

    private CategoryStore() {
    }

    public static CategoryStore getInstance() {
        return INSTANCE;
    }
}
