package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class NspFeedbackStore extends ResultStore {

    private static final NspFeedbackStore INSTANCE = new NspFeedbackStore();

    private NspFeedbackStore() {
    }

    public static NspFeedbackStore getInstance() {
        return INSTANCE;
    }
}
