package com.dalteza.fusionapplication.managers;

import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.response.tsr.Category;
import com.dalteza.fusionapplication.feature.payment.CardModel;
import com.dalteza.fusionapplication.feature.tsr.old.NPSReasonModel;
import com.dalteza.fusionapplication.feature.tsr.old.TSRFormModel;
import com.dalteza.fusionapplication.feature.tsr.old.TSRModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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

    /**
     * The old wizard's TSR form (get_form_variables): status and message from the answer, the form
     * from its data (or from the answer itself when it carries the fields at the top).
     */
    public static TSRFormModel parseTsrForm(Object response) {
        TSRFormModel model = new TSRFormModel();
        JSONObject answer = (JSONObject) response;
        model.status = answer.optString("status", null);
        model.message = answer.optString("message", null);
        JSONObject form = answer.optJSONObject("data") != null ? answer.optJSONObject("data") : answer;
        JSONArray tenants = form.optJSONArray("tenant_list");
        for (int i = 0; tenants != null && i < tenants.length(); i++) {
            JSONObject tenant = tenants.optJSONObject(i);
            model.listTenant.add(new TSRFormModel.TenantModel(tenant.optString("id"), tenant.optString("name"), tenant.optString("tenantHash")));
        }
        JSONObject categories = form.optJSONObject("category_list");
        if (categories != null) {
            model.listIssue.addAll(parseCategories(categories.optJSONArray("issues")));
            model.listRequest.addAll(parseCategories(categories.optJSONArray("requests")));
        }
        // The old wizard offers the service-charge choice on requests only.
        model.ignoreServiceCharge = form.optString("ignore_service_charges_request", null);
        model.tsrEmailOnlyUrl = form.optString("tsr_email_only_url", null);
        model.tsrEmailOnlyLabel = form.optString("tsr_email_only_label", null);
        return model;
    }

    /** The saved cards (get_stripe_cards): the answer's data list, or null when it carries none. */
    public static ArrayList<CardModel> parseCards(Object response) {
        JSONArray cards = ((JSONObject) response).optJSONArray("data");
        if (cards == null) {
            return null;
        }
        return GSON.fromJson(cards.toString(), new TypeToken<ArrayList<CardModel>>() {}.getType());
    }

    public static TSRModel parseTsr(Object response) {
        JSONObject answer = (JSONObject) response;
        TSRModel model = new TSRModel();
        model.status = answer.optString("status", null);
        model.message = answer.optString("message", null);
        return model;
    }

    public static NPSReasonModel parseNpsReason(Object response) {
        JSONObject answer = (JSONObject) response;
        NPSReasonModel model = new NPSReasonModel();
        model.status = answer.optString("status", null);
        model.message = answer.optString("message", null);
        return model;
    }

    private static List<Category> parseCategories(JSONArray array) {
        if (array == null) return new ArrayList<>();
        return GSON.fromJson(array.toString(), new TypeToken<ArrayList<Category>>() { }.getType());
    }
}
