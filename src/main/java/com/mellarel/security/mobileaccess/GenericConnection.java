/*
 * Declares a device connection: its ID and associated data, its state and incoming data streams, a
 * ping stream, and send and close.
 */
package com.mellarel.security.mobileaccess;

import rx.Observable;

interface GenericConnection {
    String getDeviceId();
    AssociatedConnectionData getAssociatedConnectionData();

    enum State {
        Disconnected,
        Connecting,
        Connected,
        Disconnecting,
    }

    Observable<Long> ping(int interval, int timeout);
    Observable<State> getStateChanges();
    Observable<byte[]> data();

    void close();
    void send(byte[] data);
}
