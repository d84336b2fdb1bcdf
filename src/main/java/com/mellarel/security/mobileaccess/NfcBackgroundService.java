/*
 * Answers NFC reader commands under host card emulation by parsing the four-byte header of each
 * command APDU and handing data to one current connection. A select command either resumes a
 * connection suspended in the application state or starts a new one. Read and write commands then
 * exchange fragments with that connection, each reply ending in the success status word. On
 * deactivation a suspendable connection is parked in the application state so a later select can
 * resume it; otherwise it is closed. Unrecognised or malformed commands get an empty reply.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Host card emulation service that relays NFC command APDUs to a {@link DefaultNfcConnection}.
 */
public class NfcBackgroundService extends HostApduService {

    private static final Logger LOG = LoggerFactory.getLogger(NfcBackgroundService.class);

    private final @NonNull NotificationScheduler mNotificationScheduler;
    private final @NonNull MobileCredentialService mMobileCredentialService;
    private final @NonNull Context  mContext;
    private final @NonNull ApplicationState mApplicationState;
    private final @NonNull FidoService mFidoService;
    private final @NonNull BackgroundBroadcastService mBroadcastService;
    private final @NonNull Environment mEnvironment;

    // Command headers, compared against the first four bytes of a command APDU.
    public static final int APDU_CMD_SELECT_FILE = 0x00A40400;
    public static final int APDU_CMD_READ = 0x00B00000;
    public static final int APDU_CMD_WRITE = 0x00D00000;

    // Status word 0x9000 appended to successful responses.
    public static final byte[] APDU_RESPONSE_SUCCESS = new byte[]{(byte) 0x90, 0x0};

    public static final byte[] RESUME_CONNECTION           = new byte[]{(byte) 0x84};

    public static final byte[] DROP_CONNECTION             = new byte[]{(byte) 0x80};

    /**
     * The connection the current reader exchange talks to; null before the first select and after
     * a non-suspendable deactivation.
     */
    private @Nullable DefaultNfcConnection mCurrentConnection;

    /** Constructor taking its dependencies directly, without a Context */
    NfcBackgroundService(@NonNull ApplicationState applicationState, @NonNull FidoService fidoService, @NonNull BackgroundBroadcastService broadcastService, @NonNull Environment environment, @NonNull NotificationScheduler notificationScheduler, @NonNull MobileCredentialService mobileCredentialService) {
        mContext = null;
        mApplicationState = applicationState;
        mNotificationScheduler = notificationScheduler;
        mFidoService = fidoService;
        mBroadcastService = broadcastService;
        mEnvironment = environment;
        mMobileCredentialService = mobileCredentialService;
    }

    /** Constructor taking its dependencies from the MobileAccessProvider instance */
    public NfcBackgroundService() {
        LOG.debug("NFC service new instance");
        // Dependencies come from the singleton provider, whose instance must be a
        // DefaultMobileAccess for this cast to succeed.
        DefaultMobileAccess mobileAccess = (DefaultMobileAccess) MobileAccessProvider.getInstance();
        mMobileCredentialService = mobileAccess.getMobileCredentialService();
        mNotificationScheduler = mobileAccess.getNotificationScheduler();
        mContext = mobileAccess.getContext();
        mApplicationState = mobileAccess.getApplicationState();
        mFidoService = mobileAccess.getFidoService();
        mBroadcastService = mobileAccess.getBroadcastService();
        mEnvironment = mobileAccess.getEnvironment();
    }

    static @NonNull byte[] appendApduSuccess(byte[] b) {
        // Copies the body and adds the two status bytes, e.g. a 5-byte body becomes a 7-byte array
        // ending 0x90 0x00.
        final ByteBuffer byteBuffer = ByteBuffer.allocate(b.length + 2);
        byteBuffer.put(b);
        byteBuffer.put(APDU_RESPONSE_SUCCESS);
        return byteBuffer.array();
    }

    /**
     * Called when the Android system deactivates NFC in favour of another AID
     */
    @Override
    public void onDeactivated(int reason) {
        Util.verifyMainThread();
        if (mCurrentConnection != null) {
            // A suspended connection stays the current one here and is also stored so the next
            // select can take it back.
            if (mCurrentConnection.isSuspendable()) {
                LOG.debug("NFC onDeactivated {}, suspending session", reason);
                mCurrentConnection.suspend();
                mApplicationState.setSuspendedNfcConnection(mCurrentConnection);
            } else {
                LOG.debug("NFC onDeactivated {}, closing session", reason);
                mCurrentConnection.disconnect();
                mCurrentConnection = null;
            }
        }
        LOG.debug("NFC onDeactivated {}, no session", reason);
    }

