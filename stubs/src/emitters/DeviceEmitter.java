// Stand-in for the offline-lock access SDK (not served): the emitter a device search reports to.
package emitters;

import io.reactivex.ObservableEmitter;

import model.DiscoveredDevice;

public final class DeviceEmitter {
  private final ObservableEmitter<DiscoveredDevice> emitter;

  public DeviceEmitter(ObservableEmitter<DiscoveredDevice> emitter) {
    this.emitter = emitter;
  }

  public void onNext(DiscoveredDevice device) {
    emitter.onNext(device);
  }

  public void onComplete() {
    emitter.onComplete();
  }

  public void onError(Throwable error) {
    emitter.onError(error);
  }
}
