// Stand-in for the mobile-credential SDK (not served): the outcome of a reader action.
package com.mellarel.security.mobileaccess;

public interface ReaderActionListener {
    void onReaderActionCompleted(Reader reader, ReaderAction action);

    void onReaderActionFailed(Reader reader, ReaderAction action, Throwable error);
}
