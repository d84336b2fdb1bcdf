// Stand-in for the Openpath mobile access SDK (not served): a door or door group the user may unlock.
package com.openpath.mobileaccesscore;

import java.util.ArrayList;
import java.util.List;

public class OpenpathItem {
    public String type;
    public int id;
    public List<Integer> readerIds = new ArrayList<>();
    public String name;
    public boolean isInRange;
    public boolean isRemoteUnlockAvailable;

    public OpenpathItem(String type, int id, String name, List<Integer> readerIds, boolean isRemoteUnlockAvailable) {
        this.type = type;
        this.id = id;
        this.name = name;
        if (readerIds != null) this.readerIds = readerIds;
        this.isRemoteUnlockAvailable = isRemoteUnlockAvailable;
    }
}
