package di;

/** Dagger's factory for AppModule's provideAppPreferences provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideAppPreferencesFactory {

    private AppModule_ProvideAppPreferencesFactory() {
    }

    public static com.dalteza.fusionapplication.common.base.AppPreferences provideAppPreferences(AppModule instance, android.content.Context context) {
        return instance.provideAppPreferences(context);
    }
}
