package app.access;

import io.reactivex.Single;

import java.io.IOException;

/**
 * Hands the token a request carries to the session (attribute "AUTH", sent as the AUTH header), then runs the
 * wrapped source. Requests without a token use the last one handed over.
 */
final class AuthenticatedRequestSource<Q, P> implements RemoteRequestSource<Q, P> {
  private final RemoteRequestSource<Q, P> source;

  AuthenticatedRequestSource(RemoteRequestSource<Q, P> source) {
    this.source = source;
  }

  @Override
  public Single<P> execute(Q request) throws IOException {
    final String token = ((AuthenticatedRequest<?>) request).getToken();
    if (token != null) {
      ((SdkContext) AccessSdk.getSession()).getAttributes().put("AUTH", token);
    }
    return source.execute(request);
  }
}
