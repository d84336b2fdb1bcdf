/*
 * Configures the access SDK once, at construction, from the stored subscription key. It then
 * exposes the steps of an offline unlock: enrolling the device, pulling rights, pulling a payload
 * for one right, scanning for BLE Platinum locks and sending a payload to one. Results come back
 * through callbacks rather than return values, and failures are logged and passed on as false, an
 * error or a failure message. unlock chains these steps through a new inner handler for each call.
 * The handler keeps the chosen right, the retry counters and the timing between the asynchronous
 * callbacks.
 */
package com.dallanex.kastlesdk.telmetia;

import android.content.Context;
import android.text.TextUtils;

import com.telmetia.accesssdk.enums.AlDeviceType;
import com.telmetia.accesssdk.enums.AlPayloadState;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.telmetia.model.KSBLETelmetiaDevice;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import access.AccessDevice;
import app.access.EnrollmentManager;
import access.RadioOptionView;
import app.access.RequestSubscriber;
import app.access.AccessSdk;

import device.AccessEvent;

import java.util.UUID;

import callback.AccessCallback;
import callback.AccessPayloadCallback;
import callback.AccessScanCallback;

import model.OrderReceiptPresenter;
import model.EnrollmentResult;
import model.AccessPayload;
import model.PayloadCommand;
import model.PayloadRequest;
import model.AccessPayloads;
import model.PayloadStateEvent;
import model.AccessRight;
import model.RequestTarget;
import model.RightsRequest;
import model.AccessRights;
import model.SdkConfiguration;

/**
 * Wraps the Telmetia SDK calls for enrolling, pulling rights and payloads, scanning for BLE
 * Platinum locks and unlocking them.
 */
public class KSOfflineLockPresenter {

    private static final String TAG = KSOfflineLockPresenter.class.getCanonicalName();

    /**
     * Set only by the constructor. Only enroll checks it; the pull, scan and unlock methods run
     * whether or not configuration succeeded.
     */
    private boolean initialized;

    public KSOfflineLockPresenter() {
        this.initialized = initSdkConfig();
    }

    /**
     * Returns true only when a subscription key is stored. UUID.fromString throws
     * IllegalArgumentException for a key that is not in UUID form, and that exception escapes the
     * constructor instead of producing false.
     */
    private boolean initSdkConfig() {
        boolean initialized;
        String key = KSAppPreference.getTelmetiaSubscriptionKey();
        if (!TextUtils.isEmpty(key)) {
            SdkConfiguration sdkConfigBuilder = new SdkConfiguration();
            sdkConfigBuilder.withSubscriptionKey(UUID.fromString(key));
            sdkConfigBuilder.withApplication(DallanexManager.getInstance().getApplication());
            AccessSdk.configure(sdkConfigBuilder);
            initialized = true;
        } else {
            KSLogger.e(null, TAG, "Unable to initialized Telmetia SDK Configuration due to null " +
                    "empty value of Telmetia Subscription Key");
            initialized = false;
        }
        return initialized;
    }

    /**
     * When configuration failed, this reports false to the callback straight away on the calling
     * thread instead of throwing.
     */
    public void enroll(final KSTelmetiaInitCallback callback) {
        if (initialized) {
            doEnroll(callback);
        } else {
            KSLogger.e(null, TAG, "Telmetia SDK Configuration Not Initialized");
            callback.onSuccess(false);
        }
    }

