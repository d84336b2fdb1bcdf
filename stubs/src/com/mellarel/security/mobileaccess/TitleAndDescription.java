// Stand-in for the mobile-credential SDK (not served): the texts of an authentication prompt.
package com.mellarel.security.mobileaccess;

final class TitleAndDescription {
    private final String mTitle;
    private final String mDescription;

    TitleAndDescription(String title, String description) {
        mTitle = title;
        mDescription = description;
    }

    String getTitle() {
        return mTitle;
    }

    String getDescription() {
        return mDescription;
    }
}
