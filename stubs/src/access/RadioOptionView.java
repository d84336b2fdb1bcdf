// Stand-in for the offline-lock access SDK (not served): its lock scanner: scans for the given device types (every BLE device seen counts as one) for
// at most maxTime seconds; one scan at a time, stopped by any instance.
package access;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import ble.BleDevice;

import callback.AccessScanCallback;

import com.telmetia.accesssdk.enums.AlDeviceType;
import com.telmetia.core.exception.BleException;

import com.dallanex.kastlesdk.DallanexManager;

import scanner.BleScanner;

public final class RadioOptionView {
  private static BleScanner current;
  private AccessScanCallback callback;

  public void setCallback(AccessScanCallback callback) {
    this.callback = callback;
  }

  public void startScanning(AlDeviceType[] types, int maxTime) {
    stopScanning(types);
    Application application = DallanexManager.getInstance().getApplication();
    final BleScanner scanner = new BleScanner(application);
    current = scanner;
    scanner.startScan(new BleScanner.ScanListener() {
      @Override
      public void onDeviceFound(BleDevice bleDevice) {
        callback.onAccessDeviceFound(new AccessDevice(bleDevice));
      }

      @Override
      public void onScanStateChanged(boolean isScanning) {
        callback.onScanStateChange(isScanning);
      }

      @Override
      public void onScanFailed(BleException e) {
        callback.onError(e);
      }
    });
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      if (current == scanner) stopScanning(types);
    }, maxTime * 1000L);
  }

  public void stopScanning(AlDeviceType[] types) {
    if (current != null) {
      current.stopScan();
      current = null;
    }
  }
}
