package app.access;

import caching.CacheableRequest;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

import validation.Preconditions;

/**
 * An action which wraps another action with a simple in-memory cache.
 */
final class CachingAction<Q extends CacheableRequest, P> implements RemoteRequestSource<Q, P> {

  /**
   * Static, so every CachingAction shares one cache; hits depend on the requests' equals and
   * hashCode.
   */
  private static ConcurrentHashMap<Object, Object> cache = new ConcurrentHashMap<>();
  private final SingleAction<Q, P> action;

  CachingAction(SingleAction<Q, P> action) {
    this.action = Preconditions.checkNotNull(action, "Action must not be null");
  }

  @Override
  public Single<P> execute(Q request) {
    return Single.defer(() -> loadOrFetch(request));
  }

  /**
   * return the cached result for the request, or run the action and cache its result
   */
  private SingleSource loadOrFetch(Q request) throws IOException {
    // retrieve from the cache or fetch then put it in the cache
    try {
      // attempt caching- if the cache contains the cache key return the cached value
      if (!request.isForceRefresh() && cache.containsKey(request)) {
        // The null check below covers the gap between containsKey and get.
        Object value = cache.get(request);
        // does the value exist
        if (value != null) {
          return Single.just(value);
        }
      }
    } catch (Exception ex) {
      // log the message and continue if caching fails
      Logger.logError(ex);
    }

    // A forced refresh skips the lookup but still overwrites the cached entry with the new result.
    return action.execute(request).doOnSuccess(response -> putCached(request, response));
  }

  private static void putCached(CacheableRequest request, Object value) {
    cache.put(request, value);
  }
}
