/*
 * Turns Android BLE scanning into an RxJava Observable of BluetoothAdvertisement, with a listener
 * variant layered on top. scan(mode) checks its cases in order. BACKGROUND_SCREEN_ON gets a stream
 * that never emits. Unavailable scanning or an OS below Lollipop gets an error. Otherwise it
 * starts a scan filtered to the door service UUID plus one mobile reader UUID for each registered
 * facility. Each subscription starts its own scan and also watches mobile access state changes,
 * failing the stream if scanning becomes unavailable. Unsubscribing stops both the scan and that
 * watch.
 */
package com.mellarel.security.mobileaccess;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subscriptions.Subscriptions;

/**
 * Wrapper for the Android Bluetooth scanning API. Manages to start and stop
 * Bluetooth scanning and notifying when advertisements are received.
 */
class BluetoothScanner implements BluetoothAdvertisementScanner {
    private final static Logger LOG = LoggerFactory.getLogger(BluetoothScanner.class);
    private final BluetoothAdapter mBluetoothAdapter;
    private final Environment mEnvironment;
    /**
     * Each ID adds one scan filter, so an empty array scans only for door readers. The array is
     * read each time a scan Observable is subscribed.
     */
    private int[] mRegisteredFacilityIds; //This is used to keep a reference onto multiple facility IDS

    BluetoothScanner(Context context, Environment environment, int[] registeredFacilityIds) {
        mEnvironment = environment;
        // The adapter is looked up once and reused to start and stop every scan.
        mBluetoothAdapter =
            ((BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mRegisteredFacilityIds = registeredFacilityIds;
    }


    @Override
    public Subscription scan(BluetoothScanMode mode, final BluetoothAdvertisementListener listener) {

        // Forwards each advertisement, and the error that ends the stream, to the listener; the
        // subscription returned stops the scan.
        return scan(mode).subscribe(new NextErrorSubscriber<BluetoothAdvertisement>() {
            @Override
            public void onError(Throwable throwable) {
                listener.onBluetoothAdvertisementError(throwable);
            }

            @Override
            public void onNext(BluetoothAdvertisement bluetoothAdvertisement) {
                listener.onBluetoothAdvertisement(bluetoothAdvertisement);
            }
        });
    }

    public Observable<BluetoothAdvertisement> scan(BluetoothScanMode mode) {
        // The screen-on mode is checked first, so it returns never() even when scanning is
        // unavailable. For example, BACKGROUND_SCREEN_ON with scanning off gives no error and no
        // advertisements.
        if (mode.equals(BluetoothScanMode.BACKGROUND_SCREEN_ON)) {
            // BACKGROUND_SCREEN_ON never produces advertisements
            return Observable.never();
        } else if (mEnvironment.isBluetoothScanningAvailable() == false) {
            // Failures are returned as error Observables rather than thrown, so callers see them
            // through onError or the listener's error callback.
            return Observable.error(
                new BluetoothScannerException(
                    "Unable to start scanning due to BLE scanning being unavailable"
                )
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return startScanForLollipopAndAbove(mode, mRegisteredFacilityIds);
        } else {
            return Observable
                .error(new BluetoothScannerException("Unable to start scan due to incorrect" + " version"));
        }
    }


    /**
     * Starts a BLE scan filtered to the door and mobile reader services; the scan is stopped
     * when the subscriber unsubscribes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("Assert")
    private Observable<BluetoothAdvertisement> startScanForLollipopAndAbove(
            final BluetoothScanMode scanMode, final int[] facilityIds) {

        // Observable.create runs call once per subscriber, so each subscription starts a separate
        // scan with its own callback and cleanup.
        return Observable.create(new Observable.OnSubscribe<BluetoothAdvertisement>() {
            @Override
            public void call(final Subscriber<? super BluetoothAdvertisement> subscriber) {

                // Subscribe to MobileAccess states changes while scanning
                Subscription accessStateSubscription = mEnvironment
                    .mobileAccessStatesChanged()
                    .subscribe(new Action1<Collection<MobileAccessState>>() {
                        @Override
                        public void call(
                            Collection<MobileAccessState> mobileAccessStates) {
                            // Each state emission only triggers a fresh availability check; the
                            // collection is used just for the message. For states A and B the
                            // message is "Bluetooth became unavailable (states: A, B)".
                            if (!mEnvironment.isBluetoothScanningAvailable()) {
                                ArrayList<String> states = new ArrayList<>(
                                    mobileAccessStates.size());
                                for (MobileAccessState state : mobileAccessStates) {
                                    states.add(state.name());
                                }

                                String errorMessage = "Bluetooth became unavailable (states: " + TextUtils
                                    .join(", ", states) + ")";

                                // When the stream was subscribed through subscribe(), RxJava
                                // unsubscribes after onError, which runs the cleanup action
                                // registered below.
                                subscriber.onError(
                                    new BluetoothScannerException(errorMessage)
                                );
                            }
                        }
                    });

                final ScanCallback scanCallback = new ScanCallback() {
                    @Override
                    public void onScanFailed(int errorCode) {
                        // errorCode is the code passed to ScanCallback.onScanFailed, and it
                        // appears only in the message.
                        subscriber.onError(new BluetoothScannerException(
                            "Scan failed with error (code: " + errorCode + ")"));
                    }

                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        // A new peripheral and advertisement are built for every result, so
                        // repeated advertisements from one device arrive as separate items.
                        DefaultBluetoothPeripheral peripheral = new DefaultBluetoothPeripheral(result.getDevice());
                        BluetoothAdvertisement advertisement = new BluetoothAdvertisement(
                            peripheral, result, 0.);
                        subscriber.onNext(advertisement);
                    }
                };

                // Android matches a result if it fits any one filter. For example, two facility
                // IDs give three filters: the door UUID and two reader UUIDs.
                List<ScanFilter> filters = new ArrayList<>();
                // Scan for standard door readers
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(Util.DOOR_SERVICE_UUID)).build());
                // Scan for the mobile readers of each registered facility
                for (int facilityId : facilityIds) {
                    filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(
                            Util.mobileReaderServiceUuid(facilityId)))
                            .build());
                }

                // The scan mode's value is passed straight through as the ScanSettings scan mode.
                ScanSettings settings = new ScanSettings.Builder().setScanMode(scanMode.getValue()).build();

                LOG.info("Scanning started");
                mBluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, scanCallback);

                // The cleanup runs on unsubscribe. It stops the scan with the same callback
                // instance that started it, because Android identifies the scan to stop by its
                // callback.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        // getBluetoothLeScanner returns null while Bluetooth is off, and then the
                        // stop call is skipped.
                        if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                            LOG.info("Scanning stopped");
                            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                        }

                        // The state watch ends whether or not the scan stop ran.
                        accessStateSubscription.unsubscribe();
                    }
                }));
            }
        });
    }
}
