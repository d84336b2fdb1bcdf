package di;

/** Dagger's factory for AppModule's getBaseUrl provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_GetBaseUrlFactory {

    private AppModule_GetBaseUrlFactory() {
    }

    public static String getBaseUrl(AppModule instance) {
        return instance.getBaseUrl();
    }
}
