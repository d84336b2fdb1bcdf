package di;

/** Dagger's factory for AppModule's provideOkHttpClient provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideOkHttpClientFactory {

    private AppModule_ProvideOkHttpClientFactory() {
    }

    public static okhttp3.OkHttpClient provideOkHttpClient(AppModule instance) {
        return instance.provideOkHttpClient();
    }
}
