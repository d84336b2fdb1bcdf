// Stand-in for the mobile-credential SDK (not served): wraps a BluetoothDevice.
package com.mellarel.security.mobileaccess;

import android.bluetooth.BluetoothDevice;

class DefaultBluetoothPeripheral implements BluetoothPeripheral {
    private final BluetoothDevice mDevice;

    DefaultBluetoothPeripheral(BluetoothDevice device) {
        mDevice = device;
    }

    @Override
    public String getAddress() {
        return mDevice.getAddress();
    }
}
