package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class MobileBuildingDataStore extends ResultStore {

    private static final MobileBuildingDataStore INSTANCE = new MobileBuildingDataStore();

    private MobileBuildingDataStore() {
    }

    public static MobileBuildingDataStore getInstance() {
        return INSTANCE;
    }
}
