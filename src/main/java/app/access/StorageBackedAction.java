package app.access;

import com.telmetia.accesssdk.enums.AlErrorCode;
import com.telmetia.accesssdk.exceptions.AlStorageException;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.io.Serializable;

import logging.Logger;

import validation.Preconditions;

/**
 * An action which wraps another action with simple storage backing.
 *
 * @param <Q> payload request type
 * @param <P> resulting payload type
 */
final class StorageBackedAction<Q extends AuthenticatedRequest<P>, P extends Serializable> implements RemoteRequestSource<Q, P> {

	private final EnrollmentTag storage;
	private final SingleAction<Q, P> action;

	StorageBackedAction(SingleAction<Q, P> action) {
		this.action = Preconditions.checkNotNull(action, "Action must not be null", AlErrorCode.SDK_NULL_VALUE_ERROR);
		// The casts below rely on AccessSdk registering EncryptedStorage under this key.
		this.storage = Preconditions.checkNotNull(AccessSdk.getRegistry().get(EnrollmentTag.class),
				"Storage service must not be null", AlErrorCode.SDK_NULL_VALUE_ERROR);
	}

	@Override
	public Single<P> execute(Q request) {
		return Single.defer(() -> loadOrFetch(request));
	}

	private SingleSource loadOrFetch(Q request) throws IOException {
		// find a matching element in storage using the request key, and load that, if it exists
		try {
			// A forced refresh skips reading storage but still writes the fresh result through
			// persist.
			if (!request.isForceRefresh() && ((EncryptedStorage) storage).contains(request.getKey())) {
				P p = ((EncryptedStorage) storage).read(request.getKey(), request.getResultType());
				// A missing or null stored value falls through to the wrapped action.
				if (p != null) {
					return Single.just(p);
				}
			}
		} catch (AlStorageException ex) {
			// log the message and continue if loading from storage fails
			Logger.logError(ex);
		}

		return action.execute(request).doOnSuccess(p -> persist(request, p));
	}

	private void persist(AuthenticatedRequest request, Serializable p) {
		((EncryptedStorage) storage).write(request.getKey(), p);
	}
}
