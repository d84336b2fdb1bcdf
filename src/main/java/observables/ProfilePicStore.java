package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class ProfilePicStore extends ResultStore {

    private static final ProfilePicStore INSTANCE = new ProfilePicStore();

    private ProfilePicStore() {
    }

    public static ProfilePicStore getInstance() {
        return INSTANCE;
    }
}
