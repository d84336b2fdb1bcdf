package app.access;

/**
 * An action that fetches its result from a remote or stored source; the factories hand these out.
 */
@FunctionalInterface
interface RemoteRequestSource<Q, P> extends SingleAction<Q, P> {
}
