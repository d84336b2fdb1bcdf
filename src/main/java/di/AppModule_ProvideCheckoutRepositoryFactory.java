package di;

/** Dagger's factory for AppModule's provideCheckoutRepository provider, kept by hand (no annotation processor runs); AppComponent calls it. */
public final class AppModule_ProvideCheckoutRepositoryFactory {

    private AppModule_ProvideCheckoutRepositoryFactory() {
    }

    public static com.dalteza.fusionapplication.feature.payment.checkout.CheckoutRepository provideCheckoutRepository(AppModule instance) {
        return instance.provideCheckoutRepository();
    }
}
