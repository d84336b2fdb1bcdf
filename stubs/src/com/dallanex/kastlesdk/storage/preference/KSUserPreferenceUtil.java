// Stand-in for the Kastle BLE SDK (not served): the user's settings: the institutions with hands-free unlock (comma-separated ids).
package com.dallanex.kastlesdk.storage.preference;

import java.util.ArrayList;
import java.util.List;

public final class KSUserPreferenceUtil {
  public static List<Integer> getHandsFreeEnableInstIdList() {
    List<Integer> ids = new ArrayList<>();
    String stored = KSAppPreference.preferences().getString("hands_free_inst_ids", "");
    for (String id : stored.split(",")) {
      if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
    }
    return ids;
  }
}
