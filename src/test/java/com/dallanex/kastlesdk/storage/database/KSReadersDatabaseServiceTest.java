/*
 * Runs the readers database service through three actions under Robolectric. INSERT_DATABASE
 * stores the readers held by the shared BLE model, SETUP_BLE_MODEL rebuilds that model from the
 * stored rows and the app preferences, and CLEAR_USER_DATA removes the stored readers. The model
 * is a singleton, so the test fills it, calls onHandleWork directly and reads the same instance
 * back after each action.
 */
package com.dallanex.kastlesdk.storage.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KSReadersDatabaseServiceTest {

    @Test
    public void readersAreStoredThenReadBackIntoTheBleModel() {
        Application app = RuntimeEnvironment.getApplication();
        DallanexManager.getInstance().initialize(app);
        // commit writes synchronously, so the service sees these preferences. The service UUIDs
        // are stored as one comma-separated string, and the calibration is a number held as text.
        app.getSharedPreferences("ks_app_preference", Context.MODE_PRIVATE).edit()
                .putString("service_uuid", "uuid-a,uuid-b").putString("virtual_card", "VC-7")
                .putString("device_calibration", "-3").commit();
        KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();
        Gson gson = new Gson();
        // Of the three readers, only the first is assigned and not flagged nonBLEReader. The
        // assertions expect just that one to remain.
        List<KSReaderNetworkData> readers = gson.fromJson("[" +
                "{readerId: 1, isAssigned: true, remoteUnlock: true, validKeys: [{key: 'k1'}, {key: 'k2'}]}," +
                "{readerId: 2, isAssigned: true, nonBLEReader: true, validKeys: [{key: 'k3'}]}," +
                "{readerId: 3, isAssigned: false}]", new TypeToken<ArrayList<KSReaderNetworkData>>() {}.getType());
        model.setBLEReaderList(readers);
        model.setBuildingLocationList(gson.fromJson("[{buildingId: 40}]",
                new TypeToken<ArrayList<KSBuildingLocationNetworkData>>() {}.getType()));
        KSReadersDatabaseService service = Robolectric.buildService(KSReadersDatabaseService.class).create().get();

        service.onHandleWork(new Intent("INSERT_DATABASE"));
        // After the insert the model holds a single reader, so the unassigned reader and the
        // non-BLE reader are dropped along the way.
        assertEquals(1, model.getBLEReaderList().size());

        // Nulling the list first makes the checks below read what SETUP_BLE_MODEL loaded, not what
        // the test set earlier.
        model.setBLEReaderList(null);
        service.onHandleWork(new Intent("SETUP_BLE_MODEL"));
        assertTrue(model.isSetupCompleted());
        List<KSReaderNetworkData> loaded = model.getBLEReaderList();
        assertEquals(1, loaded.size());
        assertEquals(Integer.valueOf(1), loaded.get(0).getReaderId());
        assertTrue(loaded.get(0).getRemoteUnlock());
        assertEquals(2, loaded.get(0).getValidKeys().size());
        // The preferences come back parsed: "uuid-a,uuid-b" splits into two strings, and "-3"
        // becomes the int -3.
        assertArrayEquals(new String[]{"uuid-a", "uuid-b"}, model.getServiceUUID());
        assertEquals(-3, model.getDeviceCalibration());
        assertEquals(40, model.getBuildingLocationList().get(0).getBuildingId());

        service.onHandleWork(new Intent("CLEAR_USER_DATA"));
        service.onHandleWork(new Intent("SETUP_BLE_MODEL"));
        // After the clear, setup still yields a list, and that list is empty.
        assertTrue(model.getBLEReaderList().isEmpty());
    }
}
