/*
 * Sealed load states: Loading may carry partial data, Failure may carry a throwable, and Success
 * carries the data.
 */
package theme

sealed class Resource<T> {
    data class Loading<T>(val partialData: T? = null) : Resource<T>()
    data class Failure<T>(val throwable: Throwable? = null) : Resource<T>()
    data class Success<T>(val data: T) : Resource<T>()
}
