package app.access;

import io.reactivex.Single;

import java.io.IOException;

import util.Preconditions;

final class RightsRequestHandler implements SingleAction {

  private final RightsService rightsService;

  RightsRequestHandler() {
    // The service is resolved once here, and construction fails if the registry has none.
    this.rightsService = Preconditions.checkNotNull(AccessContext.getRegistry().getService(RightsService.class), "Rights service must not be null");
  }

  @Override
  public Single handle(final Object request) throws IOException {
    // Any other request type throws ClassCastException.
    final AccessRightsPullRequest rightsRequest = (AccessRightsPullRequest) request;
    return ((RightsServiceClient) rightsService).fetchRights(rightsRequest);
  }
}