    /**
     * Public entry that skips the initialized check. It needs both a stored integration ID and an
     * id token, and missing either one reports false without any request. On success the
     * enrollment flag is stored before the callback hears true, so code reacting to the callback
     * already sees the flag set.
     */
    public void doEnroll(final KSTelmetiaInitCallback callback) {
        KSLogger.i(KSOfflineLockPresenter.class, TAG, "enroll Device");
        String integrationId = KSAppPreference.getTelmetiaIntegrationID();
        String token = KSAppPreference.getTelmetiaIdToken();
        if (!TextUtils.isEmpty(integrationId) && !TextUtils.isEmpty(token)) {
            // Throws IllegalArgumentException if the stored integration ID is not a valid UUID
            // string; that exception reaches the caller and the callback is never invoked.
            UUID uuid = UUID.fromString(integrationId);
            OrderReceiptPresenter enrollDeviceRequest = new OrderReceiptPresenter()
                    .withToken(token)
                    .withIntegrationId(uuid);
            RequestSubscriber enrollmentRequestSubscriber = new RequestSubscriber();
            enrollmentRequestSubscriber.setCallback(new AccessCallback<EnrollmentResult>() {
                @Override
                public void onError(Throwable error) {
                    KSLogger.e(KSOfflineLockPresenter.class, TAG, "Enrollment Error Message : " + error.getMessage());
                    callback.onSuccess(false);
                }

                @Override
                public void onSuccess(EnrollmentResult enrollmentResponse) {
                    KSLogger.i(KSOfflineLockPresenter.class, TAG, "Enrollment Success");
                    KSLogger.d(KSOfflineLockPresenter.class, TAG, "Enrollment Success Response : " + enrollmentResponse.toString());
                    KSAppPreference.setTelmetiaEnrollmentFlag(true);
                    callback.onSuccess(true);
                }
            });
            // The callback is attached before the request is issued, so the result is delivered to
            // it.
            enrollmentRequestSubscriber.request(enrollDeviceRequest);
        } else {
            KSLogger.e(KSOfflineLockPresenter.class, TAG, "Unable to Enroll Device due to null value of Integration ID or Token ID");
            callback.onSuccess(false);
        }
    }

    /**
     * internetAccess is passed unchanged as the ignore-cache flag, so true asks the SDK to bypass
     * its cached rights. Success hands on only the rights array from the response, which may be
     * null or empty; the unlock handler checks for both.
     */
    public void pullRights(boolean internetAccess, final KSRightCallback pullRightCallback) {

        KSLogger.i(KSOfflineLockPresenter.class, TAG, "pull rights with ignoreCache: " + internetAccess);

        RightsRequest rightsRequest = new RightsRequest()
                .withIgnoreCache(internetAccess);

        EnrollmentManager enrollments = new EnrollmentManager();
        enrollments.setRightsCallback(new AccessCallback<AccessRights>() {
            @Override
            public void onError(Throwable error) {
                KSLogger.e(null, TAG, "AlPullRightsResponse Error" + error.getMessage());
                pullRightCallback.onError(error);
            }

            @Override
            public void onSuccess(AccessRights response) {
                KSLogger.i(null, TAG, "AlPullRightsResponse successful");
                KSLogger.d(null, TAG, "AlPullRightsResponse: " + response.toString());
                pullRightCallback.onSuccess(response.getRights());
            }
        });

        enrollments.requestRights(rightsRequest);
    }

    /**
     * Without a stored access token this reports a NullPointerException to onError and sends no
     * request. Otherwise the request carries the token, the ignore-cache flag, the right's id and
     * a device type picked by payloadDeviceType.
     */
    public void pullPayload(AccessRight right, boolean internetAccess, final KSPayloadCallback payloadCallback) {

        KSLogger.i(KSOfflineLockPresenter.class, TAG, "pull payload with ignoreCache: " + internetAccess);

        EnrollmentManager enrollments = new EnrollmentManager();
        String token = KSAppPreference.getTelmetiaAccessToken();

        if (!TextUtils.isEmpty(token)) {
            // The request targets BLE Platinum when the right applies to it, else its first device type
            PayloadRequest payloadRequest = new PayloadRequest()
                    .withAccessToken(token)
                    .withIgnoreCache(internetAccess)
                    .withRightId(right.getId())
                    .withTarget(new RequestTarget()
                            .withDeviceType(payloadDeviceType(right)));

            enrollments.setEnrollCallback(new AccessCallback<AccessPayloads>() {
                @Override
                public void onError(Throwable error) {
                    KSLogger.i(KSOfflineLockPresenter.class, TAG, "PullAccessPayload Error" + error.getMessage());
                    payloadCallback.onError(error);
                }

                @Override
                public void onSuccess(AccessPayloads response) {
                    final AccessPayload[] payloads = response.getPayloads();
                    KSLogger.i(KSOfflineLockPresenter.class, TAG, "PullAccessPayload Response : Success");
                    KSLogger.d(KSOfflineLockPresenter.class, TAG, "PullAccessPayload Response : " + response.toString());
                    payloadCallback.onSuccess(payloads);
                }
            });

            // Sends the payload request; its AccessPayloads result arrives at the enroll callback
            // set just above.
            enrollments.enrollDevice(payloadRequest);
        } else {
            KSLogger.i(null, TAG, "Null value of Access Token");
            payloadCallback.onError(new NullPointerException("Null value of Access Token"));
        }
    }

