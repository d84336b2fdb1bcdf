package di;

/** Dagger's factory for AppModule's provideSettings provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideDeviceStoreFactory {

    private AppModule_ProvideDeviceStoreFactory() {
    }

    public static com.dalteza.fusionapplication.common.base.ResourceProvider provideDeviceStore(AppModule instance, android.content.Context context) {
        return instance.provideSettings(context);
    }
}
