/*
 * Runs queued background work that moves BLE reader data between the shared KSBLEServiceDataModel
 * singleton and the app database, choosing the job by the intent action. Inserting clears every
 * table, then stores readers, buildings and each reader's valid keys, turning the boolean
 * remote-unlock flag into a stored 0/1 support value first. Loading does the reverse: it turns
 * support values back into flags, reattaches keys and drops non-BLE and unassigned readers. It
 * then applies subscriptions and elevator buildings and publishes the readers to the model with
 * card details, service UUIDs and calibration from preferences. The database field is opened at
 * the start of onHandleWork and closed after its switch, so the private helpers work only inside
 * that call.
 */
package com.dallanex.kastlesdk.storage.database;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.receiver.KSBLESetupCompletedReceiver;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.geofence.KSGeofenceEntryExitModel;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderInstSubscriptionNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Service to insert and read reader data in the app database.
 */
public class KSReadersDatabaseService extends JobIntentService {

    private static final String logTag = KSReadersDatabaseService.class.getCanonicalName();

    /**
     * Set at the start of each onHandleWork call and closed after its switch; every private helper
     * reads it, so they are only usable while a work item is being handled.
     */
    private KSAppDatabase database;

    /* Enqueues the given intent as work for this service. */
    public static void enqueueDatabaseWork(Context context, Intent intent) {
        // Every call passes job id 1001, so all intents for this service share one job id.
        enqueueWork(context, KSReadersDatabaseService.class, 1001, intent);
    }

    /**
     * Insert Keys Data Into  Database.
     *
     * @param readersNetworkData List.
     */
    private void insertValidKeys(final List<KSReaderNetworkData> readersNetworkData) {
        // Insert Valid Keys Data.
        Iterator<KSReaderNetworkData> readerIterator = readersNetworkData.iterator();
        while (readerIterator.hasNext()) {
            KSReaderNetworkData readerNetworkResponse = readerIterator.next();

            List<KSValidKeyNetworkData> validKeysNetworkData = readerNetworkResponse.getValidKeys();

            // A reader whose key list is null inserts nothing. Each key is stamped with its
            // reader's id before the batch insert, so the stored keys line up with the id that
            // loadReaderKeys later passes to getKeysByReaderId.
            if (validKeysNetworkData != null) {
                int readerId = readerNetworkResponse.getReaderId();
                for (KSValidKeyNetworkData keyNetworkData : validKeysNetworkData) {
                    keyNetworkData.setReaderId(readerId);
                }

                // One insert per reader, covering that reader's whole key list.
                database.readerDao().insertKeysData(validKeysNetworkData);
            }
        }
    }

    /**
     * To Assign RemoteUnlock Support.
     *
     * @param readersNetworkData List.
     */
    private void convertRemoteUnlockToSupport(final List<KSReaderNetworkData> readersNetworkData) {
        // Mutates the readers in place before insertAll, so the stored rows hold the numeric
        // value; for example, remote unlock true is stored as support 1 and false as support 0.
        for (KSReaderNetworkData readerNetworkData : readersNetworkData) {

            /* 1 -> Remote Unlock, 0 -> No Remote Unlock */
            if (readerNetworkData.getRemoteUnlock()) {
                readerNetworkData.setRemoteUnlockSupport(1);
            } else {
                readerNetworkData.setRemoteUnlockSupport(0);
            }
        }
    }

    /**
     * To Assign RemoteUnlock Support to RemoteUnlock Boolean.
     *
     * @param readersNetworkData List.
     */
    private void convertSupportToRemoteUnlock(final List<KSReaderNetworkData> readersNetworkData) {
        // The inverse of convertRemoteUnlockToSupport, used after reading from the database.
        // Support 1 gives true; 0 or any other number gives false.
        for (KSReaderNetworkData readerNetworkData : readersNetworkData) {

            /* Only a support value of 1 enables Remote Unlock */
            if (readerNetworkData.getRemoteUnlockSupport().equals(1)) {
                readerNetworkData.setRemoteUnlock(true);
            } else {
                readerNetworkData.setRemoteUnlock(false);
            }
        }
    }

