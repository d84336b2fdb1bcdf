package app.access;

import io.reactivex.Single;

import java.io.IOException;

import app.access.model.AuthenticationResponse;

/**
 * Performs a device lookup for an authentication request
 */
public interface DeviceLookup {

	/**
	 * May throw before a Single exists; later failures arrive through the Single.
	 */
	Single<AuthenticationResponse> lookup(ImmutableAuthenticationRequest request) throws IOException;
}
