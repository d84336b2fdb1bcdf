package di;

/** Dagger's factory for AppModule's provideDateFormats provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideDateFormatsFactory {

    private AppModule_ProvideDateFormatsFactory() {
    }

    public static com.dalteza.fusionapplication.data.model.response.DateFormats provideDateFormats(AppModule instance, com.dalteza.fusionapplication.common.base.SessionManager cbreConfig) {
        return instance.provideDateFormats(cbreConfig);
    }
}