    /**
     * To Remove Non BLE Readers and Unassigned Readers from the List.
     *
     * @param readersNetworkData List.
     */
    private void removeNonBleAndUnassignedReaders(List<KSReaderNetworkData> readersNetworkData) {
        /* remove all non-BLE and unassigned readers */
        KSLogger.i(null, logTag, "Total Readers Count : " + readersNetworkData.size());
        // Walks backwards so that removing by index never shifts a reader not yet visited; for
        // example, removing index 3 of 5 leaves indexes 0 to 2 in place.
        for (int index = readersNetworkData.size() - 1; index >= 0; index--) {
            KSReaderNetworkData readerNetworkResponse = readersNetworkData.get(index);
            if (readerNetworkResponse.isNonBLEReader() || !readerNetworkResponse.getIsAssigned()) {
                // The caller's list shrinks in place. In INSERT_DATABASE this runs after the
                // inserts, so the database keeps every reader while the in-memory list loses the
                // filtered ones.
                readersNetworkData.remove(index);
            }
        }
        KSLogger.i(null, logTag, "After Removing Non BLE & IsAssigned Readers, Total Readers Count : " + readersNetworkData.size());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        // An intent without an action returns before the database is opened.
        if (action == null) {
            return;
        }
        // A fresh handle is taken for each work item and released at the end of this method.
        database = KSDatabaseUtil.getDatabase(getApplicationContext());
        switch (action) {
            case "INSERT_DATABASE":
                KSLogger.i(null, logTag, "Insert Readers Data.");

                // Clear all the Table's Data before inserting.
                database.clearAllTables();

                // Get getReaderData from BLE Service Data Model
                KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
                // Both lists are read from the singleton filled elsewhere; if either is null,
                // nothing is inserted and the tables stay empty after the clear above.
                List<KSReaderNetworkData> readersNetworkData = serviceDataModel.getBLEReaderList();
                List<KSBuildingLocationNetworkData> buildingData = serviceDataModel.getBuildingLocationList();
                if (readersNetworkData != null && buildingData != null) {
                    // Map the Remote Unlock flag to its support value.
                    convertRemoteUnlockToSupport(readersNetworkData);

                    // Insert All Readers into Database.
                    database.readerDao().insertAll(readersNetworkData);

                    // Insert Buildings Data into Database
                    database.readerDao().insertBuildingsData(buildingData);

                    // Runs after insertAll and before filtering, so the keys of non-BLE and
                    // unassigned readers are stored too.
                    insertValidKeys(readersNetworkData);

                    // to Remove Non BLE and Unassigned Readers from the List.
                    removeNonBleAndUnassignedReaders(readersNetworkData);
                }
                break;
            // Wipes all tables just as the first step of INSERT_DATABASE does, but refills
            // nothing.
            case "CLEAR_USER_DATA":
                database.clearAllTables();
                KSLogger.i(null, logTag, "Cleared Readers Tables Data Successfully");
                break;
            case "SETUP_BLE_MODEL":
                KSLogger.i(null, logTag, "BLE Data Setup In Progress.");
                // Broadcasts only when setup returns true. The action string is reused as the
                // broadcast action, and setClass aims the intent at the completion receiver.
                if (setupBleDataModel()) {
                    Intent bleServiceIntent = new Intent("SETUP_BLE_MODEL");
                    bleServiceIntent.setClass(getApplicationContext(), KSBLESetupCompletedReceiver.class);
                    LocalBroadcastManager.getInstance(KSReadersDatabaseService.this).sendBroadcast(bleServiceIntent);
                } else {
                    KSLogger.i(null, logTag, "BLE Setup Data Model Failed.");
                }
                break;
            case "INITIALIZE_FOR_ENTRYEXIT_FROM_DATABASE":
                KSLogger.i(null, logTag, "BLE Data Setup Initialized from Entry-Exit.");
                // Entry-exit processing needs a successful setup first. A missing BUILDING_ID
                // extra becomes 0, and an extra that is not a KSGeofenceEntryExitModel is ignored.
                if (setupBleDataModel()) {
                    Serializable data = intent.getSerializableExtra("EXIT_ENTRY_API_DATA");
                    if (data instanceof KSGeofenceEntryExitModel) {
                        KSGeofenceEntryExitModel entryExitData = (KSGeofenceEntryExitModel) data;
                        int buildindId = intent.getIntExtra("BUILDING_ID", 0);
                        KSGeofenceUtil.processEntryExit(buildindId, entryExitData);
                    }
                }
                break;
        }
        // Reached after every action, including one that matches no case.
        KSDatabaseUtil.closeDatabase(database);
    }

