/*
 * Represents a pull of access rights carrying two flags copied from a RightsRequest. Its key and
 * equality come from ClientRequest fields, not from the flags.
 */
package app.access;

import java.util.UUID;

import model.AccessRights;
import model.RightsRequest;

final class AccessRightsPullRequest extends ClientRequest
		implements AuthenticatedRequest<AccessRights> {
	private final boolean includeInactive;
	private final boolean forceRefresh;

	public AccessRightsPullRequest( RightsRequest request,
	                                UUID clientId,
	                                UUID openId ) {
		super( clientId, openId );
		includeInactive = request.isIncludeInactive();
		forceRefresh = request.isIgnoreCache();
	}

	@Override
	public Class<AccessRights> getResultType() {
		return AccessRights.class;
	}

	@Override
	public String getKey() {
		// The key is built from id alone, so every request with the same id shares one key
		// whatever its flags.
		return "access.rights."
		       + id;
	}

	@Override
	public boolean isForceRefresh() {
		return forceRefresh;
	}

	@Override
	public boolean isIncludeInactive() {
		return includeInactive;
	}

	@Override
	public boolean equals( Object otherObject ) {
		// The two flags play no part in equality or hashCode here, so requests that differ only in
		// them are equal whenever ClientRequest.equals says so.
		return otherObject instanceof AccessRightsPullRequest && super.equals(
				(AccessRightsPullRequest) otherObject );
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		return "AlRightsPullRequest {"
		       + ownerId
		       + ",  "
		       + id
		       + ",  "
		       + includeInactive
		       + "}";
	}
}
