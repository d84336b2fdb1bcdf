package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class NoticeBoardStore extends ResultStore {

    private static final NoticeBoardStore INSTANCE = new NoticeBoardStore();

    private NoticeBoardStore() {
    }

    public static NoticeBoardStore getInstance() {
        return INSTANCE;
    }
}
