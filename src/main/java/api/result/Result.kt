/*
 * Models an API outcome as Success with data or a Failure carrying an exception; Failure extends
 * Result<Nothing>, so it fits any Result<T>.
 */
package api.result

import co.proxy.common.network.UnauthorisedException

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    sealed class Failure(open val exception: Exception) : Result<Nothing>() {
        /**
         * One shared object holding a single UnauthorisedException.
         */
        object Unauthorised : Failure(UnauthorisedException())
        data class ApiError(override val exception: Exception) : Failure(exception)
        data class ServerError(override val exception: Exception) : Failure(exception)
        data class UnknownNetworkError(override val exception: Exception) : Failure(exception)
    }
}
