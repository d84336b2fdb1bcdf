// Stand-in for the offline-lock access SDK (not served): its BLE scanner, over Android's LE scanner (the radio is the device's).
package scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import ble.BleDevice;

import com.telmetia.core.exception.BleException;

public final class BleScanner {
  public interface ScanListener {
    void onDeviceFound(BleDevice bleDevice);

    void onScanStateChanged(boolean isScanning);

    void onScanFailed(BleException e);
  }

  private final Context context;
  private ScanCallback callback;
  private ScanListener listener;

  public BleScanner(Context context) {
    this.context = context.getApplicationContext();
  }

  public void startScan(final ScanListener listener) {
    BluetoothLeScanner scanner = scanner();
    if (scanner == null) {
      listener.onScanFailed(new BleException("Bluetooth LE scanning is unavailable"));
      return;
    }
    this.listener = listener;
    callback = new ScanCallback() {
      @Override
      public void onScanResult(int callbackType, ScanResult result) {
        listener.onDeviceFound(new BleDevice(result.getDevice(), result.getRssi()));
      }

      @Override
      public void onScanFailed(int errorCode) {
        listener.onScanFailed(new BleException("Scan failed: " + errorCode));
      }
    };
    scanner.startScan(callback);
    listener.onScanStateChanged(true);
  }

  public void stopScan() {
    BluetoothLeScanner scanner = scanner();
    if (callback != null && scanner != null) {
      scanner.stopScan(callback);
      callback = null;
      listener.onScanStateChanged(false);
    }
  }

  private BluetoothLeScanner scanner() {
    BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
    return adapter == null ? null : adapter.getBluetoothLeScanner();
  }
}
