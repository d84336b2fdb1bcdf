package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class CardListStore extends ResultStore {

    private static final CardListStore INSTANCE = new CardListStore();

    private CardListStore() {
    }

    public static CardListStore getInstance() {
        return INSTANCE;
    }
}
