/*
 * Exercises DefaultMobileAccess, configured in setUp from a plain Application with Bluetooth on
 * and NFC hardware present. It covers credential registration from invitations built by
 * invitation(), listing and deleting, registration through a stub portal, reader access, Bluetooth
 * LE scans and NFC APDU answers. Work that hops threads is waited for by pumping the main looper,
 * either through await or through inline loops of the same shape, each capped at 500 rounds. Every
 * registration uses the fingerprint second factor. The facility ids from the invitations are what
 * the scan filters, the access checks and the facility queries key on.
 */
package com.mellarel.security.mobileaccess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.util.Base64;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowNfcAdapter;

import rx.Subscription;
import stubserver.StubServer;
import rx.observers.TestSubscriber;

// A device with NFC: the feature is set before anything asks for the adapter, so the app itself is not started here.
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class MobileAccessJobsTest {

    /**
     * The two-byte answer each accepted NFC command gets in these tests.
     */
    private static final byte[] OK = {(byte) 0x90, 0};

    private Application app;
    private DefaultMobileAccess mobileAccess;
    private BluetoothAdapter bluetooth;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        mobileAccess = (DefaultMobileAccess) MobileAccessProvider.configure(app);
    }

    /** Runs the main looper until the subscriber ends (the FIDO work hops to a background thread and back). */
    private static <T> TestSubscriber<T> await(TestSubscriber<T> subscriber) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds. On timeout the
        // subscriber is returned unfinished, so the caller's assertions fail instead of hanging.
        for (int i = 0; i < 500 && subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return subscriber;
    }

    /**
     * Builds an invitation whose id is the Base64 of the given string and which asks for one
     * registration per aaid, each tied to the facility. The facility name is Tower followed by the
     * id, so 42 gives Tower 42.
     */
    private static JSONObject invitation(String id, int facilityId, String... aaids) throws Exception {
        final JSONArray requests = new JSONArray();
        for (String aaid : aaids) {
            requests.put(new JSONObject().put("aaid", aaid).put("appID", "facility-id:" + facilityId).put("facilityId", facilityId));
        }
        return new JSONObject().put("id", Base64.encodeToString(id.getBytes(), Base64.NO_WRAP))
                .put("facilityName", "Tower " + facilityId).put("facilityId", facilityId).put("registrationRequests", requests);
    }

    /**
     * Registers from the invitation with the fingerprint second factor and waits for the result.
     */
    private TestSubscriber<JSONObject> register(JSONObject invitation) throws InterruptedException {
        final TestSubscriber<JSONObject> subscriber = new TestSubscriber<>();
        mobileAccess.getMobileCredentialService()
                .registerCredential(new InvitationResponse(invitation), SecondFactorAuthenticationType.FINGERPRINT)
                .subscribe(subscriber);
        return await(subscriber);
    }

    // Job: the credential registry (register from an invitation, list, delete)
    @Test
    public void registersListsAndDeletesACredential() throws Exception {
        final TestSubscriber<int[]> facilityIds = new TestSubscriber<>();
        // Subscribed before registering; its first emission holds 42, and its second, after the
        // delete, is empty.
        mobileAccess.getMobileCredentialService().registeredFacilityIdsChanged().subscribe(facilityIds);

        // Two aaids are offered, yet the response lists a single credential, carrying the aaid
        // checked below.
        final TestSubscriber<JSONObject> registered = register(invitation("cred-1", 42,
                FidoAuthenticatorStandaloneSilentAuthenticator.AAID_STRING, FidoAuthenticatorStandalonePinAuthenticator.AAID_STRING));

        registered.assertNoErrors();
        final JSONArray credentials = registered.getOnNextEvents().get(0).getJSONArray("credentials");
        assertEquals(1, credentials.length());
        assertEquals("0041#A003", credentials.getJSONObject(0).getString("aaid"));
        final MobileCredential credential = mobileAccess.getMobileCredentials().iterator().next();
        assertEquals("Tower 42", credential.getFacilityName());
        assertArrayEquals(new int[]{42}, facilityIds.getOnNextEvents().get(0));

        final List<MobileCredential> deleted = new ArrayList<>();
        mobileAccess.deleteMobileCredential(credential, new CredentialDeleteListener() {
            @Override public void onCredentialDeleteCompleted(MobileCredential c) { deleted.add(c); }
            @Override public void onCredentialDeleteFailed(MobileCredential c, Throwable error) { throw new AssertionError(error); }
        });
        // The delete reports through the main looper, so the looper is idled once before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, deleted.size());
        assertTrue(mobileAccess.getMobileCredentials().isEmpty());
        assertArrayEquals(new int[0], facilityIds.getOnNextEvents().get(1));
    }

    @Test
    public void reRegistrationReplacesTheFacilityRowAndAFailedOneLeavesNone() throws Exception {
        register(invitation("cred-1", 42, "0041#A003")).assertNoErrors();
        // A second invitation for the same facility 42 replaces the first: one credential remains,
        // and it carries the second id.
        register(invitation("cred-2", 42, "0041#A003")).assertNoErrors();
        assertEquals(1, mobileAccess.getMobileCredentials().size());
        assertEquals(Base64.encodeToString("cred-2".getBytes(), Base64.NO_WRAP), mobileAccess.getMobileCredentials().iterator().next().getId());

        // This aaid makes the registration fail. The failure must leave no row for facility 43 and
        // must leave the earlier credential in place.
        final TestSubscriber<JSONObject> failed = register(invitation("cred-3", 43, "0041#FFFF"));
        assertEquals(1, failed.getOnErrorEvents().size());
        assertFalse(mobileAccess.getMobileCredentialService().isCredentialRegisteredForFacilityId(43));
        assertEquals(1, mobileAccess.getMobileCredentials().size());
    }

    // Job: the credential registry, fed from the Mobile Portal with an invitation code and a fingerprint second factor
    @Test
    public void registersWithAnInvitationCodeAtThePortalOnlyOnce() throws Exception {
        final StubServer server = new StubServer();
        // The value start(0) returns becomes the port of the portal address.
        final URI uri = mobileAccess.resolveInvitationUri("http://127.0.0.1:" + server.start(0) + "/portal/", "K7PQ-2M9X-H4TR-8WLC");
        // The keyguard is made to report a secure device before the fingerprint second factor is
        // chosen.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        final List<String> outcomes = new ArrayList<>();
        final RegistrationListener listener = new RegistrationListener() {
            @Override public void onAuthenticationTypeSelectionRequested(SecondFactorSelector selector) { selector.select(SecondFactorAuthenticationType.FINGERPRINT); }
            @Override public void onRegistrationCompleted(MobileCredential credential) { outcomes.add(credential.getFacilityName()); }
            @Override public void onRegistrationError(Throwable error) { outcomes.add(error.getMessage()); }
        };
        try {
            // The same invitation code is used twice, and each attempt waits until it has added
            // its own outcome.
            for (int attempt = 1; attempt <= 2; attempt++) {
                mobileAccess.registerCredential(uri, listener);
                for (int i = 0; i < 500 && outcomes.size() < attempt; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    // The clock moves in 50 ms steps, and any activity the flow starts is built
                    // from its intent as FidoHostActivity and created, so the step that needs it
                    // can go on.
                    final Intent host = shadowOf(app).getNextStartedActivity();
                    if (host != null) Robolectric.buildActivity(FidoHostActivity.class, host).create();
                    Thread.sleep(10);
                }
            }
        } finally {
            // Stopped in finally, so the server is closed even when a wait or an assertion inside
            // the loop fails.
            server.stop();
        }

        // The first attempt yields the portal's facility name and the second the message for an
        // unknown code, so a code registers only once.
        assertEquals(Arrays.asList("Harbour Tower", "Unknown invitation code (404)"), outcomes);
        assertEquals(2, mobileAccess.getFidoService().getCredentials(42).size());
    }

    // Job: a reader access request
    @Test
    public void accessIsGrantedOnlyOnceTheReadersFacilityHasACredential() throws Exception {
        final Reader reader = new Reader("reader-7", "Front door", 42);
        final List<String> outcomes = new ArrayList<>();
        final AccessListener listener = new AccessListener() {
            @Override public void onAccessCompleted(Reader r) { outcomes.add("granted " + r.getId()); }
            @Override public void onAccessFailed(Reader r, Throwable error) { outcomes.add("refused " + r.getId()); }
        };

        // Before any credential exists the request is refused; after facility 42 is registered,
        // the same reader is granted, in that order.
        mobileAccess.requestAccess(reader, listener);
        register(invitation("cred-1", 42, "0041#A003")).assertNoErrors();
        mobileAccess.requestAccess(reader, listener);
        for (int i = 0; i < 500 && outcomes.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(Arrays.asList("refused reader-7", "granted reader-7"), outcomes);
        assertTrue(mobileAccess.getApplicationState().isAutomaticAccessEnabled());
    }

    // Job: BLE reader scan filtered by service UUIDs
    @Test
    public void scansForTheDoorAndEachRegisteredFacilityUntilUnsubscribed() throws Exception {
        register(invitation("cred-1", 42, "0041#A003")).assertNoErrors();
        final TestSubscriber<BluetoothAdvertisement> adverts = new TestSubscriber<>();
        final BluetoothScanner scanner = (BluetoothScanner) mobileAccess.newBluetoothAdvertisementScanner();

        // Foreground-only mode starts one active LE scan at once, in low-latency mode. It filters
        // on the door service UUID, then on the service UUID for facility 42.
        final Subscription scan = scanner.scan(BluetoothScanMode.FOREGROUND_ONLY).subscribe(adverts);
        final ShadowBluetoothLeScanner le = shadowOf(bluetooth.getBluetoothLeScanner());
        final ShadowBluetoothLeScanner.ScanParams params = le.getActiveScans().get(0);
        final List<UUID> uuids = new ArrayList<>();
        for (ScanFilter filter : params.scanFilters()) uuids.add(filter.getServiceUuid().getUuid());
        assertEquals(Arrays.asList(Util.DOOR_SERVICE_UUID, Util.mobileReaderServiceUuid(42)), uuids);
        assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, params.scanSettings().getScanMode());

        // Results are fed straight into the captured callback, and the advert exposes the
        // peripheral's address.
        params.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new ScanResult(bluetooth.getRemoteDevice("00:11:22:33:44:55"), null, -60, 0));
        assertEquals("00:11:22:33:44:55", adverts.getOnNextEvents().get(0).getPeripheral().getAddress());

        // Unsubscribing must stop the system scan, leaving no active scans.
        scan.unsubscribe();
        assertTrue(le.getActiveScans().isEmpty());

        final List<String> heard = new ArrayList<>(); // a scan started for a listener stops as well
        final Subscription listened = scanner.scan(BluetoothScanMode.FOREGROUND_ONLY, new BluetoothAdvertisementListener() {
            @Override public void onBluetoothAdvertisement(BluetoothAdvertisement advertisement) { heard.add(advertisement.getPeripheral().getAddress()); }
            @Override public void onBluetoothAdvertisementError(Throwable error) { heard.add("error"); }
        });
        le.getActiveScans().get(0).scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new ScanResult(bluetooth.getRemoteDevice("66:77:88:99:AA:BB"), null, -70, 0));
        listened.unsubscribe();
        assertEquals(Arrays.asList("66:77:88:99:AA:BB"), heard);
        assertTrue(le.getActiveScans().isEmpty());
    }

    @Test
    public void scanErrors() {
        final BluetoothScanner scanner = (BluetoothScanner) mobileAccess.newBluetoothAdvertisementScanner();
        final TestSubscriber<BluetoothAdvertisement> silent = new TestSubscriber<>();
        // Background-screen-on mode neither ends the stream nor starts a scan.
        scanner.scan(BluetoothScanMode.BACKGROUND_SCREEN_ON).subscribe(silent);
        silent.assertNoTerminalEvent();
        assertTrue(shadowOf(bluetooth.getBluetoothLeScanner()).getActiveScans().isEmpty());

        final TestSubscriber<BluetoothAdvertisement> failed = new TestSubscriber<>();
        scanner.scan(BluetoothScanMode.FOREGROUND_ONLY).subscribe(failed);
        // A failure from the system scan callback ends the stream with BluetoothScannerException.
        shadowOf(bluetooth.getBluetoothLeScanner()).getActiveScans().get(0).scanCallback().onScanFailed(2);
        failed.assertError(BluetoothScannerException.class);

        final TestSubscriber<BluetoothAdvertisement> lost = new TestSubscriber<>();
        scanner.scan(BluetoothScanMode.FOREGROUND_ONLY).subscribe(lost);
        // Turning the adapter off and delivering the state-change broadcast ends a running scan
        // with the same exception.
        shadowOf(bluetooth).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        lost.assertError(BluetoothScannerException.class);

        final TestSubscriber<BluetoothAdvertisement> off = new TestSubscriber<>();
        // With the adapter already off, a new scan errors straight away, without the looper being
        // idled.
        scanner.scan(BluetoothScanMode.FOREGROUND_ONLY).subscribe(off);
        off.assertError(BluetoothScannerException.class);
    }

    // Job: NFC card emulation answering an APDU exchange
    @Test
    public void answersSelectWriteAndReadIncludingLongWrites() {
        enableNfc(true);
        final NfcBackgroundService service = new NfcBackgroundService();

        // An APDU is laid out as class, instruction and two parameter bytes, then a length byte
        // and data; this select is answered with OK.
        assertArrayEquals(OK, service.processCommandApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x00}, null));
        // A write whose length byte is 200, matching the 200 data bytes after the 5-byte header.
        // The data opens with 0x83, 0 and 197, the shape of an opening fragment in the
        // defragmenter test, and 3 + 197 = 200.
        final byte[] write = new byte[5 + 200];
        write[1] = (byte) 0xD0;
        write[4] = (byte) 200;
        write[5] = (byte) 0x83;
        write[7] = (byte) 197;
        assertArrayEquals(OK, service.processCommandApdu(write, null));
        assertArrayEquals(OK, service.processCommandApdu(new byte[]{0x00, (byte) 0xB0, 0x00, 0x00}, null));
    }

    @Test
    public void refusesMalformedCommandsAndSelectsWhenNfcIsNotPreferred() {
        enableNfc(true);
        final NfcBackgroundService service = new NfcBackgroundService();
        // A select cut short after two bytes gets an empty answer, and so does the read right
        // after it, which has no accepted select before it.
        assertEquals(0, service.processCommandApdu(new byte[]{0x00, (byte) 0xA4}, null).length);
        assertEquals(0, service.processCommandApdu(new byte[]{0x00, (byte) 0xB0, 0x00, 0x00}, null).length);
        service.processCommandApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}, null);
        // The length byte says 3 but only one data byte follows, so this write is refused; an
        // instruction outside select, write and read is refused too.
        assertEquals(0, service.processCommandApdu(new byte[]{0x00, (byte) 0xD0, 0x00, 0x00, 0x03, 0x01}, null).length);
        assertEquals(0, service.processCommandApdu(new byte[]{0x00, (byte) 0xCA, 0x00, 0x00}, null).length);

        // With NFC no longer preferred, even a select gets an empty answer.
        mobileAccess.setIsNfcPreferred(false);
        assertEquals(0, service.processCommandApdu(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}, null).length);
    }

    /**
     * Turns the shadow NFC adapter on and sets the preference the service consults.
     */
    private void enableNfc(boolean preferred) {
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        mobileAccess.setIsNfcPreferred(preferred);
    }
}
