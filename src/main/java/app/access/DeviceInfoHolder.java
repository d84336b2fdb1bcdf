/*
 * Keeps the device id from a DeviceQuery after checking that its device types are present; the
 * types themselves are not stored.
 */
package app.access;

import api.DeviceQuery;

import validation.Preconditions;

final class DeviceInfoHolder {

  private final long deviceId;

  @SuppressWarnings("WeakerAccess")
  public DeviceInfoHolder(final DeviceQuery request) {
    Preconditions.checkNotNull(request.getDeviceTypes(), "Device types must not be null");
    this.deviceId = request.getDeviceId();
  }

  @SuppressWarnings({"unused", "WeakerAccess"})
  public long getDeviceId() {
    return deviceId;
  }
}
