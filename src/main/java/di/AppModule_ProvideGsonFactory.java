package di;

/** Dagger's factory for AppModule's provideGson provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideGsonFactory {

    private AppModule_ProvideGsonFactory() {
    }

    public static com.google.gson.Gson provideGson(AppModule instance) {
        return instance.provideGson();
    }
}
