package app.access;

import ble.BleDevice;

import com.telmetia.accesssdk.exceptions.AlDeviceException;

/**
 * A BLE Platinum lock found by a scan.
 */
public final class PlatinumDevice {
  private final BleDevice bleDevice;

  PlatinumDevice(BleDevice bleDevice) throws AlDeviceException {
    this.bleDevice = bleDevice;
  }

  BleDevice getBleDevice() {
    return bleDevice;
  }
}
