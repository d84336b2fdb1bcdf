/*
 * Converts server answers into model objects with one shared Gson. The String overloads read the
 * JSON exactly as given. Most Object overloads go through answer and flatten, which lift the
 * fields of the envelope's data object to the top level, so a model reads status, message and
 * payload fields side by side. The TSR, NPS and cards parsers read the JSON by hand, and the theme
 * parser keeps its envelope.
 */
package com.dalteza.fusionapplication.managers;

import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.response.tsr.Category;
import com.dalteza.fusionapplication.feature.tsr.old.NPSReasonModel;
import com.dalteza.fusionapplication.feature.tsr.old.TSRFormModel;
import com.dalteza.fusionapplication.feature.tsr.old.TSRModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.feature.buildinginfo.BuildingInfoModel;
import com.dalteza.fusionapplication.feature.documents.DocumentLibraryModel;
import com.dalteza.fusionapplication.feature.feedback.FeedbackCategoryModel;
import com.dalteza.fusionapplication.feature.news.NewsModel;
import com.dalteza.fusionapplication.feature.noticeboard.NoticeBoardModel;
import com.dalteza.fusionapplication.feature.payment.CardModel;
import com.dalteza.fusionapplication.feature.scanmenu.ScanMenuModel;
import com.dalteza.fusionapplication.feature.servicerequest.ITRequestCategoryModel;
import com.dalteza.fusionapplication.feature.settings.ProfilePicModel;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeModelResponse;

/** Turns the server's raw answers into the app's models. */
public final class ResponseParser {

    /**
     * Gson instances can be shared across calls and threads, so one serves every parser here.
     */
    private static final Gson GSON = new Gson();

    private ResponseParser() {
    }

    /**
     * Reads the JSON as given, with no data lifting; the Object overload below flattens first.
     */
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
        // Expects an org.json JSONObject; optString with a null fallback leaves status and message
        // null when those keys are absent.
        JSONObject answer = (JSONObject) response;
        model.status = answer.optString("status", null);
        model.message = answer.optString("message", null);
        // With {"status":"ok","data":{"tenant_list":[...]}} the form is the data object; an answer
        // without a data object is read as the form itself.
        JSONObject form = answer.optJSONObject("data") != null ? answer.optJSONObject("data") : answer;
        JSONArray tenants = form.optJSONArray("tenant_list");
        // A missing tenant_list adds no tenants; each entry's id, name and tenantHash become empty
        // strings when absent.
        for (int i = 0; tenants != null && i < tenants.length(); i++) {
            JSONObject tenant = tenants.optJSONObject(i);
            model.listTenant.add(new TSRFormModel.TenantModel(tenant.optString("id"), tenant.optString("name"), tenant.optString("tenantHash")));
        }
        JSONObject categories = form.optJSONObject("category_list");
        // A missing category_list leaves both lists as they were, and a missing issues or requests
        // array adds nothing.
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

    public static TSRModel parseTsr(Object response) {
        JSONObject answer = (JSONObject) response;
        TSRModel model = new TSRModel();
        // Only status and message are read; the rest of the answer is ignored.
        model.status = answer.optString("status", null);
        model.message = answer.optString("message", null);
        return model;
    }

    public static NPSReasonModel parseNpsReason(Object response) {
        JSONObject answer = (JSONObject) response;
        NPSReasonModel model = new NPSReasonModel();
        // Reads the same two fields as parseTsr, into NPSReasonModel.
        model.status = answer.optString("status", null);
        model.message = answer.optString("message", null);
        return model;
    }

    private static List<Category> parseCategories(JSONArray array) {
        // A null array gives an empty list; otherwise Gson reads the array's JSON text as a list
        // of Category.
        if (array == null) return new ArrayList<>();
        return GSON.fromJson(array.toString(), new TypeToken<ArrayList<Category>>() { }.getType());
    }

    // The answers ApiRequestManager hands on: the envelope's status and message, with the fields of its
    // data object beside them, read into the model.

    private static JSONObject answer(Object response) {
        // Anything that isn't a JSONObject is parsed from its string form. Text that isn't a JSON
        // object, including a null response (which becomes "null"), gives an empty object. The
        // parsers then return a model with default fields instead of throwing.
        if (response instanceof JSONObject) return (JSONObject) response;
        try {
            return new JSONObject(String.valueOf(response));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String flatten(Object response) {
        JSONObject answer = answer(response);
        JSONObject data = answer.optJSONObject("data");
        // A missing data key, or data that isn't an object, leaves the answer unchanged.
        if (data == null) return answer.toString();
        try {
            JSONObject flat = new JSONObject(answer.toString());
            flat.remove("data");
            for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Envelope keys win over data keys: {"status":"ok","data":{"id":5,"status":"x"}}
                // becomes {"status":"ok","id":5}.
                if (!flat.has(key)) flat.put(key, data.get(key));
            }
            return flat.toString();
        } catch (JSONException e) {
            // If copying fails, the unflattened answer is read instead.
            return answer.toString();
        }
    }

    /**
     * Every flattening parser goes through here: answer, then flatten, then Gson into the
     * requested class.
     */
    private static <T> T parse(Object response, Class<T> type) {
        return GSON.fromJson(flatten(response), type);
    }

    public static ResponseModel parseResponse(Object response) {
        return parse(response, ResponseModel.class);
    }

    public static AuthModel parseAuth(Object response) {
        return parse(response, AuthModel.class);
    }

    /**
     * Reads the same flattened answer into AuthModel as parseAuth does.
     */
    public static AuthModel parseUserRoles(Object response) {
        return parse(response, AuthModel.class);
    }

    public static BuildingDataModel parseBuildingData(Object response) {
        return parse(response, BuildingDataModel.class);
    }

    public static BuildingInfoModel parseBuildingInfo(Object response) {
        return parse(response, BuildingInfoModel.class);
    }

    /** The user's saved cards: the answer's data list (or its "cards"). */
    public static ArrayList<CardModel> parseCards(Object response) {
        JSONObject answer = answer(response);
        JSONArray cards = answer.optJSONArray("data");
        if (cards == null) cards = answer.optJSONArray("cards");
        // With neither array present, the result is an empty list, not null.
        if (cards == null) return new ArrayList<>();
        return GSON.fromJson(cards.toString(), new TypeToken<ArrayList<CardModel>>() {}.getType());
    }

    public static ITRequestCategoryModel parseItCategory(Object response) {
        return parse(response, ITRequestCategoryModel.class);
    }

    public static ClientModel parseClient(Object response) {
        return parse(response, ClientModel.class);
    }

    public static DocumentLibraryModel parseDocumentLibrary(Object response) {
        return parse(response, DocumentLibraryModel.class);
    }

    public static FeedbackCategoryModel parseFeedbackCategory(Object response) {
        return parse(response, FeedbackCategoryModel.class);
    }

    public static ProfilePicModel parseProfilePic(Object response) {
        return parse(response, ProfilePicModel.class);
    }

    public static NewsModel parseNews(Object response) {
        return parse(response, NewsModel.class);
    }

    public static NoticeBoardModel parseNoticeBoard(Object response, Context context) {
        return parse(response, NoticeBoardModel.class);
    }

    public static ScanMenuModel parseScanMenu(Object response) {
        return parse(response, ScanMenuModel.class);
    }

    /** The theme keeps the answer's envelope: ThemeModelResponse reads its values under data. */
    public static ThemeModelResponse parseTheme(Object response) {
        return GSON.fromJson(answer(response).toString(), ThemeModelResponse.class);
    }

    public static WalkthroughModel parseWalkthrough(Object response) {
        return parse(response, WalkthroughModel.class);
    }
}
