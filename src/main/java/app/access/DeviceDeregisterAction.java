/*
 * Sends an EnrollmentCreateRequest to the enrollment service's createEnrollment. The service is
 * fetched from the SDK registry once, and construction fails if it is absent.
 */
package app.access;

import io.reactivex.Single;

import java.io.IOException;

import validation.Preconditions;

final class DeviceDeregisterAction
        implements RemoteRequestSource
{
    private final EnrollmentService enrollmentService;

    DeviceDeregisterAction()
    {
        this.enrollmentService =
                Preconditions.checkNotNull( AccessSdk.getRegistry().get(
                        EnrollmentService.class ),
                        "Enrollment service must not be null" );
    }

    @Override
    public Single
    execute( Object input )
            throws IOException
    {
        // Any other input type throws ClassCastException before the service is called.
        EnrollmentCreateRequest request =
                (EnrollmentCreateRequest) input;

        return enrollmentService.createEnrollment( request );
    }
}