    /**
     * Prefers BLE Platinum wherever it appears in the right's device types. For example, if
     * Platinum is the third entry it is still returned; if it is absent the first entry is used.
     * An empty device-type array throws ArrayIndexOutOfBoundsException on the fallback line.
     */
    private AlDeviceType payloadDeviceType(AccessRight right) {
        for (AlDeviceType deviceType : right.getDeviceTypes()) {
            if (deviceType == AlDeviceType.BLE_Platinum) {
                return deviceType;
            }
        }
        return right.getDeviceTypes()[0];
    }

    /**
     * Scans for BLE Platinum devices only, for maxTime as interpreted by startScanning. Each found
     * AccessDevice is wrapped with the RSSI and hardware address from its scan result and passed
     * to scanCallback. Scan errors and state changes are only logged and never reach the caller.
     */
    public void startScan(final KSBLEDeviceScanCallback scanCallback, int maxTime) {

        KSLogger.i(KSOfflineLockPresenter.class, TAG, "Start Telmetia scan");

        RadioOptionView radioScannerView = new RadioOptionView();
        radioScannerView.setCallback(new AccessScanCallback() {
            @Override
            public void onAccessDeviceFound(AccessEvent accessEvent) {
                // Other AccessEvent kinds are ignored, because only AccessDevice carries the scan
                // result used below.
                if (accessEvent instanceof AccessDevice) {
                    AccessDevice device = (AccessDevice) accessEvent;
                    KSBLETelmetiaDevice bleSaltoDevice = new KSBLETelmetiaDevice();
                    bleSaltoDevice.setAccessDevice(device);
                    bleSaltoDevice.setRssi(device.getScanResult().getRssi());
                    bleSaltoDevice.setHardwareAddress(device.getScanResult().getBluetoothDevice().getAddress());
                    scanCallback.onScanBLEDevice(bleSaltoDevice);
                }
            }

            @Override
            public void onError(Throwable error) {
                KSLogger.e(null, TAG, "Error: " + error.getMessage());
            }

            @Override
            public void onScanStateChange(Boolean scanning) {
                KSLogger.d(null, TAG, "onScanStateChange : " + scanning.toString());
            }
        });

        radioScannerView.startScanning(new AlDeviceType[]{AlDeviceType.BLE_Platinum}, maxTime);
    }

    /**
     * A new handler per call keeps retry counters and the chosen right separate between unlocks.
     * fetchRights only starts the asynchronous chain, so this catch sees only exceptions thrown
     * while starting it. Later outcomes reach callback through the handler.
     */
    public void unlock(final AccessDevice device, final KSTelmetiaUnlockCallback callback) {
        final KSTelmetiaLockHandler lockHandler = new KSTelmetiaLockHandler(device, callback);

        try {
            lockHandler.fetchRights();
            KSLogger.i(null, TAG, "Request to unlock telmetia device");
        } catch (Exception e) {
            KSLogger.exception(null, TAG, e);
            callback.failure(lockHandler.getString(R.string.notification_error_telmetia_unlock_failure));
        }
    }

    /**
     * Stops BLE Platinum scanning through a freshly created RadioOptionView rather than the
     * instance startScan used.
     */
    public void stopScan() {
        KSLogger.i(KSOfflineLockPresenter.class, TAG, "Telmetia scanning stopped");
        RadioOptionView radioOptionView = new RadioOptionView();
        radioOptionView.stopScanning(new AlDeviceType[]{AlDeviceType.BLE_Platinum});
    }

    /**
     * Runs one unlock: pulls the rights, then the payload for a BLE Platinum right,
     * then sends that payload to the device. Each pull is retried once ignoring the cache.
     */
    private class KSTelmetiaLockHandler {
        /**
         * Set after the first rights pull starts, so the payload log measures rights plus payload
         * fetching. sendPayload resets it to time the delivery on its own.
         */
        private long startTime;
        /**
         * Counts run from 0 to 1: a single retry is shared between an error and an unusable
         * success.
         */
        private int rightsRetryCount;
        private int payloadRetryCount;
        /**
         * The right picked for BLE Platinum; a payload retry pulls for this same right again.
         */
        private AccessRight rights;
        private AccessDevice device;
        private KSTelmetiaUnlockCallback callback;

