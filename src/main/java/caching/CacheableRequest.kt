package caching

/** A request whose result may be served from a cache; equal requests share a cache entry. */
interface CacheableRequest {
    /** True skips any cached value (the fresh result is still stored). */
    val isForceRefresh: Boolean get() = false
}
