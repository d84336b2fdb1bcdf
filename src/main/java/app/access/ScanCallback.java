/*
 * Turns BLE scanner callbacks into emissions on a DeviceEmitter. Each found device is wrapped as a
 * PlatinumDevice inside a DiscoveredDevice, the end of scanning completes the emitter, and a scan
 * that fails to start becomes an AlException error. Found devices are emitted only while the
 * Context held weakly in scanRef is still reachable.
 */
package app.access;

import android.content.Context;

import ble.BleDevice;

import com.telmetia.accesssdk.enums.AlErrorCode;
import com.telmetia.accesssdk.exceptions.AlDeviceException;
import com.telmetia.accesssdk.exceptions.AlException;
import com.telmetia.core.exception.BleException;

import emitters.DeviceEmitter;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger;

import model.DiscoveredDevice;

import scanner.BleScanner;

/**
 * Forwards the results of a {@link BleScanner.ScanListener} to an emitter as discovered devices
 */
final class ScanCallback implements BleScanner.ScanListener {
	final AtomicReference scanRef;
	final DeviceEmitter observer;

	ScanCallback(AtomicReference scanRef, final DeviceEmitter observer) {
		this.scanRef = scanRef;
		this.observer = observer;
	}

	/**
	 * Emits a found device while the scan's context is still alive
	 */
	@Override
	public void onDeviceFound(BleDevice bleDevice) {
		// scanRef must hold a WeakReference and not null, or the next line throws.
		final WeakReference weakRef = (WeakReference) scanRef.get();
		final Context context = (Context) weakRef.get();
		if (bleDevice != null && context != null) {
			try {
				final PlatinumDevice platinumDevice = new PlatinumDevice(bleDevice);
				observer.onNext(new DiscoveredDevice(platinumDevice));
			} catch (AlDeviceException e) {
				// A device that cannot be built is logged and skipped, and the scan goes on.
				Logger.logError(e, "Unable to create platinum device");
			}
		}
	}

	@Override
	public void onScanStateChanged(boolean isScanning) {
		// When scanning stops, scanRef is reset to an empty reference, so later found callbacks
		// see a null context and emit nothing.
		if (!isScanning) {
			observer.onComplete();
			scanRef.set(new WeakReference(null));
		}
	}

	@Override
	public void onScanFailed(BleException e) {
		observer.onError(new AlException(AlErrorCode.SEARCH_FAILED_TO_START, "Unable to start scan", "", e));
	}
}
