package com.mellarel.security.mobileaccess;

import rx.Observable;

/**
 * Connection type specific to Bluetooth connections where enabling on notifications is supported
 */
interface BluetoothConnection extends GenericConnection {

    /**
     * Close the connection
     */
    @Override
    void close();

    /**
     * Enable notifications on the peripheral
     * @return An observable that will emit a single value upon notifications being enabled or fail
     * upon an error
     */
    Observable<Void> enableNotifications();

    /**
     * Get the current peripheral for this connection
     * @return Current peripheral
     */
    BluetoothPeripheral getPeripheral();

    /**
     * Enumeration of the different Bluetooth connection states a Bluetooth connection can be in
     */
    enum State {
        /**
         * Keep the declaration order: ordinal() and compareTo follow it, so reordering entries
         * changes any comparison between states.
         */
        Disconnected,
        Connecting,
        /**
         * These two states come between Connecting and Connected, so a link can be up while the
         * state is not yet Connected.
         */
        ConnectedDiscoveringServices,
        ConnectedEnablingNotifications,
        Connected,
        Disconnecting,
    }

    /**
     * Emits the state changes of the bluetooth connection
     */
    Observable<State> getBluetoothStateChanges();

    /**
     * Gets the current state of the bluetooth connection
     * @return Current state
     */
    State getState();
}
