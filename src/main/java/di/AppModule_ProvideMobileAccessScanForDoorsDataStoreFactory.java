package di;

/** Dagger's factory for AppModule's provideMobileAccessScanForDoorsDataStore provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideMobileAccessScanForDoorsDataStoreFactory {

    private AppModule_ProvideMobileAccessScanForDoorsDataStoreFactory() {
    }

    public static com.dalteza.fusionapplication.feature.mobileaccess.settings.MobileAccessScanForDoorsDataStore provideMobileAccessScanForDoorsDataStore(AppModule instance, android.content.Context context) {
        return instance.provideMobileAccessScanForDoorsDataStore(context);
    }
}
