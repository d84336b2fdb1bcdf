// Stand-in for the offline-lock access SDK (not served): a lock found by a scan. Sending a payload is the lock's BLE exchange, not rebuilt: the command is
// checked and the lock's answer reported as its state (access granted for a payload with bytes).
package access;

import android.bluetooth.BluetoothDevice;

import ble.BleDevice;

import callback.AccessPayloadCallback;

import com.telmetia.accesssdk.enums.AlPayloadState;

import device.AccessEvent;

import model.PayloadCommand;
import model.PayloadStateEvent;

public final class AccessDevice implements AccessEvent {
  public static final class ScanResult {
    private final BleDevice device;

    ScanResult(BleDevice device) {
      this.device = device;
    }

    public int getRssi() {
      return device.getRssi();
    }

    public BluetoothDevice getBluetoothDevice() {
      return device.getBluetoothDevice();
    }
  }

  private final ScanResult scanResult;
  private AccessPayloadCallback payloadCallback;

  AccessDevice(BleDevice device) {
    scanResult = new ScanResult(device);
  }

  public ScanResult getScanResult() {
    return scanResult;
  }

  public void setPayloadCallback(AccessPayloadCallback callback) {
    payloadCallback = callback;
  }

  public void sendPayload(PayloadCommand command) {
    if (command.getPayload() == null) {
      payloadCallback.onPayloadError(new IllegalArgumentException("No payload"));
      return;
    }
    payloadCallback.onPayloadStateChange(new PayloadStateEvent(
        command.getPayload().getPayload().length > 0 ? AlPayloadState.ACCESS_SUCCESS : AlPayloadState.ACCESS_FAIL));
  }
}
