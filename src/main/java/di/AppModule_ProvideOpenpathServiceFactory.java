package di;

/** Dagger's factory for AppModule's provideOpenpathService provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideOpenpathServiceFactory {

    private AppModule_ProvideOpenpathServiceFactory() {
    }

    public static com.dalteza.fusionapplication.feature.openpath.OpenpathIntegrationService provideOpenpathService(AppModule instance, retrofit2.Retrofit retrofit) {
        return instance.provideOpenpathService(retrofit);
    }
}
