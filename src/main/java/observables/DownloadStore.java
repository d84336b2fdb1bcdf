package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class DownloadStore extends ResultStore {

    private static final DownloadStore INSTANCE = new DownloadStore();

    private DownloadStore() {
    }

    public static DownloadStore getInstance() {
        return INSTANCE;
    }
}
