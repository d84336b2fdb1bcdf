package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class DocumentLibraryStore extends ResultStore {

    private static final DocumentLibraryStore INSTANCE = new DocumentLibraryStore();

    private DocumentLibraryStore() {
    }

    public static DocumentLibraryStore getInstance() {
        return INSTANCE;
    }
}