    /**
     * Setup Ble DataModel With Database Values.
     */
    private boolean setupBleDataModel() {
        // Get Readers Data from Database and Assign to ServiceDataModel.
        List<KSReaderNetworkData> readersNetworkData = database.readerDao().getReadersData();

        // Subscriptions and elevator buildings are built even when no readers are stored, because
        // the elevator list is published at the end regardless.
        List<KSReaderInstSubscriptionNetworkData> subscriptionData = database.readerDao().getReaderInstSubscriptions();

        List<KSElevatorBuilding> elevatorBuildings = KSBLEServiceHelper.getElevatorBuildings(subscriptionData,
                database.readerDao().getElevatorBuildingDetails(),
                database.readerDao().getElevatorFloorDetails());

        // With a null or empty list, conversion and filtering are skipped. A null list makes setup
        // fail below, while an empty list can still be published.
        if (readersNetworkData != null && readersNetworkData.size() > 0) {
            // assign remoteUnlockSupport value of readers Enabled/Disabled.
            convertSupportToRemoteUnlock(readersNetworkData);

            // Assign BLE keys by getting the valid keys from Database
            loadReaderKeys(readersNetworkData);

            // to Remove Non BLE and Unassigned Readers from the List.
            removeNonBleAndUnassignedReaders(readersNetworkData);

            // Applied after filtering, so only the remaining assigned BLE readers receive
            // subscriptions and elevator buildings.
            KSBLEServiceHelper.applyInstSubscriptions(subscriptionData, readersNetworkData);

            KSBLEServiceHelper.applyElevatorBuildings(readersNetworkData, elevatorBuildings);
        }

        // Get GeoFence Data.
        List<KSBuildingLocationNetworkData> buildingLocationNetworkData = database.readerDao().getGeoFenceData();

        // Create Card ID, VC & External Number Object.
        KSCardDetailsNetworkData cardDetails = new KSCardDetailsNetworkData();
        String virtualCard = KSAppPreference.getVirtualCard();
        String externalNumber = KSAppPreference.getExternalNumber();
        cardDetails.setCardID(KSAppPreference.getCardId());
        cardDetails.setVirtualCard(virtualCard);
        cardDetails.setExternalNumber(externalNumber);

        // Service UUIDs are stored comma-separated.
        String mServiceUUID = KSAppPreference.getServiceUUID();
        // An empty preference leaves uuids null, which makes setup return false below; a value
        // such as "a,b" gives two entries.
        String[] uuids = null;
        if (!TextUtils.isEmpty(mServiceUUID)) {
            uuids = mServiceUUID.split(",");
        }
        // Calibration stays 0 when the preference is empty or not an integer; a parse error is
        // logged and setup continues.
        int calibration = 0;
        try {
            String callibrationStr = KSAppPreference.getDeviceCallibration();
            if (!TextUtils.isEmpty(callibrationStr)) {
                calibration = Integer.parseInt(callibrationStr);
            }
        } catch (NumberFormatException e) {
            KSLogger.exception(null, logTag, e);
        }

        // Only here is the model filled and marked complete. The UUIDs, the reader list and the
        // virtual card must all be non-null, while the card id and external number may be null.
        if (uuids != null && readersNetworkData != null && cardDetails.getVirtualCard() != null) {
            KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
            serviceDataModel.setBLEReaderList(readersNetworkData);
            serviceDataModel.setServiceUUID(uuids);
            serviceDataModel.setCardDetails(cardDetails);
            serviceDataModel.setBuildingLocationList(buildingLocationNetworkData);
            serviceDataModel.setDeviceCalibration(calibration);

            //handsFreeEnableInstIdList
            serviceDataModel.setHandsFreeEnableInstIdList(KSUserPreferenceUtil.getHandsFreeEnableInstIdList());
            serviceDataModel.setElevatorBuildingList(elevatorBuildings);
            serviceDataModel.setSetupCompleted(true);
            return true;
        }

        return false;
    }

    /**
     * Load Fetch Keys From Database And Assign To BLE Reader.
     *
     * @param readersNetworkData List BLE Reader.
     */
    private void loadReaderKeys(final List<KSReaderNetworkData> readersNetworkData) {
        // Load the valid keys of each reader from the Database
        for (KSReaderNetworkData readerItem : readersNetworkData) {
            // A null reader or a reader without an id is skipped and keeps whatever keys it
            // already held.
            if (readerItem != null && readerItem.getReaderId() != null) {
                // get Valid Keys for Reader Id.
                List<KSValidKeyNetworkData> validKeysList = database.readerDao().getKeysByReaderId(readerItem.getReaderId());
                readerItem.setValidKeys(validKeysList);

                if (!readerItem.isNonBLEReader()) {
                    // Called after setValidKeys, so process sees the keys just loaded; non-BLE
                    // readers skip it and are removed by the filter afterwards.
                    readerItem.process();
                }
            }
        }
    }
}
