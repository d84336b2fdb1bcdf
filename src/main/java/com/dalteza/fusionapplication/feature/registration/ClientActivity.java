/*
 * onCreate registers with MobileBuildingDataStore and asks ApiRequestManager for the building
 * data, and the answer comes back through update. A usable answer is saved to the config, and the
 * activity hands over to the next screen and finishes. A null or error answer only shows a message
 * and leaves this screen open.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalteza.fusionapplication.common.base.TransparentStatusBarActivity;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.matter.uncommons.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import observables.MobileBuildingDataStore;

/**
 * The first registration screen, opened by the splash once the client lookup gave the device its
 * token. It loads the building the token belongs to, then opens the tenant choice, or the building
 * PIN when the building lists no tenants.
 */
public class ClientActivity extends TransparentStatusBarActivity implements Observer {

    public static Intent getIntent(Context context, ClientModel clientModel, ArrayList<AppConfiguration> configItems,
                                   AppConfiguration selectedConfig) {
        return new Intent(context, ClientActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        // The observer is registered before the request, so an answer delivered during the call
        // still reaches update.
        MobileBuildingDataStore.getInstance().addObserver(this);
        ApiRequestManager.getInstance().requestBuildingData(this, new JSONObject(), "fromMobile");
    }

    @Override
    protected void onDestroy() {
        MobileBuildingDataStore.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object arg) {
        BuildingDataModel building = (BuildingDataModel) arg;
        if (building == null) {
            showError(getString(R.string.common_something_went_wrong));
        } else if ("error".equalsIgnoreCase(building.status)) {
            showError(building.message);
        } else {
            // The building is saved first, because ActivityMobile later reads the chosen tenant
            // from this building's list by position.
            cbreConfig.setBuilding(building);
            boolean hasTenants = StringUtils.hasItems(building.tenantList);
            // When hasItems reports no tenants, the building PIN screen opens instead of the
            // tenant choice.
            startActivity(hasTenants ? ActivityChooseTenant.getIntent(this) : BuildingPinActivity.getIntent(this));
            // Finishing here means back from the next screen doesn't reopen this one and send the
            // request again.
            finish();
        }
    }
}
