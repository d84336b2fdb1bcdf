package offers;

/** Values the offers list opens with when the caller names no offer. */
public final class OfferDefaults {

    /** No particular offer: the list opens at its start (the same 0 a notification without an id opens with). */
    public static final int DEFAULT_ID = 0;

    private OfferDefaults() {
    }
}
