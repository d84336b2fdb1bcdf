/*
 * Serves rights pull requests by passing them to the RightsService found in the SDK registry when
 * the handler is constructed.
 */
package app.access;

import io.reactivex.Single;

import java.io.IOException;

import validation.Preconditions;

final class RightsRequestHandler implements RemoteRequestSource {

  private final RightsService rightsService;

  RightsRequestHandler() {
    this.rightsService = Preconditions.checkNotNull(AccessSdk.getRegistry().get(RightsService.class), "Rights service must not be null");
  }

  @Override
  public Single execute(final Object request) throws IOException {
    // Any non-null request of another type fails here with a ClassCastException.
    final AccessRightsPullRequest rightsRequest = (AccessRightsPullRequest) request;
    return rightsService.fetchRights(rightsRequest);
  }
}
