package app.access;

import io.reactivex.Single;

import java.io.IOException;

/**
 * Hands the token a request carries to the session (attribute "AUTH", sent as the AUTH header), then runs the
 * wrapped source. The token is kept in the SDK's storage, so requests without one (rights) use the last one.
 */
final class AuthenticatedRequestSource<Q, P> implements RemoteRequestSource<Q, P> {
  private static final String TOKEN_KEY = "access.auth.token";
  private final RemoteRequestSource<Q, P> source;

  AuthenticatedRequestSource(RemoteRequestSource<Q, P> source) {
    this.source = source;
  }

  @Override
  public Single<P> execute(Q request) throws IOException {
    final EncryptedStorage storage = (EncryptedStorage) AccessSdk.getRegistry().get(EnrollmentTag.class);
    String token = ((AuthenticatedRequest<?>) request).getToken();
    if (token != null) {
      storage.write(TOKEN_KEY, token);
    } else if (storage.contains(TOKEN_KEY)) {
      token = storage.read(TOKEN_KEY, String.class);
    }
    if (token != null) {
      ((SdkContext) AccessSdk.getSession()).getAttributes().put("AUTH", token);
    }
    return source.execute(request);
  }
}
