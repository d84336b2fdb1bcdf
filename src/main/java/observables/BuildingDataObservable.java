package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class BuildingDataObservable extends ResultStore {

    private static final BuildingDataObservable INSTANCE = new BuildingDataObservable();

    private BuildingDataObservable() {
    }

    public static BuildingDataObservable getInstance() {
        return INSTANCE;
    }
}
