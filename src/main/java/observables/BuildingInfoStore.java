package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class BuildingInfoStore extends ResultStore {

    private static final BuildingInfoStore INSTANCE = new BuildingInfoStore();

    private BuildingInfoStore() {
    }

    public static BuildingInfoStore getInstance() {
        return INSTANCE;
    }
}
