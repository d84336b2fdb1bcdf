/*
 * Drives the offline lock presenter against a local stub server. It enrols the device, finds a
 * lock through a simulated BLE scan, unlocks it with a payload the server issues, and maps the
 * server's refusals to the access SDK's exception types. The server is static and starts once for
 * the class. Tests run in name order, so test a enrols before test b relies on the cached
 * registration. Presenter callbacks arrive through the main looper, so every wait goes through
 * await, which keeps idling that looper.
 */
package com.dallanex.kastlesdk.telmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.telmetia.model.KSBLETelmetiaDevice;
import com.google.gson.JsonObject;
import com.telmetia.accesssdk.enums.AlDeviceType;
import com.telmetia.accesssdk.exceptions.AlDeviceNotRegisteredException;
import com.telmetia.accesssdk.exceptions.AlInvalidAccessRightException;
import com.telmetia.accesssdk.exceptions.AlInvalidSubscriptionKeyException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import model.AccessPayload;
import model.AccessRight;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// The SDK keeps its device registration cached for the process: the enrolment runs first, on the one server.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class KSOfflineLockPresenterTest {
    /**
     * This is the subscription key stored for the signed-in user. Test b replaces it with a random
     * UUID to reach the unknown-key case.
     */
    private static final String KEY = "5b0e8f8a-6f1c-4c8e-9a57-1f0e3f6a2c11";
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        // start(0) returns the port the server listens on. That port is published as the stub.port
        // system property, and stopServer clears it again.
        System.setProperty("stub.port", String.valueOf(server.start(0)));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("stub.port");
    }

    @Before
    public void signIn() {
        // Each test starts from the application Robolectric provides, initialises the SDK manager
        // with it and writes the default sign-in again, so preferences changed by one test are not
        // relied on by the next.
        app = RuntimeEnvironment.getApplication();
        DallanexManager.getInstance().initialize(app);
        preferences(KEY, "access-token-ava");
    }

    private void preferences(String subscriptionKey, String accessToken) {
        // commit is used rather than apply, so the values are on disk before the presenter reads
        // them. Only the subscription key and the access token differ between calls.
        app.getSharedPreferences("ks_app_preference", Context.MODE_PRIVATE).edit()
                .putString("telmetia_subscription_key", subscriptionKey)
                .putString("telmetia_integration_id", "0c7d2e8b-3a44-4b1f-8d0e-6f2a9c1b7e55")
                .putString("telmetia_id_token", "id-token-ava")
                .putString("telmetia_access_token", accessToken)
                .commit();
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Waits for at most 1000 rounds of idling the main looper and sleeping 10 ms, about ten
        // seconds. It then returns whatever is set, which is null on time-out, so the caller's
        // assertion fails instead of the test hanging.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static AtomicReference<Object> pullPayload(KSOfflineLockPresenter presenter, UUID rightId) {
        // Both callbacks write to the same reference, so await ends on the first answer, whether
        // that is the payload array or the error.
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The right carries the id under test and the single device type BLE_Platinum.
        AccessRight right = new AccessRight(rightId, new AlDeviceType[]{AlDeviceType.BLE_Platinum}, null);
        presenter.pullPayload(right, true, new KSPayloadCallback() {
            @Override
            public void onError(Throwable error) {
                outcome.set(error);
            }

            @Override
            public void onSuccess(AccessPayload[] payloads) {
                outcome.set(payloads);
            }
        });
        return outcome;
    }

    @Test
    public void a_enrolsFindsALockAndUnlocksItWithAPayloadFromTheServer() throws Exception {
        KSOfflineLockPresenter presenter = new KSOfflineLockPresenter();
        AtomicReference<Boolean> enrolled = new AtomicReference<>();
        presenter.enroll(enrolled::set);
        assertEquals(true, await(enrolled));
        // A successful enrolment leaves exactly one access connection in the server's store.
        assertEquals(1, server.store().list("accessConnections").size());

        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        AtomicReference<KSBLETelmetiaDevice> found = new AtomicReference<>();
        presenter.startScan(found::set, 10);
        // No real radio runs under Robolectric, so a result for one device at -58 dBm is pushed
        // into every callback the scan registered. The presenter should turn it into a device with
        // that address and RSSI.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), null, -58, 0));
        }
        assertEquals("AA:BB:CC:DD:EE:01", found.get().getHardwareAddress());
        assertEquals(-58, found.get().getRssi());

        AtomicReference<String> outcome = new AtomicReference<>();
        // The unlock uses the scanned device's access device. Success or failure is written to
        // outcome, so a failure shows its message in the assertion.
        presenter.unlock(found.get().getAccessDevice(), new KSTelmetiaUnlockCallback() {
            @Override
            public void success() {
                outcome.set("unlocked");
            }

            @Override
            public void failure(String message) {
                outcome.set(message);
            }
        });
        assertEquals("unlocked", await(outcome));
        // The first payload the server recorded as issued must name this access right and the
        // BLE_Platinum device type.
        JsonObject issued = server.store().list("accessIssuedPayloads").get(0).getAsJsonObject();
        assertEquals("a1f3c2d4-1111-4e6a-9b7c-000000000002", issued.get("accessRightId").getAsString());
        assertEquals("BLE_Platinum", issued.get("deviceType").getAsString());
        presenter.stopScan();
    }

    @Test
    public void b_refusedPullsBecomeTheSdkErrors() throws Exception {
        // Enrols again and waits for the result before any pull, as test a does.
        KSOfflineLockPresenter presenter = new KSOfflineLockPresenter();
        AtomicReference<Boolean> enrolled = new AtomicReference<>();
        presenter.enroll(enrolled::set);
        await(enrolled);

        // 404: a right the account does not hold
        assertTrue(await(pullPayload(presenter, UUID.randomUUID())) instanceof AlInvalidAccessRightException);

        // 403: another user's token for this account
        preferences(KEY, "id-token-ben");
        assertTrue(await(pullPayload(presenter, UUID.fromString("a1f3c2d4-1111-4e6a-9b7c-000000000002")))
                instanceof AlDeviceNotRegisteredException);

        // 401: an unknown subscription key
        preferences(UUID.randomUUID().toString(), "access-token-ava");
        // A second presenter is built after the subscription key has changed, and it pulls the
        // rights list.
        KSOfflineLockPresenter other = new KSOfflineLockPresenter();
        AtomicReference<Object> rights = new AtomicReference<>();
        other.pullRights(true, new KSRightCallback() {
            @Override
            public void onError(Throwable error) {
                rights.set(error);
            }

            @Override
            public void onSuccess(AccessRight[] response) {
                rights.set(response);
            }
        });
        // The assertion message shows whatever actually arrived. The second await returns at once
        // because the reference is already set.
        assertTrue(String.valueOf(await(rights)), await(rights) instanceof AlInvalidSubscriptionKeyException);
    }
}
