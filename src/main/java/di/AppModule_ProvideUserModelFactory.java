package di;

/** Dagger's factory for AppModule's provideUserModel provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideUserModelFactory {

    private AppModule_ProvideUserModelFactory() {
    }

    public static com.dalteza.fusionapplication.data.model.UserModel provideUserModel(AppModule instance, com.dalteza.fusionapplication.common.base.SessionManager cbreConfig) {
        return instance.provideUserModel(cbreConfig);
    }
}
