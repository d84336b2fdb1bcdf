/*
 * Keeps the factories that create the SDK's remote request sources for enrollment, rights,
 * payloads and authentication results. A setter stores a raw factory, and each getter wraps it in
 * a new lambda whose create builds the raw source and stacks CachingAction and StorageBackedAction
 * around it. For enrollment requests, rights and payloads, AuthenticatedRequestSource is added as
 * the innermost layer. The result factory alone is stored and returned without wrapping.
 */
package app.access;

import model.AccessPayloads;
import model.AccessRights;
import model.ConnectedAccount;
import model.DeviceRegistration;
import model.EnrollmentAccount;
import model.EnrollmentResult;

import app.access.model.AuthenticationResponse;

class ServiceFactory {
	/**
	 * Fields start null and are set only through the setters below. A getter called before its
	 * setter still returns a wrapper, but that wrapper's create throws NullPointerException.
	 */
	private KeyExchangeFactory keyFactory;
	private EnrollmentStepFactory stepFactory;
	private EnrollmentRequestFactory requestFactory;
	private RightsFactory rightsFactory;
	private PayloadsFactory payloadsFactory;
	private DeviceStatusFactory deviceStatusFactory;
	private ResultFactory resultFactory;

	/**
	 * Step, key and device status sources get two layers: CachingAction around
	 * StorageBackedAction.
	 */
	private static RemoteRequestSource<ConnectedAccountEnrollRequest, ConnectedAccount>
	createStep( EnrollmentStepFactory factory,
	            ConnectedAccountEnrollRequest request ) {

		// The factory's source is innermost, so CachingAction is the object callers execute, and
		// StorageBackedAction sits between it and the raw source.
		return new CachingAction( new
				                                            StorageBackedAction
				                                            (
				factory.create( request ) ) );

	}

	private static RemoteRequestSource<EnrollmentCreateRequest, EnrollmentAccount>
	createKey( KeyExchangeFactory factory,
	           EnrollmentCreateRequest request ) {
		return new CachingAction( new
				                                            StorageBackedAction
				                                            (
				factory.create( request ) ) );
	}

	private static RemoteRequestSource<EnrollmentRegisterRequest, DeviceRegistration>
	createDeviceStatus( DeviceStatusFactory factory,
	                    EnrollmentRegisterRequest request ) {
		return new CachingAction( new
				                                            StorageBackedAction
				                                            (
				factory.create( request ) ) );
	}

	private static RemoteRequestSource<AccessPayloadsRequest, AccessPayloads>
	createPayloads( PayloadsFactory factory,
	                AccessPayloadsRequest request ) {
		// The extra AuthenticatedRequestSource layer, used here and in createRights and
		// createRequest, is the only difference from the other creators.
		return new CachingAction( new
				                                            StorageBackedAction
				                                            (
				new AuthenticatedRequestSource<>( factory.create( request ) ) ) );
	}

	private static RemoteRequestSource<AccessRightsPullRequest, AccessRights>
	createRights( RightsFactory factory,
	              AccessRightsPullRequest request ) {
		return new CachingAction( new
				                                            StorageBackedAction
				                                            (
				new AuthenticatedRequestSource<>( factory.create( request ) ) ) );
	}

	private static RemoteRequestSource<EnrollmentRequest, EnrollmentResult>
	createRequest(
			EnrollmentRequestFactory factory,
					    EnrollmentRequest request ) {
		return new CachingAction( new
				                                            StorageBackedAction
				                                            (
				new AuthenticatedRequestSource<>( factory.create( request ) ) ) );
	}

	void setRequestFactory(
			EnrollmentRequestFactory requestFactory ) {
		this.requestFactory = requestFactory;
	}

	/**
	 * Each of these interfaces only fixes Factory's type parameters for one request kind, so a
	 * lambda can be passed wherever that factory is expected.
	 */
	interface EnrollmentRequestFactory
			extends Factory<EnrollmentRequest,
			RemoteRequestSource<EnrollmentRequest, EnrollmentResult>> {}

	void setStepFactory( EnrollmentStepFactory stepFactory ) {
		this.stepFactory = stepFactory;
	}

	interface EnrollmentStepFactory
			extends Factory<ConnectedAccountEnrollRequest,
			RemoteRequestSource<ConnectedAccountEnrollRequest, ConnectedAccount>> {}

