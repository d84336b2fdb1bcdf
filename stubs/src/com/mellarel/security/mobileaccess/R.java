// Stand-in for the mobile-credential SDK's resources (not served): its R. The translucent host shows no
// content of its own, so its layout is the framework's plain one-view layout.
package com.mellarel.security.mobileaccess;

public final class R {
    public static final class layout {
        public static final int ggl_activity_translucent = android.R.layout.simple_list_item_1;
    }
}
