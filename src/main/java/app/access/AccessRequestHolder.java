/*
 * Wraps the inner request of a RequestEnvelope so it can be read later; the inner request must
 * pass a not-null check at construction.
 */
package app.access;

import api.AccessRequest;
import api.RequestEnvelope;

import validation.Preconditions;

final class AccessRequestHolder {

  private final AccessRequest request;

  @SuppressWarnings("WeakerAccess")
  public AccessRequestHolder(final RequestEnvelope request) {
    this.request = Preconditions.checkNotNull(request.getRequest(), "Request must not be null");
  }

  @SuppressWarnings({"unused", "WeakerAccess"})
  public AccessRequest getRequest() {
    return request;
  }
}
