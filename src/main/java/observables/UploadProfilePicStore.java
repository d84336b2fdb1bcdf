package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class UploadProfilePicStore extends ResultStore {

    private static final UploadProfilePicStore INSTANCE = new UploadProfilePicStore();

    private UploadProfilePicStore() {
    }

    public static UploadProfilePicStore getInstance() {
        return INSTANCE;
    }
}
