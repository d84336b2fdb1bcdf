// Stand-in for the mobile-credential SDK (not served): the notification shown while BLE runs in the background.
package com.mellarel.security.mobileaccess;

public final class ForegroundNotification {
    private final String mChannelId;
    private final String mBody;
    private final int mColorArgb;
    private final int mIcon;

    public ForegroundNotification(String channelId, String body, int colorArgb, int icon) {
        mChannelId = channelId;
        mBody = body;
        mColorArgb = colorArgb;
        mIcon = icon;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getBody() {
        return mBody;
    }

    public int getColorArgb() {
        return mColorArgb;
    }

    public int getIcon() {
        return mIcon;
    }
}
