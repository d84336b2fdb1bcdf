package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class SendEmailStore extends ResultStore {

    private static final SendEmailStore INSTANCE = new SendEmailStore();

    private SendEmailStore() {
    }

    public static SendEmailStore getInstance() {
        return INSTANCE;
    }
}
