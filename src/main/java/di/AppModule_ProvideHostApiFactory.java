package di;

/** Dagger's factory for AppModule's httpService provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideHostApiFactory {

    private AppModule_ProvideHostApiFactory() {
    }

    public static com.dalteza.fusionapplication.data.HostApi provideHostApi(AppModule instance, com.google.gson.Gson gson, retrofit2.Retrofit retrofit) {
        return instance.httpService(gson, retrofit);
    }
}
