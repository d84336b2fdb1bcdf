/*
 * Fetches access rights and access payloads from the remote rights API and converts the raw
 * responses into SDK models. Both calls build an API client from the current session, which must
 * be an SdkContext. Failures of the call are translated by mapError, and then the response is
 * converted: a non-null body becomes the model, while a null body turns the HTTP status into a
 * specific SDK exception. Every error is logged before it reaches the subscriber.
 */
package app.access;

import tortanix.AccessRightsApi;

import com.telmetia.tortanix.exceptions.AlMAHException;
import com.telmetia.tortanix.models.AccessPayloadsResponseData;
import com.telmetia.accesssdk.enums.AlDeviceType;
import com.telmetia.accesssdk.exceptions.AlAccessPayloadsException;
import com.telmetia.accesssdk.exceptions.AlAccessRightsException;
import com.telmetia.accesssdk.exceptions.AlDeviceNotRegisteredException;
import com.telmetia.accesssdk.exceptions.AlInvalidAccessRightException;
import com.telmetia.accesssdk.exceptions.AlInvalidHeadersException;
import com.telmetia.accesssdk.exceptions.AlInvalidResponseException;
import com.telmetia.accesssdk.exceptions.AlInvalidSubscriptionKeyException;
import com.telmetia.accesssdk.exceptions.AlParameterFormatException;
import com.telmetia.accesssdk.exceptions.AlServerException;

import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.SSLPeerUnverifiedException;

import logging.Logger;

import model.AccessPayload;
import model.AccessPayloads;
import model.AccessRight;
import model.AccessRights;

import network.ApiFactory;

import org.spongycastle.util.encoders.Base64;

import accessmodels.AccessPayloadRequest;
import accessmodels.AccessPayloadResponse;

import com.telmetia.tortanix.models.AccessRightsData;

import retrofit2.Response;

class RightsServiceImpl implements RightsService {
	@Override
	public Single<AccessRights> fetchRights( AccessRightsPullRequest request )
			throws IOException {
		// The cast fails with ClassCastException if the session is not an SdkContext.
		final SdkContext sdkContext =
				(SdkContext) AccessSdk.getSession();

		return ApiFactory.create( sdkContext.getEnvironment(),
		                          AccessRightsApi.class,
		                          sdkContext )
		                 .getAccessRights( request.id )
		                 .onErrorResumeNext( RightsServiceImpl.this::mapError )
		                 .map( RightsServiceImpl::toRightsResult )
		                 .doOnError( Logger::logException );
	}

	/**
	 * Collapses any call failure into one of three SDK exceptions, and only the last is built from
	 * the original throwable. Payload calls use it too, so their generic failures also become
	 * AlAccessRightsException.
	 */
	private <T> Single<T> mapError( Throwable throwable ) {
		if (throwable instanceof AlMAHException) {
			return Single.error( new AlInvalidResponseException() );

		} else if (throwable instanceof SSLPeerUnverifiedException) {
			return Single.error( new AlServerException() );

		} else {
			return Single.error( new AlAccessRightsException( throwable ) );
		}
	}

	private static AccessRights toRightsResult( Response<AccessRightsData[]> response )
			throws AlAccessRightsException, AlDeviceNotRegisteredException,
			       AlInvalidHeadersException,
			       AlInvalidSubscriptionKeyException, AlServerException {
		// Retrofit leaves body null for non-2xx responses, so those reach the status mapping
		// below. A 2xx response without a body lands there as well.
		if (response.body() != null) {
			final AccessRightsData[] rightListResponses = response.body();
			final List<AccessRight> renderParametersList =
					new ArrayList<>();
			for (AccessRightsData grp : rightListResponses) {
				final List<AlDeviceType> tempDeviceTypes =
						new ArrayList<>();
				// Device type names must match an AlDeviceType constant exactly. Unknown names are
				// logged and dropped but the right is kept: three names with one unknown give a
				// two-element array, and all unknown give an empty one.
				for (String type : grp.getDeviceTypes()) {
					try {
						tempDeviceTypes.add( AlDeviceType.valueOf( type ) );

					} catch (IllegalArgumentException e) {
						Logger.logExceptionWithMessage( e,
						                                "Invalid payload type received, unable to accommodate: %s",
						                                type );
					}
				}

				final UUID rightId = grp.getId();
				final AlDeviceType[] deviceTypes =
						tempDeviceTypes.toArray(
								new AlDeviceType[0] );
				final HashMap<String, String> renderParameters =
						grp.getRenderParameters();
				renderParametersList.add(
						new AccessRight( rightId, deviceTypes, renderParameters ) );
			}
			final AccessRight[] renderParameters =
					renderParametersList.toArray(
							new AccessRight[0] );

			return new AccessRights( renderParameters );
		} else {
			switch (response.code()) {
				case 401:
					throw new AlInvalidSubscriptionKeyException();

				case 403:
					throw new AlDeviceNotRegisteredException();

				case 415:
					throw new AlInvalidHeadersException();

				case 500:
					throw new AlServerException();

				default:
					// Other codes carry the code and the error body text, e.g. 404 with body "not
					// found" gives "404: not found". With no error body the text is "Unknown
					// Error", and if reading the body fails the exception is thrown without a
					// message.
					try {
						final String message =
								response.code()
								+ ": "
								+ ( response.errorBody() != null
								    ? response.errorBody().string()
								    : "Unknown Error" );

						throw new AlAccessRightsException( message );

					} catch (IOException e) {
						Logger.logException( e );
						throw new AlAccessRightsException();
					}
			}
		}
	}

