// Stand-in for the mobile-credential SDK (not served): shared constants.
package com.mellarel.security.mobileaccess;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class Constants {
    static final Charset UTF8 = StandardCharsets.UTF_8;

    private Constants() {
    }
}
