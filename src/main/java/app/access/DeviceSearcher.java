package app.access;

import io.reactivex.Observable;

import model.DiscoveredDevice;

import validation.Preconditions;

/**
 * Searches for devices by device id
 */
final class DeviceSearcher {

  private final DeviceSearchService searchService = Preconditions.checkNotNull(AccessSdk.getRegistry().get(DeviceSearchService.class),
                                                                               "Device search service must not be null");

  /**
   * Search for the device described by the given info
   *
   * @param deviceInfo info for the target device
   * @return Observable of discovered devices
   */
  public Observable<DiscoveredDevice> search(DeviceInfoHolder deviceInfo) {
    // The search service takes an int id, so the holder's id is cast before the call.
    return ((DeviceSearchServiceImpl) searchService).search((int) deviceInfo.getDeviceId());
  }
}
