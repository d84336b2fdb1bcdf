package app.access;

import android.content.Context;

import emitters.DeviceEmitter;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

import model.DiscoveredDevice;

import scanner.BleScanner;

/**
 * Scans with the BLE scanner of the session's context until the subscriber disposes or the scan stops.
 */
final class DeviceSearchServiceImpl implements DeviceSearchService {

  @Override
  public Observable<DiscoveredDevice> search(int id) {
    return Observable.create(emitter -> {
      final Context context = ((SdkContext) AccessSdk.getSession()).getContext();
      final BleScanner scanner = new BleScanner(context);
      emitter.setCancellable(scanner::stopScan);
      scanner.startScan(new ScanCallback(new AtomicReference<>(new WeakReference<>(context)), new DeviceEmitter(emitter)));
    });
  }
}
