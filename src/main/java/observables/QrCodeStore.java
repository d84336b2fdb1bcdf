package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class QrCodeStore extends ResultStore {

    private static final QrCodeStore INSTANCE = new QrCodeStore();

    private QrCodeStore() {
    }

    public static QrCodeStore getInstance() {
        return INSTANCE;
    }
}
