package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class NewsStore extends ResultStore {

    private static final NewsStore INSTANCE = new NewsStore();

    private NewsStore() {
    }

    public static NewsStore getInstance() {
        return INSTANCE;
    }
}
