package di;

/** Dagger's factory for AppModule's provideRetrofit provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideRetrofitFactory {

    private AppModule_ProvideRetrofitFactory() {
    }

    public static retrofit2.Retrofit provideRetrofit(AppModule instance, okhttp3.OkHttpClient okHttpClient, String baseUrl) {
        return instance.provideRetrofit(okHttpClient, baseUrl);
    }
}
