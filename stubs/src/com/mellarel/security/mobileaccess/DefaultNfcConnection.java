// Stand-in for the mobile-credential SDK (not served): an NFC session with a reader. Written fragments are joined into frames (FidoU2fDefragmenter); the reader protocol on those frames is the device's and is not rebuilt, so there is nothing to send back.
package com.mellarel.security.mobileaccess;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Queue;

class DefaultNfcConnection implements NfcConnection {
    /** An NFC short APDU carries at most 255 data bytes. */
    private static final int MAX_FRAGMENT_SIZE = 255;

    private final FidoU2fDefragmenter mDefragmenter = FidoU2fDefragmenter.create(MAX_FRAGMENT_SIZE);
    private final Queue<byte[]> mOutgoingFragments = new ArrayDeque<>();
    private int mFramesReceived;
    private boolean mSuspended;
    private boolean mConnected = true;

    DefaultNfcConnection(Context context, ApplicationState applicationState, BackgroundBroadcastService broadcastService,
                         FidoService fidoService, Environment environment, MobileCredentialService mobileCredentialService,
                         NotificationScheduler notificationScheduler) {
        mDefragmenter.subscribe(frame -> mFramesReceived++);
    }

    @Override
    public boolean isSuspendable() {
        return mConnected && mFramesReceived > 0;
    }

    @Override
    public void suspend() {
        mSuspended = true;
    }

    @Override
    public void resume() {
        mSuspended = false;
    }

    @Override
    public void disconnect() {
        mConnected = false;
        mOutgoingFragments.clear();
    }

    int getFragmentQueueSize() {
        return mOutgoingFragments.size();
    }

    byte[] getResponse() {
        final byte[] next = mOutgoingFragments.poll();
        return next == null ? new byte[0] : next;
    }

    void enqueueFragment(byte[] fragment) {
        try {
            mDefragmenter.enqueueFragment(fragment);
        } catch (FrameInvalidFragmentsException e) {
            disconnect();
        }
    }
}
