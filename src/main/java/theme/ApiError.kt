package theme

/**
 * A failed call: the server's status code (or an ErrorType code) and its message. Older callers
 * read the same values as code and errorMessage.
 */
open class ApiError(@JvmField val statusCode: Int, @JvmField val message: String?) {
    @JvmField
    val code: Int = statusCode

    @JvmField
    val errorMessage: String? = message
}