	void setKeyFactory( KeyExchangeFactory keyFactory ) {
		this.keyFactory = keyFactory;
	}

	interface KeyExchangeFactory
			extends Factory<EnrollmentCreateRequest,
			RemoteRequestSource<EnrollmentCreateRequest, EnrollmentAccount>> {}

	void setDeviceStatusFactory( DeviceStatusFactory factory ) {
		deviceStatusFactory = factory;
	}

	interface DeviceStatusFactory
			extends Factory<EnrollmentRegisterRequest,
			RemoteRequestSource<EnrollmentRegisterRequest, DeviceRegistration>> {}

	void setPayloadsFactory( PayloadsFactory payloadsFactory ) {
		this.payloadsFactory = payloadsFactory;
	}

	void setRightsFactory( RightsFactory rightsFactory ) {
		this.rightsFactory = rightsFactory;
	}

	/**
	 * Stores the result factory, and getResultFactory returns it as given, without the caching
	 * layers the other getters add.
	 */
	void accept( ResultFactory visitor ) {
		resultFactory = visitor;
	}

	ResultFactory getResultFactory() {
		return resultFactory;
	}

	interface RightsFactory
			extends Factory<AccessRightsPullRequest, RemoteRequestSource<AccessRightsPullRequest, AccessRights>> {}

	interface PayloadsFactory
			extends Factory<AccessPayloadsRequest, RemoteRequestSource<AccessPayloadsRequest, AccessPayloads>> {}

	EnrollmentRequestFactory wrapRequestFactory(
			EnrollmentRequestFactory factory ) {
		final EnrollmentRequestFactory ret;
		// The lambda captures the factory argument, not the field, so a wrapper already handed out
		// keeps using the old factory after a setter call.
		ret = ( in ) -> createRequest( factory, in );

		return ret;
	}

	EnrollmentStepFactory wrapStepFactory(
			EnrollmentStepFactory factory ) {
		final EnrollmentStepFactory ret;
		ret = ( in ) -> createStep( factory, in );

		return ret;
	}

	KeyExchangeFactory wrapKeyFactory(
			KeyExchangeFactory factory ) {
		final KeyExchangeFactory ret;
		ret = ( in ) -> createKey( factory, in );

		return ret;
	}

	/**
	 * Wraps the current field on every call, so callers that fetch the factory per use, as the
	 * enrollment steps do, pick up a factory set later.
	 */
	DeviceStatusFactory getDeviceStatusFactory() {
		return wrapDeviceStatusFactory( deviceStatusFactory );
	}

	DeviceStatusFactory wrapDeviceStatusFactory(
			DeviceStatusFactory factory ) {
		final DeviceStatusFactory ret;
		ret = ( in ) -> createDeviceStatus( factory, in );

		return ret;
	}

	PayloadsFactory wrapPayloadsFactory(
			PayloadsFactory factory ) {
		final PayloadsFactory ret;
		ret = ( in ) -> createPayloads( factory, in );

		return ret;
	}

	RightsFactory wrapRightsFactory(
			RightsFactory factory ) {
		final RightsFactory ret;
		ret = ( in ) -> createRights( factory, in );

		return ret;
	}

	/**
	 * Each call also returns a new wrapper object, so two getter results are never the same
	 * instance.
	 */
	KeyExchangeFactory getKeyFactory() {
		return wrapKeyFactory( keyFactory );
	}

	EnrollmentStepFactory getStepFactory() {
		return wrapStepFactory( stepFactory );
	}

	EnrollmentRequestFactory getRequestFactory() {
		return wrapRequestFactory( requestFactory );
	}

	RightsFactory getRightsFactory() {
		return wrapRightsFactory( rightsFactory );
	}

	PayloadsFactory getPayloadsFactory() {
		return wrapPayloadsFactory( payloadsFactory );
	}

	interface ResultFactory
			extends Factory<ImmutableAuthenticationRequest,
			RemoteRequestSource<ImmutableAuthenticationRequest,
					AuthenticationResponse>> { }

	/**
	 * The single abstract method create lets every factory type above be implemented by a lambda.
	 */
	@FunctionalInterface
	interface Factory<Q, P> {
		P create( Q request );
	}
}