    @NonNull
    @MainThread
    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        Util.verifyMainThread();

        // Fewer than four bytes cannot hold the header read below.
        if (commandApdu.length < 4) {
            LOG.warn("NFC Rejecting invalid command of {}, too short", commandApdu);
            return new byte[0];
        }

        final ByteBuffer byteBuffer = ByteBuffer.wrap(commandApdu);
        // Reads the first four bytes big-endian, e.g. 00 A4 04 00 gives 0x00A40400 and matches the
        // select header; any bytes after it stay in the buffer.
        final int apduCommand = byteBuffer.getInt();

        if (apduCommand == APDU_CMD_SELECT_FILE) {
            // Taking the suspended connection also clears it, so it can be resumed only once.
            final DefaultNfcConnection suspendedConnection = (DefaultNfcConnection) mApplicationState.getAndClearSuspendedNfcConnection();
            if (suspendedConnection != null) {
                final byte[] apduResponseSuccess = APDU_RESPONSE_SUCCESS;
                mCurrentConnection = suspendedConnection;
                LOG.info("NFC APDU_CMD_SELECT_FILE; resuming session. Responding with {} and queueing resume packet. {} queued fragments waiting", Util.byteArrayToHexString(apduResponseSuccess), suspendedConnection.getFragmentQueueSize());
                suspendedConnection.resume();
                return apduResponseSuccess;
            } else {
                LOG.info("NFC APDU_CMD_SELECT_FILE; New session.");
                // A select with no suspended session ends any earlier connection before deciding
                // whether to start a new one.
                if (mCurrentConnection != null) {
                    mCurrentConnection.disconnect();
                    mCurrentConnection = null;
                }

                // When auto-connect is refused the previous connection has already been dropped,
                // so later reads and writes fall through to the empty reply.
                if (!mApplicationState.isNfcAutoConnectAllowed()) {
                    LOG.debug("NFC ZEROBYTEREPLY: Auto connect is not allowed due to backoff or similar");
                    return new byte[0];
                }

                mCurrentConnection = new DefaultNfcConnection(mContext, mApplicationState, mBroadcastService, mFidoService, mEnvironment, mMobileCredentialService, mNotificationScheduler);
                final byte[] response = APDU_RESPONSE_SUCCESS;
                LOG.debug("NFC Initiated new session, returning {}", Util.byteArrayToHexString(response));
                return response;
            }

        } else if (apduCommand == APDU_CMD_READ) {
            // With no connection, a read falls through to the unexpected command reply below.
            if (mCurrentConnection != null) {
                    return appendApduSuccess(mCurrentConnection.getResponse());
            }
        }

        if (apduCommand == APDU_CMD_WRITE && mCurrentConnection != null) {
            // the remote host has sent us another data fragment
            LOG.debug("NFC sent us APDU_CMD_WRITE with {}", Util.byteArrayToHexString(commandApdu));
            if (!byteBuffer.hasRemaining()) {
                LOG.warn("NFC ZEROBYTEREPLY: NFC packet has no length byte");
                return new byte[0];
            }
            // Masking keeps the length unsigned, so 0xFF counts as 255, not -1.
            final int dataLengthByte = byteBuffer.get() & 0xFF;
            // The length byte must equal the bytes left, e.g. 00 D0 00 00 03 AA BB CC passes and
            // yields payload AA BB CC, while a length byte of 4 there is rejected.
            if (dataLengthByte != byteBuffer.remaining()) {
                LOG.warn("NFC ZEROBYTEREPLY: NFC packet length {} doesn't match buffer remaining byte count {}", dataLengthByte, byteBuffer.remaining());
                return new byte[0];
            }
            final byte[] payload = new byte[byteBuffer.remaining()];
            byteBuffer.get(payload);
            // Each fragment is queued, and the reply carries the connection's next outgoing data
            // plus the success status, so the reader drives the exchange.
            mCurrentConnection.enqueueFragment(payload);

            // send next block of data to the device
            final byte[] payloadResponse = appendApduSuccess(mCurrentConnection.getResponse());
            LOG.debug("NFC responding to APDU_CMD_WRITE with {}", Util.byteArrayToHexString(payloadResponse));
            return payloadResponse;
        }

        // Also reached by writes or reads when there is no current connection.
        LOG.warn("NFC ZEROBYTEREPLY: unexpected command of {}", apduCommand);
        return new byte[0];
    }
}