	@Override
	public Single<AccessPayloads> fetchPayloads(AccessPayloadsRequest request) throws IOException {
		final SdkContext sdkContext =
				(SdkContext) AccessSdk.getSession();

		// The account and access right id go as separate arguments, and only the device type name
		// is wrapped in an AccessPayloadRequest.
		return ApiFactory.create( sdkContext.getEnvironment(), AccessRightsApi.class, sdkContext )
		                 .createAccessPayloads(
				                 request.accountId,
				                 request.getAccessRightId(),
				                 new AccessPayloadRequest( request.getDeviceTypeName() ) )
		                 .onErrorResumeNext( RightsServiceImpl.this::mapError )
		                 .map( RightsServiceImpl::toPayloadsResult )
		                 .doOnError( Logger::logException );
	}

		private static AccessPayloads toPayloadsResult(Response<AccessPayloadResponse> response)
			throws AlAccessPayloadsException, AlDeviceNotRegisteredException,
			       AlInvalidAccessRightException,
			       AlInvalidHeadersException,
			       AlInvalidSubscriptionKeyException, AlServerException {
				if (response.body() != null) {
				final AccessPayloadResponse payloadsResponse = response.body();
				final List<AccessPayload> rpList = new ArrayList<>();

				// Unlike the rights conversion, a payload whose b() value is not an AlDeviceType
				// name is skipped entirely. Every remaining payload gets the response-level access
				// right id and its a() value Base64-decoded into bytes.
				for (AccessPayloadsResponseData payloadData : payloadsResponse.getPayloads()) {
					final AlDeviceType type;
					try {
						type = AlDeviceType.valueOf( payloadData.b() );

					} catch (IllegalArgumentException e) {
						Logger.logExceptionWithMessage( e,
						                                "Invalid payload type received, unable to accommodate: %s",
						                                payloadData.b() );
						continue;
					}

					final UUID rightId = payloadsResponse.getAccessRightId();
					final byte[] parameters = Base64.decode( payloadData.a() );
					rpList.add(
							new AccessPayload( rightId, type, parameters ) );
				}

				final AccessPayload[] renderParameters =
						rpList.toArray( new AccessPayload[0] );

				return new AccessPayloads( renderParameters);

			} else {
				// Adds 400 and 404 to the codes mapped for rights. Other unlisted codes build an
				// AlAccessPayloadsException message the same way as for rights.
				switch (response.code()) {
					case 400:
						throw new AlParameterFormatException();

					case 401:
						throw new AlInvalidSubscriptionKeyException();

					case 403:
						throw new AlDeviceNotRegisteredException();
					case 404:
						throw new AlInvalidAccessRightException();
					case 415:
						throw new AlInvalidHeadersException();

					case 500:
						throw new AlServerException();

					default:
						try {
							final String message =
									response.code()
									+ ": "
									+ ( response.errorBody() != null
									    ? response.errorBody().string()
									    : "Unknown Error" );

							throw new AlAccessPayloadsException( message );

						} catch (IOException e) {
							Logger.logException( e );
							throw new AlAccessPayloadsException();
						}
				}
			}
		}


}
