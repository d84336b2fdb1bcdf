/*
 * Carries the integration id and ID token of an enrollment; both are required at construction, the
 * token is sent as the request's bearer token and the integration id names the stored result.
 */
package app.access;

import java.util.Objects;
import java.util.UUID;

import model.EnrollmentResult;
import model.OrderReceiptPresenter;

import validation.Preconditions;

/**
 * Enrolls the device with the connected account (integration) that the caller's ID token belongs to.
 */
class EnrollmentRequest implements AuthenticatedRequest<EnrollmentResult> {
  private final UUID integrationId;
  private final String token;

  EnrollmentRequest(OrderReceiptPresenter request) {
    this.integrationId = Preconditions.checkNotNull(request.getIntegrationId(), "Integration id must not be null");
    this.token = Preconditions.checkNotNull(request.getToken(), "Token must not be null");
  }

  /** The connected account (integration) to enroll with. */
  public UUID getAccountId() {
    return integrationId;
  }

  @Override
  public String getToken() {
    return token;
  }

  @Override
  public Class<EnrollmentResult> getResultType() {
    return EnrollmentResult.class;
  }

  @Override
  public String getKey() {
    // The key holds only the integration id, so requests that differ only in token share one
    // stored result.
    return "access.enroll." + integrationId;
  }

  @Override
  public boolean equals(Object o) {
    // Equality, unlike the key, also compares the token; both fields are non-null once
    // constructed, so no null check is needed here.
    return o instanceof EnrollmentRequest && integrationId.equals(((EnrollmentRequest) o).integrationId)
           && token.equals(((EnrollmentRequest) o).token);
  }

  @Override
  public int hashCode() {
    return Objects.hash(integrationId, token);
  }
}
