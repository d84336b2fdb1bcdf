// Stand-in for the mobile-credential SDK (not served): the actions a reader offers.
package com.mellarel.security.mobileaccess;

import java.util.List;

public interface ReaderActionEnumerationListener {
    void onReaderActionsEnumerated(Reader reader, List<ReaderAction> actions);

    void onReaderActionEnumerationFailed(Reader reader, Throwable error);
}
