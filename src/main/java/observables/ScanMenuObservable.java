package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class ScanMenuObservable extends ResultStore {

    private static final ScanMenuObservable INSTANCE = new ScanMenuObservable();

    private ScanMenuObservable() {
    }

    public static ScanMenuObservable getInstance() {
        return INSTANCE;
    }
}
