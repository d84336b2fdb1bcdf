/*
 * Enrolls a device through the enrollment service, which is found once in the SDK registry at
 * construction and must be non-null.
 */
package app.access;

import io.reactivex.Single;

import java.io.IOException;

import validation.Preconditions;

final class EnrollDeviceAction
        implements RemoteRequestSource
{
    private final EnrollmentService enrollmentService;

    EnrollDeviceAction()
    {
        enrollmentService =
	            Preconditions.checkNotNull( AccessSdk.getRegistry().get( EnrollmentService.class ),
	                                        "Enrollment service must not be null" );
    }

    @Override
    public Single
    execute( Object input )
            throws IOException
    {
	    // A wrong input type fails with ClassCastException before the service is called.
	    ConnectedAccountEnrollRequest request =
			    (ConnectedAccountEnrollRequest) input;

	    return enrollmentService.enrollDevice( request.id,
			    request.getEnrollment() );
    }
}
