package com.dalteza.fusionapplication.common.base;

import android.content.Context;

import com.dalteza.fusionapplication.data.model.BuildingDataModel;

/** The user's current building, as the session last stored it. */
public final class BuildingSource {

    private final AppPreferences preferences;

    public BuildingSource(Context context) {
        preferences = new AppPreferences(context);
    }

    public BuildingDataModel currentBuilding() {
        return preferences.getBuilding();
    }
}
