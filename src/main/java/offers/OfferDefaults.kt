package offers

/** The offers list opened with no particular offer: all offers. */
object OfferDefaults {
    const val DEFAULT_ID = -1
}
