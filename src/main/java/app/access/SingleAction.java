package app.access;

import io.reactivex.Single;

import java.io.IOException;

/**
 * An action that produces a single result for a request
 *
 * @param <Q> Request type
 * @param <P> result type
 */
@FunctionalInterface
interface SingleAction<Q, P> {

  /**
   * May throw before returning; failures after that arrive through the Single.
   */
  Single<P> execute(Q request) throws IOException;
}
