/*
 * Adapts the rights service to RemoteRequestSource: the service is looked up once at construction,
 * and each execute forwards a payloads request to its fetchPayloads.
 */
package app.access;

import io.reactivex.Single;

import java.io.IOException;

import model.AccessPayloads;

import validation.Preconditions;

final class AccessRightsAction
		implements RemoteRequestSource {
	private final RightsService rightsService;

	AccessRightsAction() {
		rightsService =
				Preconditions.checkNotNull(
						AccessSdk.getRegistry().get(
								RightsService.class ),
						"Rights service must not be null" );
	}

	@Override
	public Single<AccessPayloads>
	execute( Object input )
			throws IOException {
		// Input that is not an AccessPayloadsRequest fails here with ClassCastException.
		AccessPayloadsRequest request =
				(AccessPayloadsRequest) input;

		return rightsService.fetchPayloads( request );
	}
}
