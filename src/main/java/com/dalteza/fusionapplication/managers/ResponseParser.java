package com.dalteza.fusionapplication.managers;

import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.google.gson.Gson;

import theme.ThemeModelResponse;

/** Turns the server's raw answers into the app's models. */
public final class ResponseParser {

    private static final Gson GSON = new Gson();

    private ResponseParser() {
    }

    public static BuildingDataModel parseBuildingData(String json) {
        return GSON.fromJson(json, BuildingDataModel.class);
    }

    public static ThemeModelResponse parseThemeModel(String json) {
        return GSON.fromJson(json, ThemeModelResponse.class);
    }

    public static AuthModel parseAuthModel(String json) {
        return GSON.fromJson(json, AuthModel.class);
    }
}
