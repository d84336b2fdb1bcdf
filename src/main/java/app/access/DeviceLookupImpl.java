package app.access;

import app.access.model.AuthenticationResponse;

import io.reactivex.Single;

import java.io.IOException;

/**
 * Looks a device up by authenticating through the authenticate factory registered with the SDK.
 */
final class DeviceLookupImpl implements DeviceLookup {
  @Override
  public Single<AuthenticationResponse> lookup(ImmutableAuthenticationRequest request) throws IOException {
    return AccessSdk.getFactories().getResultFactory().create(request).execute(request);
  }
}