        KSTelmetiaLockHandler(AccessDevice device, KSTelmetiaUnlockCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        /**
         * The first failure retries once with the cache ignored. A second failure ends the unlock
         * with the rights-failure message.
         */
        private KSRightCallback rightCallback = new KSRightCallback() {
            @Override
            public void onError(Throwable error) {
                KSLogger.e(null, TAG, "Error in fetching Telmetia Rights : " + error.getMessage());
                if (rightsRetryCount == 0) {
                    rightsRetryCount++;
                    KSLogger.i(null, TAG, "Unlock Lock - Retry to fetch Telmetia Rights");
                    pullRights(true, rightCallback);
                } else {
                    callback.failure(getString(R.string.notification_error_telmetia_fetch_Rights_Failed));
                }
            }

            // Picks the first non-null right that lists BLE Platinum. For example, given [null,
            // right without Platinum, right with Platinum], the third is chosen. A null or empty
            // array, or no match, counts as failure and goes through the same single retry.
            @Override
            public void onSuccess(AccessRight[] rightsResponse) {
                boolean isSuccess = false;
                if (rightsResponse != null && rightsResponse.length > 0) {
                    KSLogger.i(null, TAG, "Unlock Lock - Successfully fetched Telmetia Rights");
                    AccessRight right = null;

                    // Take the first right that applies to a BLE Platinum device
                    for (AccessRight item : rightsResponse) {
                        if (item == null) {
                            continue;
                        }

                        for (AlDeviceType deviceType : item.getDeviceTypes()) {
                            if (deviceType == AlDeviceType.BLE_Platinum) {
                                right = item;
                                break;
                            }
                        }

                        if (right != null) {
                            break;
                        }
                    }
                    if (right != null) {
                        rights = right;
                        isSuccess = true;
                        // The first payload pull allows cached data; only the retry in
                        // payloadCallback ignores the cache.
                        pullPayload(right, false, payloadCallback);
                        KSLogger.i(null, TAG, "Unlock Lock - Rights successfully fetched. Pulling Payload...");
                    } else {
                        KSLogger.i(null, TAG, "Unlock Lock - Not find in appropriate rights in response");
                    }
                } else {
                    KSLogger.i(null, TAG, "Unlock Lock - Error in fetching Telmetia Rights");
                }

                // Trace: the first pull finds no Platinum right, so the count goes 0→1 and rights
                // are pulled again with the cache ignored. If that second response also has no
                // match, the count is already 1 and the unlock fails.
                if (!isSuccess) {
                    if (rightsRetryCount == 0) {
                        rightsRetryCount++;
                        KSLogger.i(null, TAG, "Unlock Lock - Retry to fetch Telmetia Rights");
                        pullRights(true, rightCallback);
                    } else {
                        KSLogger.i(null, TAG, "Unlock Lock - Fail to fetch Telmetia Rights");
                        callback.failure(getString(R.string.notification_error_telmetia_fetch_Rights_Failed));
                    }
                }
            }
        };

        /**
         * Mirrors rightCallback. An error, an empty response or no BLE Platinum payload triggers
         * one retry for the stored right with the cache ignored. After that the unlock fails with
         * the payload-failure message.
         */
        private KSPayloadCallback payloadCallback = new KSPayloadCallback() {
            @Override
            public void onError(Throwable error) {
                KSLogger.e(null, TAG, "Error in fetching Telmetia Payloads : " + error.getMessage());
                if (payloadRetryCount == 0) {
                    payloadRetryCount++;
                    pullPayload(rights, true, payloadCallback);
                    KSLogger.i(null, TAG, "Unlock Locks : Retry of fetching Telmetia Payloads");
                } else {
                    callback.failure(getString(R.string.notification_error_telmetia_fetch_Payload_Failed));
                }
            }

            @Override
            public void onSuccess(AccessPayload[] payloadResponse) {
                boolean isSuccess = false;
                if (payloadResponse != null && payloadResponse.length > 0) {
                    AccessPayload payload = null;

                    for (AccessPayload item : payloadResponse) {
                        // Only a BLE Platinum payload is sent; payloads for other device types are
                        // skipped.
                        if (item.getDeviceType() == AlDeviceType.BLE_Platinum) {
                            payload = item;
                            break;
                        }
                    }
                    if (payload != null) {
                        isSuccess = true;
                        // Milliseconds since fetchRights, cast to int, for logging only.
                        int timeTaken = (int) (System.currentTimeMillis() - startTime);
                        KSLogger.i(null, "Reader - Processing", "Total time taken in fetching payloads in milliseconds is - " + timeTaken);
                        KSLogger.i(null, TAG, "Unlock Locks : Successfully fetched Telmetia Payloads");
                        sendPayload(device, payload);
                    }
                }
                if (!isSuccess) {
                    if (payloadRetryCount == 0) {
                        payloadRetryCount++;
                        pullPayload(rights, true, payloadCallback);
                        KSLogger.i(null, TAG, "Unlock Locks : Retry of fetching Telmetia Payloads");
                    } else {
                        KSLogger.i(null, TAG, "Unlock Locks : Error in fetching Telmetia Payloads");
                        callback.failure(getString(R.string.notification_error_telmetia_fetch_Payload_Failed));
                    }
                }
            }
        };

        /**
         * Starts the unlock chain with a cache-allowed rights pull.
         */
        private void fetchRights() {
            pullRights(false, rightCallback);
            startTime = System.currentTimeMillis();
        }

        /**
         * Returns an empty string when the application context is null, so failure callbacks can
         * receive an empty message.
         */
        private String getString(int id) {
            String string = "";
            Context context = DallanexManager.getInstance().getAppContext();
            if (context != null) {
                string = context.getString(id);
            }
            return string;
        }

        /**
         * The payload callback is attached before sendPayload so state changes are not missed.
         * ACCESS_SUCCESS ends in success. ACCESS_FAIL, IDLE, an error or a timeout each end in
         * failure with its own message, and any other state is only logged. An exception while
         * building or sending reports the send-failure message.
         */
        private void sendPayload(AccessDevice device, final AccessPayload payload) {
            try {
                PayloadCommand payloadCommand = new PayloadCommand().withPayload(payload);
                // Restarts the timer so the success log measures delivery time alone.
                startTime = System.currentTimeMillis();

                device.setPayloadCallback(new AccessPayloadCallback() {
                    @Override
                    public void onPayloadStateChange(PayloadStateEvent payloadStateEvent) {
                        KSLogger.i(null, TAG, "Unlock Lock - onPayloadStateChange : " + payloadStateEvent.getState());
                        if (payloadStateEvent.getState() == AlPayloadState.ACCESS_SUCCESS) {
                            int timeTaken = (int) (System.currentTimeMillis() - startTime);
                            KSLogger.i(null, "Reader - Processing", "Total time taken in sending payloads in milliseconds is - " + timeTaken);
                            callback.success();
                        } else if (payloadStateEvent.getState() == AlPayloadState.ACCESS_FAIL) {
                            callback.failure(getString(R.string.notification_error_telmetia_payload_access_failed));
                        } else if (payloadStateEvent.getState() == AlPayloadState.IDLE) {
                            callback.failure(getString(R.string.notification_error_telmetia_payload_idle));
                        }
                    }

                    @Override
                    public void onPayloadError(Throwable throwable) {
                        KSLogger.e(null, TAG, "Unlock Lock - onPayloadError " + throwable.getMessage());
                        callback.failure(getString(R.string.notification_error_telmetia_send_Payload_Failed));
                    }

                    @Override
                    public void onPayloadTimeout(PayloadStateEvent event) {
                        KSLogger.i(null, TAG, "Unlock Lock - onPayloadTimeout");
                        callback.failure(getString(R.string.notification_error_telmetia_payload_timeout));
                    }
                });

                device.sendPayload(payloadCommand);
            } catch (Exception e) {
                KSLogger.exception(null, TAG, e);
                callback.failure(getString(R.string.notification_error_telmetia_send_Payload_Failed));
            }
        }
    }
}
