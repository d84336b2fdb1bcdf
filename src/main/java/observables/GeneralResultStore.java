package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class GeneralResultStore extends ResultStore {

    private static final GeneralResultStore INSTANCE = new GeneralResultStore();

    private GeneralResultStore() {
    }

    public static GeneralResultStore getInstance() {
        return INSTANCE;
    }
}
