package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class WalkthroughObservable extends ResultStore {

    private static final WalkthroughObservable INSTANCE = new WalkthroughObservable();

    private WalkthroughObservable() {
    }

    public static WalkthroughObservable getInstance() {
        return INSTANCE;
    }
}
