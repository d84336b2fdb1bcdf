package com.mellarel.security.mobileaccess;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscription;

import rx.functions.Action1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that tracks various components of the application state that are related to auto-connect
 * and connection state.
 */
class DefaultApplicationState implements ApplicationState {

    private static final Logger LOG = LoggerFactory.getLogger(
        ApplicationState.class);

    private final NfcStatus mNfcStatus;

    /**
     * Automatic connection is allowed only while this set is empty. Each flag is an independent
     * reason to block it, and the set is touched on the main thread.
     */
    private EnumSet<AutoConnectFlags> mAutoConnectDisabledFlags =
        EnumSet.noneOf(AutoConnectFlags.class);

    private ConnectionType mPreferredConnectionType;

    /**
     * Atomic so getAndClear hands a suspended connection to at most one caller. Its accessors do
     * not check the thread.
     */
    private AtomicReference<NfcConnection> mSuspendedNfcConnection =
        new AtomicReference<NfcConnection>();

    private Subscription mBackoffResetSubscription;

    DefaultApplicationState(NfcStatus nfcStatus) {
        mNfcStatus = nfcStatus;
    }

    @Override
    public void backoffAutoConnectionsFor(Long durationMs) {
        Util.verifyMainThread();

        // Flag that continued auto-connection is disabled for this amount of time.
        mAutoConnectDisabledFlags.add(AutoConnectFlags.IS_BACKOFF_PERIOD);

        // Cancel an existing rescheduled flag if one exists
        if (mBackoffResetSubscription != null) {
            // Cancelling the earlier timer restarts the window. Example: 5000 ms at t=0 and then
            // 1000 ms at t=2000 clear the flag at t=3000, not t=5000.
            mBackoffResetSubscription.unsubscribe();
        }

        // Schedule the reset of the flag.
        mBackoffResetSubscription = Observable.timer(
            durationMs, TimeUnit.MILLISECONDS, Clock.wrap(AndroidMainThreadScheduler.instance()))
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    mAutoConnectDisabledFlags.remove(AutoConnectFlags.IS_BACKOFF_PERIOD);
                    mBackoffResetSubscription = null;
                }
            });
    }

    /**
     * Atomically returns the suspended NFC connection, if one is set, and clears it.
     */
    @Override
    public NfcConnection getAndClearSuspendedNfcConnection() {
        // Either return the previously set suspended connection or return null if it is open
        return mSuspendedNfcConnection.getAndSet(null);
    }

    @Override
    public boolean isAutomaticAccessEnabled() {
        // Any single flag disables both BLE and NFC auto-connect.
        return mAutoConnectDisabledFlags.isEmpty();
    }

    @Override
    public boolean isBleAutoConnectAllowed(boolean preferBluetooth) {
        Util.verifyMainThread();

        if (isAutomaticAccessEnabled() == false) {
            // Auto connection is disabled. Skip and return that we cannot auto connect.
            return false;
        }

        // Defer to NFC only when it is enabled, preferred and the flag is set.
        return !mNfcStatus.isNfcCapableAndEnabled() ||
            (mPreferredConnectionType != ConnectionType.NFC) ||
            !preferBluetooth;
    }

    @Override
    public boolean isNfcAutoConnectAllowed() {
        Util.verifyMainThread();

        if (isAutomaticAccessEnabled() == false) {
            // Auto connection is disabled. Skip and return that we cannot auto connect.
            return false;
        }

        // With preferBluetooth true this is the exact opposite of the BLE rule, so exactly one of
        // them is allowed. With it false, BLE is allowed too.
        return mNfcStatus.isNfcCapableAndEnabled() &&
               (mPreferredConnectionType == ConnectionType.NFC);
    }

    /**
     * Sets the current state of the application regarding whether the user has requested auto
     * access to be disabled or not.
     */
    @Override
    public void setAutomaticAccessEnabled(boolean value) {
        Util.verifyMainThread();

        if (value) {
            mAutoConnectDisabledFlags.remove(AutoConnectFlags.IS_AUTO_ACCESS_DISABLED);
        } else {
            mAutoConnectDisabledFlags.add(AutoConnectFlags.IS_AUTO_ACCESS_DISABLED);
        }
    }

    /**
     * Sets the current state of the application regarding whether the authentication
     * UI is opened or closed.
     */
    @Override
    public void setIsAuthenticating(boolean value) {
        Util.verifyMainThread();

        if (value) {
            if (mAutoConnectDisabledFlags.contains(AutoConnectFlags.IS_AUTHENTICATING)) {
                LOG.warn("Attempting to set isAuthenticating to true when it is already set");
            }
            // An EnumSet holds each flag once, so repeated true calls are not counted, and one
            // false call clears the flag.
            mAutoConnectDisabledFlags.add(AutoConnectFlags.IS_AUTHENTICATING);
        } else {
            mAutoConnectDisabledFlags.remove(AutoConnectFlags.IS_AUTHENTICATING);
        }
    }

    /**
     * Sets the current state of the application regarding whether background scanning for
     * auto-connections is enabled.
     */
    @Override
    public void setIsScanningEnabled(boolean value) {
        Util.verifyMainThread();

        if (!value) {
            mAutoConnectDisabledFlags.add(AutoConnectFlags.IS_SCANNING_DISABLED);
        } else {
            mAutoConnectDisabledFlags.remove(AutoConnectFlags.IS_SCANNING_DISABLED);
        }
    }

    /**
     * Sets the connection type the user has requested to try first for auto connections.
     * @param connectionType The type of connection the user wants to try first.
     */
    @Override
    public void setPreferredConnectionType(ConnectionType connectionType) {
        // A null type never equals NFC, so BLE is never deferred and NFC auto-connect stays off.
        mPreferredConnectionType = connectionType;
    }

    @Override
    public void setSuspendedNfcConnection(NfcConnection connection) {
        // Replaces any connection still held, and the earlier one is no longer returned by
        // getAndClearSuspendedNfcConnection.
        mSuspendedNfcConnection.set(connection);
    }

    // Reasons for which automatic connections are disabled
    private enum AutoConnectFlags {
        // A connection has recently suspended and the application shouldn't automatically connect
        // while in this state
        IS_BACKOFF_PERIOD,

        // Scanning has been disabled.
        IS_SCANNING_DISABLED,

        // The authentication UI is open.
        IS_AUTHENTICATING,

        // Automatic access has been disabled.
        IS_AUTO_ACCESS_DISABLED
    }
}
