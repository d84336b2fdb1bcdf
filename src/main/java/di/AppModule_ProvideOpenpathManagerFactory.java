package di;

/** Dagger's factory for AppModule's provideOpenpathManager provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideOpenpathManagerFactory {

    private AppModule_ProvideOpenpathManagerFactory() {
    }

    public static com.dalteza.fusionapplication.feature.openpath.OpenpathManager provideOpenpathManager(AppModule instance, android.content.Context context) {
        return instance.provideOpenpathManager(context);
    }
}
