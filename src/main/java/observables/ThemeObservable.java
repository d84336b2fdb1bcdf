package observables;

/** Where ApiRequestManager publishes this kind of result; screens observe it. */
public final class ThemeObservable extends ResultStore {

    private static final ThemeObservable INSTANCE = new ThemeObservable();

    private ThemeObservable() {
    }

    public static ThemeObservable getInstance() {
        return INSTANCE;
    }
}
