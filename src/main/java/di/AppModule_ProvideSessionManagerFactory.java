package di;

/** Dagger's factory for AppModule's provideConfig provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideSessionManagerFactory {

    private AppModule_ProvideSessionManagerFactory() {
    }

    public static com.dalteza.fusionapplication.common.base.SessionManager provideSessionManager(AppModule instance, android.content.Context context) {
        return instance.provideConfig(context);
    }
}
