/*
 * Runs enrollment as three chained remote calls, each through a source built by the SDK's
 * factories: the account's device status, then a key exchange for that device, then the enrollment
 * step. Values from earlier steps are carried forward, so the final EnrollmentResult pairs the
 * status device id with the step request's id and the step's result.
 */
package app.access;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.IOException;

import model.EnrollmentResult;

import model.ConnectedAccount;
import model.DeviceRegistration;
import model.EnrollmentAccount;

final class EnrollmentInteractor
		implements
		RemoteRequestSource<EnrollmentRequest,EnrollmentResult> {

	//region Static Functionality

	private static ConnectedAccountEnrollRequest
	toEnrollmentRequest( DeviceRegistration status,
	                     EnrollmentRequest request,
	                     EnrollmentAccount keyExchange ) {
		// The device id comes from the status response, and the account id from the account creation.
		return new ConnectedAccountEnrollRequest( status
				                                          .getDeviceId(), keyExchange.getAccountId(), request );
	}

	private static EnrollmentResult
	toEnrollmentResult( ConnectedAccountEnrollRequest request,
	                    ConnectedAccount enrollment ) {
		return new EnrollmentResult( request.deviceId, request.id, enrollment.getResult() );
	}

	private static SingleSource<DeviceRegistration>
	fetchDeviceStatus( EnrollmentRequest request )
			throws IOException {
		// The status lookup is keyed only by the account id from the caller's request.
		final DeviceStatusRequest registerRequest = new DeviceStatusRequest( request
				                                                                     .getAccountId() );

		// Factories are fetched from AccessSdk on each call, so a factory replaced through
		// a setter is used by the next enrollment.
		final ServiceFactory.DeviceStatusFactory factory =
				AccessSdk
						.getFactories()
						.getDeviceStatusFactory();

		return factory.create( registerRequest ).execute( registerRequest );
	}

	private static SingleSource<ConnectedAccountEnrollRequest>
	fetchKeys( EnrollmentRequest request,
	           DeviceRegistration status ) throws IOException {

		// The device id from the status step and the caller's auto-enroll flag make up the
		// key-exchange request.
		final EnrollmentCreateRequest keyExchangeRequest =
				new EnrollmentCreateRequest( status.getDeviceId(), request.isAutoEnroll() );

		return AccessSdk
				       .getFactories()
				       .getKeyFactory()
				       .create( keyExchangeRequest )
				       .execute( keyExchangeRequest )
				       .map( r -> toEnrollmentRequest( status, request, r ) );
	}

	private static SingleSource<EnrollmentResult>
	fetchEnrollmentStep( ConnectedAccountEnrollRequest request )
			throws IOException {

		final RemoteRequestSource<ConnectedAccountEnrollRequest,ConnectedAccount> source =
				AccessSdk
						.getFactories()
						.getStepFactory()
						.create( request );

		// The request given to this step is reused in the mapping, so its device id and id survive
		// into the result.
		return source.execute( request )
		             .map( r -> toEnrollmentResult( request, r ) );
	}

	//endregion

	@Override
	public Single<EnrollmentResult>
	execute( EnrollmentRequest request ) {

		// defer postpones all work until subscription. Any IOException from building a source,
		// inside defer or flatMap, arrives as an error signal instead of being thrown from
		// execute, and a failure at any step skips the later ones.
		return Single
				.defer( () -> fetchDeviceStatus( request ) )
				.flatMap( s -> fetchKeys( request, s ) )
				.flatMap( r -> fetchEnrollmentStep( r ) );
	}
}
