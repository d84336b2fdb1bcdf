// Stand-in for the offline-lock access SDK (not served): a BLE device seen by a scan.
package ble;

import android.bluetooth.BluetoothDevice;

public final class BleDevice {
  private final BluetoothDevice device;
  private final int rssi;

  public BleDevice(BluetoothDevice device, int rssi) {
    this.device = device;
    this.rssi = rssi;
  }

  public BluetoothDevice getBluetoothDevice() {
    return device;
  }

  public String getAddress() {
    return device.getAddress();
  }

  public int getRssi() {
    return rssi;
  }
}
