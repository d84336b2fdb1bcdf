package app.access;

import io.reactivex.Observable;

import model.DiscoveredDevice;

/**
 * Searches for nearby lock devices.
 */
interface DeviceSearchService {
  Observable<DiscoveredDevice> search(int id);
}
