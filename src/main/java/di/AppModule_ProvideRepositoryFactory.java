package di;

/** Dagger's factory for AppModule's provideRepository provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideRepositoryFactory {

    private AppModule_ProvideRepositoryFactory() {
    }

    public static com.dalteza.fusionapplication.data.repository.ConciergeRepository provideRepository(AppModule instance) {
        return instance.provideRepository();
    }
}
