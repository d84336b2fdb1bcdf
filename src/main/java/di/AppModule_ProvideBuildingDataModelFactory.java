package di;

/** Dagger's factory for AppModule's provideBuildingDataModel provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideBuildingDataModelFactory {

    private AppModule_ProvideBuildingDataModelFactory() {
    }

    public static com.dalteza.fusionapplication.data.model.BuildingDataModel provideBuildingDataModel(AppModule instance, android.content.Context context) {
        return instance.provideBuildingDataModel(context);
    }
}
