package app.access

import caching.CacheableRequest

/** A request of the SDK: its storage key, the type of its result and the token it is sent with. */
interface AuthenticatedRequest<T> : CacheableRequest {
    val resultType: Class<T>
    val operationName: String get() = javaClass.simpleName
    val key: String get() = operationName
    val isAutoEnroll: Boolean get() = false
    val isIncludeInactive: Boolean get() = false
    val isEnrollmentAllowed: Boolean get() = false

    /** The bearer token this request carries, if any; AuthenticatedRequestSource hands it to the session. */
    val token: String? get() = null
}
