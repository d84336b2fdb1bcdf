package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class FormResponseNotifier extends ResultStore {

    private static final FormResponseNotifier INSTANCE = new FormResponseNotifier();

    private FormResponseNotifier() {
    }

    public static FormResponseNotifier getInstance() {
        return INSTANCE;
    }
}
