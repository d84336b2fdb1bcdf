package app.access;

import java.util.Objects;
import java.util.UUID;

/**
 * A request made by a client (the device) about one of its accounts: ownerId is the client, id the account.
 */
abstract class ClientRequest {
	protected final UUID ownerId;
	protected final UUID id;

	ClientRequest( UUID clientId, UUID openId ) {
		ownerId = clientId;
		id = openId;
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof ClientRequest && Objects.equals( ownerId, ( (ClientRequest) o ).ownerId )
		       && Objects.equals( id, ( (ClientRequest) o ).id );
	}

	@Override
	public int hashCode() {
		return Objects.hash( ownerId, id );
	}
}
