package validation

/** Checks the vendor list makes before acting on a value. */
object ValidationUtils {

    @JvmStatic
    fun isNotBlankText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    @JvmStatic
    fun isNotEmptyCollection(collection: Collection<*>?): Boolean = !collection.isNullOrEmpty()
}
