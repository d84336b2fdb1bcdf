package app.access;

import app.access.model.AuthenticationResponse;

import io.reactivex.Single;

/**
 * Authenticates a user for enrollment.
 */
interface AuthService {
  Single<AuthenticationResponse> authenticate(ImmutableAuthenticationRequest request);
}
