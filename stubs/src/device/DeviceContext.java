// Stand-in for the offline-lock access SDK (not served): what a session tells about the device.
package device;

import java.util.HashMap;
import java.util.UUID;

public interface DeviceContext {
  UUID getDeviceId();

  String getDeviceKeyRef();

  HashMap<String, String> getAttributes();

  UUID getClientId();
}
