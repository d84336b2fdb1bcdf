package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class CreateUserStore extends ResultStore {

    private static final CreateUserStore INSTANCE = new CreateUserStore();

    private CreateUserStore() {
    }

    public static CreateUserStore getInstance() {
        return INSTANCE;
    }
}
