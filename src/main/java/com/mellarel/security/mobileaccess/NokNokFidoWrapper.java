/*
 * Runs one FIDO UAF request through the NokNok app SDK and returns its first JSON response as an
 * observable. A host activity is started first; on subscription a dedicated handler thread creates
 * and initialises the SDK and passes the request with that activity as caller. It then reports
 * success, or an error built by the caller's mapper, to the subscriber. Unsubscribing finishes the
 * host activity, and results are observed on the main thread scheduler.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.noknok.android.client.appsdk.AppSDKFactory;
import com.noknok.android.client.appsdk.FidoIn;
import com.noknok.android.client.appsdk.FidoOut;
import com.noknok.android.client.appsdk.IAppSDK;
import com.noknok.android.client.appsdk.ProtocolType;
import com.noknok.android.client.appsdk.ResultType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subscriptions.Subscriptions;

class NokNokFidoWrapper {

    private static final Logger LOG = LoggerFactory.getLogger(NokNokFidoWrapper.class);

    // Intent passed to the NokNok SDK
    private static final String UAF_OPERATION = "UAF_OPERATION";

    static Observable<JSONObject> processFidoRequest(
            final @NonNull Context context,
            final @NonNull String request,
            final @NonNull Func2<String, FidoResult, Exception> nokNokErrorMapper,
            final @Nullable Action0 onNokNokComplete)
    {
        return FidoHostActivity.start(context).flatMap(new Func1<FidoHostActivity, Observable<JSONObject>>() {
            @Override
            public Observable<JSONObject> call(final FidoHostActivity activity) {
                return Observable.create(new Observable.OnSubscribe<JSONObject>() {
                    @Override
                    public void call(Subscriber<? super JSONObject> subscriber) {
                        // Registered first, so unsubscribing, including after completion or error,
                        // finishes the host activity.
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                activity.finish(0L);
                            }
                        }));

                        // A new thread per subscription keeps the SDK call off the subscribing
                        // thread.
                        final HandlerThread handlerThread = new HandlerThread("NokNokThread");
                        handlerThread.start();

                        // Call the NokNok Fido Service:
                        final Handler handler = new Handler(handlerThread.getLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // SDK work runs on the handler thread; outcomes reach the
                                // subscriber from there and only move to the main thread through
                                // observeOn.
                                final IAppSDK sdk = AppSDKFactory.createInstance(ProtocolType.UAF);

                                if (sdk == null) {
                                    throw new FatalError("Unable to initialise the NokNok SDK");
                                }

                                sdk.init(context);

                                // Channel bindings for the SDK, all left empty:
                                final HashMap<String, String> extras = new HashMap<>();
                                // Every channel binding key is present but mapped to null.
                                extras.put("serverEndPoint", null);
                                extras.put("tlsServerCertificate", null);
                                extras.put("cid_pubkey", null);
                                extras.put("tlsUnique", null);

                                // Create NokNok communication message:
                                final FidoIn inMsg = new FidoIn();
                                inMsg.fidoRequest = request;
                                inMsg.uafIntent = UAF_OPERATION;
                                inMsg.callerActivity = activity;
                                inMsg.channelBindings = extras;

                                // Process NoKnok request:
                                final FidoOut outMsg = sdk.process(inMsg);

                                // Logged after process returns its result, so the status and
                                // response string are final here.
                                LOG.info(String.format("FIDOResponse status=%s str=%s", outMsg.fidoStatus, outMsg.fidoResponse));

                                //Notify client of the outcomes:
                                if (onNokNokComplete != null) {
                                    // Runs once the SDK returns, whether the request succeeded or
                                    // failed, and before the subscriber is notified.
                                    onNokNokComplete.call();
                                }
                                if (outMsg.fidoStatus != ResultType.SUCCESS) {
                                    // The mapper turns a message and a translated result into the
                                    // error delivered; the parse failure below passes a null
                                    // result instead.
                                    subscriber.onError(nokNokErrorMapper.call("FIDO failed with status: ", translateResultType(outMsg.fidoStatus)));
                                    return;
                                }

                                try {
                                    final JSONArray responses = new JSONArray(outMsg.fidoResponse);
                                    // Only the first element is emitted; an empty array yields an
                                    // empty JSON object.
                                    final JSONObject response = responses.length() > 0 ? responses.getJSONObject(0) : new JSONObject();
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                } catch (JSONException e) {
                                    subscriber.onError(nokNokErrorMapper.call("Unable to parse FIDO response:" + e.getMessage(), null));
                                }
                            }
                        });
                        // quitSafely still handles messages already queued, so the posted request
                        // runs before the thread's looper stops.
                        handlerThread.quitSafely();
                    }
                });
            }

        }).observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()));
    }

    private static FidoResult translateResultType(ResultType responseCode)  
    {
        // Maps each SDK result code to the library result of the same name; any other code maps to
        // the default catch-all value.
        switch (responseCode) {
            case SUCCESS:
                return FidoResult.SUCCESS;
            case FAILURE:
                return FidoResult.FAILURE;
            case CANCELED:
                return FidoResult.CANCELED;
            case NO_MATCH:
                return FidoResult.NO_MATCH;
            case INCORRECT_ORIGIN:
                return FidoResult.INCORRECT_ORIGIN;
            case NOT_INSTALLED:
                return FidoResult.NOT_INSTALLED;
            case NOT_COMPATIBLE:
                return FidoResult.NOT_COMPATIBLE;
            case APP_NOT_FOUND:
                return FidoResult.APP_NOT_FOUND;
            case UPDATE:
                return FidoResult.UPDATE;
            case TRANSACTION_ERROR:
                return FidoResult.TRANSACTION_ERROR;
            case TSI_ERROR:
                return FidoResult.TSI_ERROR;
            case WAIT_USER_ACTION:
                return FidoResult.WAIT_USER_ACTION;
            case INSECURE_TRANSPORT:
                return FidoResult.INSECURE_TRANSPORT;
            case PROTOCOL_ERROR:
                return FidoResult.PROTOCOL_ERROR;
            case ALREADY_INITIALIZED:
                return FidoResult.ALREADY_INITIALIZED;
            case KEY_DISAPPEARED_PERMANENTLY:
                return FidoResult.KEY_DISAPPEARED_PERMANENTLY;
            case USER_LOCKOUT:
                return FidoResult.USER_LOCKOUT;
            case USER_NOT_ENROLLED:
                return FidoResult.USER_NOT_ENROLLED;
            default:
                return FidoResult.GALLAGHER_UNKNOWN;
        }
    }
}
