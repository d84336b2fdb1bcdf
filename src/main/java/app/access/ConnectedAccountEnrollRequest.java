/*
 * An account-scoped request that enrolls a device into a connected account and expects a
 * ConnectedAccount back. Auto-enroll comes from the enrollment, and identity combines the
 * inherited device and account ids with the enrollment.
 */
package app.access;

import java.util.UUID;

import model.ConnectedAccount;

import validation.Preconditions;

class ConnectedAccountEnrollRequest extends AccountScopedRequest implements AuthenticatedRequest<ConnectedAccount> {

  private final EnrollmentRequest enrollment;

  public ConnectedAccountEnrollRequest(UUID deviceId, UUID connectedAccountId, EnrollmentRequest enrollment) {
    super(deviceId, connectedAccountId);
    this.enrollment = Preconditions.checkNotNull(enrollment, "Enrollment request must not be null");
  }

  @Override
  public Class<ConnectedAccount> getResultType() {
    return ConnectedAccount.class;
  }

  @Override
  public boolean isAutoEnroll() {
    return enrollment.isAutoEnroll();
  }

  public EnrollmentRequest getEnrollment() {
    return enrollment;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ConnectedAccountEnrollRequest)) {
      return false;
    }

    ConnectedAccountEnrollRequest that = (ConnectedAccountEnrollRequest) o;
    // Equal only when the parent's equals accepts o and the enrollments are equal; the instanceof
    // test also rejects null.
    return super.equals(o)
           && this.enrollment.equals(that.enrollment);
  }

  @Override
  public int hashCode() {
    // XOR of the parent hash and the enrollment hash, so objects that are equal under equals hash
    // alike.
    return super.hashCode() ^ enrollment.hashCode();
  }

  @Override
  public String toString() {
    return "AlEnrollmentConnectedRequest {"
           + deviceId + ",  "
           + accountId + ", "
           + enrollment + ",  "
           + isAutoEnroll() + "}";
  }

  @Override
  public String getKey() {
    return "access.enroll.connected_account_id";
  }
}
