/*
 * Sends the app's backend calls and routes each reply to the store or observable that its screen
 * listens to. Each public request method saves the caller's Context, looks up the user's auth
 * token, and builds either a GET URL with the JSON in the query (buildUrl) or a POST body with the
 * JSON under one "payload" field (buildPayload). It then passes createRequest the names of one
 * success handler and one error handler declared further down. Most success handlers first pass
 * the reply to AppSettingsLauncher.isErrorHandled, then parse it with ResponseParser and publish
 * the model. Most error handlers publish null. One shared instance holds context, source and
 * createUserFlag, so a handler reads whatever the latest request wrote there.
 */
package com.dalteza.fusionapplication.managers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.base.SessionManager;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.feature.buildinginfo.BuildingInfoModel;
import com.dalteza.fusionapplication.feature.documents.DocumentLibraryModel;
import com.dalteza.fusionapplication.feature.feedback.FeedbackCategoryModel;
import com.dalteza.fusionapplication.feature.news.NewsModel;
import com.dalteza.fusionapplication.feature.noticeboard.NoticeBoardModel;
import com.dalteza.fusionapplication.feature.payment.CardModel;
import com.dalteza.fusionapplication.feature.scanmenu.ScanMenuModel;
import com.dalteza.fusionapplication.feature.servicerequest.ITRequestCategoryModel;
import com.dalteza.fusionapplication.feature.settings.ProfilePicModel;
import com.dalteza.fusionapplication.feature.tsr.old.NPSReasonModel;
import com.dalteza.fusionapplication.feature.tsr.old.TSRFormModel;
import com.dalteza.fusionapplication.feature.tsr.old.TSRModel;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughModel;
import com.dalteza.fusionapplication.utility.AppSettingsLauncher;
import com.dalteza.fusionapplication.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ordersupport.VendorPolicyFormatter;
import observables.AuthObservable;
import observables.AuthorizationStore;
import observables.BuildingDataObservable;
import observables.BuildingInfoStore;
import observables.CardListStore;
import observables.CategoryStore;
import observables.ClientObservable;
import observables.CreateUserStore;
import observables.DocumentLibraryStore;
import observables.DownloadStore;
import observables.EraseAccountStore;
import observables.FormResponseNotifier;
import observables.GeneralResultStore;
import observables.ItServiceStore;
import observables.MobileBuildingDataStore;
import observables.NewsStore;
import observables.NoticeBoardStore;
import observables.NspFeedbackStore;
import observables.NspReasonStore;
import observables.ProfilePicStore;
import observables.QrCodeStore;
import observables.ScanMenuObservable;
import observables.SendEmailStore;
import observables.TenantRequestStore;
import observables.ThemeObservable;
import observables.UploadProfilePicStore;
import observables.WalkthroughObservable;
import policy.PoliciesStore;
import theme.ThemeModelResponse;
import timber.log.Timber;

/**
 * Single shared instance whose three fields carry state from a request method to the handler that
 * later receives its reply. A second request started before the first reply arrives overwrites
 * that state for both.
 */
@Deprecated
public class ApiRequestManager {

    //region STATIC DATA
    private static ApiRequestManager instance;

    /**
     * Read by both create-user handlers when the reply arrives, not when the call is made. If
     * createUser is called twice before the first reply, the second call's value decides the store
     * for both replies.
     */
    boolean createUserFlag;
    /**
     * Building-data origin, compared case-insensitively with "fromMobile". requestBuildingData
     * writes the caller's value. The four Mobile/Other list handlers then overwrite it with
     * "fromMobile" or "" just before delegating, and onListAPISuccess and onListAPIError read it
     * to choose a store.
     */
    String source;
    /**
     * Context of the latest request. Most success handlers pass it to isErrorHandled,
     * onNoticeBoardAPISuccess passes it to the parser, onListAPISuccess reaches the Application
     * through it, and downloadFile uses it without receiving one.
     */
    Context context;
    //endregion


    //region CONSTRUCTOR
    private ApiRequestManager() {
    }
    //endregion


    //region SINGLETON
    public static ApiRequestManager getInstance() {
        // Created on the first call and returned on every later call, so all callers share the
        // same context, source and createUserFlag.
        if (instance == null) {
            instance = new ApiRequestManager();
        }
        return instance;
    }
    //endregion


    //region API REQUEST LOGIC
    private Map<String, String> buildPayload(JSONObject jsonObject) {
        // A POST body holds the whole JSON as one form field. For example, {"name":"A"} becomes
        // the single entry payload -> {"name":"A"}.
        Map<String, String> params = new HashMap<>();
        // A null jsonObject makes toString throw a NullPointerException. The catch prints it, and
        // the method returns an empty map instead of failing.
        try {
            params.put("payload", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    private String buildUrl(String string, JSONObject reqParams) {
        // Every endpoint except downloadFile's is resolved against AppConsts.API_URL.
        // requestWalkthrough writes the same prefix out by hand.
        String url = AppConsts.API_URL + string;
        if (reqParams != null && reqParams.length() > 0) {
            // The JSON is appended through its toString form, percent-encoded. For example, "news"
            // with {"page":1} gives API_URL + "news?payload=" followed by the encoded JSON. A null
            // or empty object adds no query at all.
            url = url + "?payload=" + Uri.encode(reqParams.toString());
        }
        return url;
    }

    /**
     * Copies the call settings onto a new ApiRequest. Each handler name passed in this file
     * matches a public method of this class: an Object parameter for success, a VolleyError
     * parameter for error. Renaming a handler means changing its string in the matching request
     * method.
     */
    private ApiRequest createRequest(Context context,
                                     Map<String, String> param,
                                     String onSuccessMethodName,
                                     String onErrorMethodName,
                                     Object object,
                                     boolean showLoader,
                                     int method,
                                     String url,
                                     boolean isRefreshRequired,
                                     String userAuthToken) {

        // The auth token goes to the constructor, apart from params. GET calls here pass null
        // params and carry their JSON in the URL.
        ApiRequest apiRequest = new ApiRequest(context, userAuthToken);
        apiRequest.params = param;
        apiRequest.errorMethodName = onErrorMethodName;
        apiRequest.successMethodName = onSuccessMethodName;
        // The callback is this instance, the class that declares every handler named in this file.
        apiRequest.callback = this;
        apiRequest.method = method;
        apiRequest.url = url;
        // Every caller in this class passes false here and for the loader flag.
        apiRequest.refreshRequired = isRefreshRequired;

        return apiRequest;
    }
    //endregion


    //region REQUEST METHODS

    public void requestStripeCards(Context context) {
        // Each request method stores its Context first, because the handlers that run later read
        // this field, not a parameter.
        this.context = context;

        // The user is dereferenced without a null check, here and in most request methods. If
        // getUser returns null, reading authToken throws a NullPointerException before any request
        // is built.
        UserModel user = UserRepository.getUser(context, "daily");
        String url = buildUrl("get_stripe_cards", null);

        // No payload and a null query. The reply goes to onCardListVendorAPISuccess, which
        // publishes a card list without the isErrorHandled guard.
        ApiRequest request = createRequest(context, null, "onCardListVendorAPISuccess", "onCardListVendorAPIError", this, false, Request.Method.GET, url, false, user.authToken);
        Log.d("GetStripeCards", " Tag");
        request.execute("GetStripeCardsAPI_Request");
    }

    public void requestQrCode(Context context, JSONObject jsonObject) {
        this.context = context;

        // The JSON goes in the encoded payload query. A null or empty object requests getQrCode
        // with no query.
        String url = buildUrl("getQrCode", jsonObject);
        String token = UserRepository.getUser(context, "daily").authToken;

        ApiRequest request = createRequest(context, null, "onAfterQRAPISuccess", "onAfterQRAPIError", this, false, Request.Method.GET, url, false, token);
        Log.d("", "QRCode_API_Tag");
        request.execute("QRCODE_API_REQUEST");
    }

    public void requestClientTheme(Context context, JSONObject jsonObject) {

        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        // This is the only lookup with a guard. The token stays "" when there is no user or the
        // user's token is empty, so the request is still built.
        String authToken = "";
        if (user != null) {
            if (StringUtils.isNotEmpty(user.authToken)) {
                authToken = user.authToken;
            }
        }
        String url = buildUrl("getClientTheme", jsonObject);
        ApiRequest request = createRequest(this.context, null, "onThemeAPISuccess", "onThemeAPIError", this, false, Request.Method.GET, url, false, authToken);
        Log.d("", "Color_List_Tag");
        request.execute("Color_API_Request");
    }

    public void requestWalkthrough(Context context) {
        this.context = context;

        // The payload is spliced in by hand instead of through buildUrl, so it is not
        // percent-encoded. With a CLIENT_ID of X the URL ends in
        // getWalkthrough?payload={"clientid":"X"}.
        String url = AppConsts.API_URL + "getWalkthrough?payload={\"clientid\":\"" + AppConsts.CLIENT_ID + "\"}";
        String token = UserRepository.getUser(context, "daily").authToken;

        ApiRequest request = createRequest(context, null, "onWalkthroughAPISuccess", "onWalkthroughAPIError", this, false, Request.Method.GET, url, false, token);
        Log.d("", "Walkthrough_API_TAG");
        request.execute("Client_API_Request");
    }

    public void requestAuthStatus(Context context) {
        this.context = context;

        // The reply is parsed with parseAuth and published on AuthObservable. isErrorHandled comes
        // first.
        UserModel user = UserRepository.getUser(this.context, "daily");
        String url = buildUrl("getEmailValidationStatus", null);

        ApiRequest request = createRequest(this.context, null, "onAuthSuccess", "onAuthError", this, false, Request.Method.GET, url, false, user.authToken);
        Log.d("", " Tag");
        request.execute("Auth_API_Request");
    }

    public void requestUserRoles(Context context) {
        this.context = context;

        // The getUserRoles reply is also parsed into an AuthModel, but by parseUserRoles and onto
        // AuthorizationStore, not AuthObservable.
        String url = buildUrl("getUserRoles", null);
        String token = UserRepository.getUser(context, "daily").authToken;

        ApiRequest request = createRequest(context, null, "onAuthorizationAPISuccess", "onAuthorizationAPIError", this, false, Request.Method.GET, url, false, token);
        Log.d("", "Vendor_List_Tag");
        request.execute("Listing_API_Request");
    }

    public void requestBuildingInfo(Context context) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        // The reply goes to BuildingInfoStore as a BuildingInfoModel.
        String url = buildUrl("buildinginfo", null);

        ApiRequest request = createRequest(this.context, null, "onBuildingInfoAPISuccess", "onBuildingInfoAPIError", this, false, Request.Method.GET, url, false, user.authToken);
        Log.d("NoticeBoardAPI", " Tag");
        request.execute("NoticeBoardAPI_Request");
    }

    public void requestClientBuildings(Context context, JSONObject payload, String authToken) {
        this.context = context;

        // This is the only request method that takes the token from its caller instead of from
        // UserRepository. Context is still stored, because onClientAPISuccess reads it.
        String apiUrl = buildUrl("getClientBuildings", payload);

        ApiRequest apiRequest = createRequest(context, null, "onClientAPISuccess", "onClientAPIError", this, false, Request.Method.GET, apiUrl, false, authToken);
        Log.d("", "Client_API_Tag");
        apiRequest.execute("Client_API_Request");
    }

    public void requestItServiceCategories(Context context) {
        this.context = context;

        UserModel user = UserRepository.getUser(context, "daily");
        // The reply goes to CategoryStore, the same store the feedback-category handlers use.
        String url = buildUrl("getITServiceCategory", null);

        ApiRequest request = createRequest(context, null, "onCategorySuccess", "onCategoryError", this, false, Request.Method.GET, url, false, user.authToken);

        Log.d("", " Tag");
        request.execute("Listing_API_Request");
    }

    public void requestReadNewsCount(Context context, JSONObject reqParams) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        // The handlers for this call, onCountAPISuccess and onCountAPIError, have empty bodies, so
        // no store learns the outcome.
        String url = buildUrl("read_news", reqParams);

        ApiRequest request = createRequest(this.context, null, "onCountAPISuccess", "onCountAPIError", this, false, Request.Method.GET, url, false, user.authToken);
        Log.d("NoticeBoardAPI", " Tag");
        request.execute("NoticeBoardAPI_Request");
    }

    public void requestFeedbackCategories(Context context) {
        this.context = context;

        UserModel user = UserRepository.getUser(context, "daily");
        // Feedback categories share CategoryStore with IT service categories. Subscribers there
        // can receive either an ITRequestCategoryModel or a FeedbackCategoryModel.
        String url = buildUrl("feedbackCategory", null);

        ApiRequest request = createRequest(context, null, "onFeedbackCategorySuccess", "onFeedbackCategoryError", this, false, Request.Method.GET, url, false, user.authToken);

        Log.d("", " Tag");
        request.execute("Listing_API_Request");
    }

    public void downloadFile(String endPoint) {
        // No Context parameter. Both the user lookup and the ApiRequest use this.context as left
        // by the most recent other request method, so one of them must have run first.
        UserModel user = UserRepository.getUser(this.context, "daily");
        // endPoint is appended to BASE_URL, not API_URL, and is not encoded. Callers pass a path
        // that is already complete.
        String url = AppConsts.BASE_URL + endPoint;
        ApiRequest request = createRequest(this.context, null, "onDownloadAPISuccess", "onDownloadAPIError", this, false, Request.Method.GET, url, false, user.authToken);

        Log.d("NoticeBoardAPI", " Tag");
        request.execute("NoticeBoardAPI_Request");
    }

    public void deleteAccount(Context context, JSONObject jsonObject) {

        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        // Account deletion is sent as a GET with the JSON in the encoded query. The reply goes to
        // EraseAccountStore.
        String url = buildUrl("deleteMyAccount", jsonObject);

        ApiRequest request = createRequest(this.context, null, "onEraseSuccess", "onEraseError", this, false, Request.Method.GET, url, false, user.authToken);
        Log.d("", " Tag");
        request.execute("Listing_API_Request");
    }

    public void createUser(Context context, JSONObject jsonObject, boolean isCreateUserService) {
        this.context = context;
        // Must be set before execute. The create-user handlers read it to publish to
        // CreateUserStore when true, or to GeneralResultStore when false.
        this.createUserFlag = isCreateUserService;

        String url = buildUrl("setAppUser", null);
        // POST to setAppUser with the JSON as the payload form field. The user lookup is inlined
        // and has the same null rule as the other methods.
        ApiRequest request = createRequest(context, buildPayload(jsonObject), "onCreateUserAPISuccess", "onCreateUserAPIError", this, false, Request.Method.POST, url, false, UserRepository.getUser(context, "daily").authToken);
        request.execute("Create_User_API_Request");
    }

    public void requestDocumentLibrary(Context context) {
        this.context = context;

        UserModel user = UserRepository.getUser(context, "daily");
        String url = buildUrl("getLibrary", null);

        ApiRequest request = createRequest(context, null, "onDocumentLibraryAPISuccess", "onDocumentLibraryAPIError", this, false, Request.Method.GET, url, false, user.authToken);

        Log.d("NoticeBoardAPI", " Tag");
        request.execute("NoticeBoardAPI_Request");
    }

    public void requestFaultIntegration(Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");

        // Five methods here POST to the same integration endpoint: fault, form, NSP feedback, NSP
        // reasons and tenant. Only the JSON body and the handler names differ, and the handler
        // names alone decide how the reply is parsed and where it is published.
        Map<String, String> payload = buildPayload(jsonObject);
        String url = buildUrl("integration", null);

        ApiRequest request = createRequest(this.context, payload, "onFaultAPISuccess", "onFaultAPIError", this, false, Request.Method.POST, url, false, user.authToken);
        Log.d("TSR_Request", " Tag");
        request.execute("TSR_Request");
    }

    public void requestFormIntegration(Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");

        Map<String, String> payload = buildPayload(jsonObject);
        String url = buildUrl("integration", null);

        // The reply from this integration call is parsed as a TSRFormModel for
        // FormResponseNotifier. The fault call's reply becomes a ResponseModel for
        // GeneralResultStore.
        ApiRequest request = createRequest(this.context, payload, "onFormAPISuccess", "onFormAPIError", this, false, Request.Method.POST, url, false, user.authToken);
        Log.d("NoticeBoardAPI", " Tag");
        request.execute("NoticeBoardAPI_Request");
    }

    public void requestProfilePic(Context context) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        // Reading and uploading the avatar both parse with parseProfilePic. Reads publish to
        // ProfilePicStore, and uploads publish to UploadProfilePicStore.
        String url = buildUrl("get_avatar", null);

        ApiRequest request = createRequest(this.context, null, "onGetProfilePicAPISuccess", "onGetProfilePicAPIError", this, false, Request.Method.GET, url, false, user.authToken);
        Log.d("GetProfilePicAPI", " Tag");
        request.execute("GetProfilePicAPI");
    }

    public void requestBuildingData(Context context, JSONObject jsonObject, String source) {
        // The handler names chosen below set this again when the response arrives, so each
        // response reaches the store for its own source.
        this.source = source;
        this.context = context;

        String url = buildUrl("getBuildingData", jsonObject);
        String token = UserRepository.getUser(context, "daily").authToken;

        // For example, "FROMMOBILE" matches, so the Mobile handlers are named and the reply
        // reaches MobileBuildingDataStore. "web" or a null source gives false, because
        // equalsIgnoreCase(null) is false, and the Other handlers are named.
        boolean fromMobile = "fromMobile".equalsIgnoreCase(source);
        ApiRequest request = createRequest(context, null, fromMobile ? "onMobileListAPISuccess" : "onOtherListAPISuccess", fromMobile ? "onMobileListAPIError" : "onOtherListAPIError", this, false, Request.Method.GET, url, false, token);
        Log.d("", "Vendor_List_Tag");
        request.execute("Listing_API_Request");
    }

    public void requestITService(String endPoint, Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");

        Map<String, String> payload = buildPayload(jsonObject);
        // The endpoint comes from the caller and is resolved against API_URL. Unlike the other
        // methods, the first parameter is the endpoint, not the Context.
        String url = buildUrl(endPoint, null);

        ApiRequest request = createRequest(context, payload, "onITServiceSuccess", "onITServiceError", this, false, Request.Method.POST, url, false, user.authToken);

        Log.d("ITServiceAPI", " Tag");
        request.execute("ITServiceAPI_Request");
    }

    public void requestNews(Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        // Optional JSON, for example paging values, goes into the encoded query. The reply becomes
        // a NewsModel on NewsStore.
        String url = buildUrl("news", jsonObject);

        ApiRequest request = createRequest(context, null, "onNewsAPISuccess", "onNewsAPIError", this, false, Request.Method.GET, url, false, user.authToken);

        Log.d("NoticeBoardAPI", " Tag");
        request.execute("NoticeBoardAPI_Request");
    }

    public void requestNoticeBoard(Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        // The reply handler passes this.context into the notice-board parser, which no other
        // parser here receives.
        String url = buildUrl("noticeboard", jsonObject);

        ApiRequest request = createRequest(this.context, null, "onNoticeBoardAPISuccess", "onNoticeBoardAPIError", this, false, Request.Method.GET, url, false, user.authToken);
        Log.d("NoticeBoardAPI", " Tag");
        request.execute("NoticeBoardAPI_Request");
    }

    public void requestNspFeedback(Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");

        Map<String, String> payload = buildPayload(jsonObject);
        String url = buildUrl("integration", null);

        // Same integration endpoint. The reply is published as a plain ResponseModel on
        // NspFeedbackStore.
        ApiRequest request = createRequest(this.context, payload, "onNSPFeedbackAPISuccess", "onNSPFeedbackAPIError", this, false, Request.Method.POST, url, false, user.authToken);
        Log.d("NSP_REASON_API", " Tag");
        request.execute("NSP_REASON_API");
    }

    public void requestNspReasons(Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");

        Map<String, String> payload = buildPayload(jsonObject);
        String url = buildUrl("integration", null);

        // Same integration endpoint. The reply is parsed into an NPSReasonModel for
        // NspReasonStore.
        ApiRequest request = createRequest(this.context, payload, "onNSPReasonAPISuccess", "onNSPReasonAPIError", this, false, Request.Method.POST, url, false, user.authToken);
        Log.d("NSP_REASON_API", " Tag");
        request.execute("NSP_REASON_API");
    }

    public void requestUnreadNotices(Context context) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");

        String url = buildUrl("notice_read", null);

        // nothingSuccess and nothingError discard the reply, so the caller gets no result for this
        // call.
        ApiRequest request = createRequest(this.context, null, "nothingSuccess", "nothingError", this, false, Request.Method.GET, url, false, user.authToken);

        Log.d("NoticeBoardUnReadAPI", " Tag");
        request.execute("NoticeBoardUnRead_Request");
    }

    public void requestScanMenu(Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        // scanVisitorPass replies are parsed into a ScanMenuModel and published on
        // ScanMenuObservable.
        String url = buildUrl("scanVisitorPass", jsonObject);

        ApiRequest request = createRequest(context, null, "onScanMenuAPISuccess", "onScanMenuAPIError", this, false, Request.Method.GET, url, false, user.authToken);
        Log.d("", "EVENT_API_Tag");
        request.execute("EVENT_API_REQUEST");
    }

    public void requestTenantIntegration(Context context, JSONObject jsonObject) {
        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        Map<String, String> payload = buildPayload(jsonObject);
        String url = buildUrl("integration", null);

        // Same integration endpoint. The reply is parsed into a TSRModel for TenantRequestStore.
        ApiRequest request = createRequest(this.context, payload, "onTenantRequestSuccess", "onTenantRequestError", this, false, Request.Method.POST, url, false, user.authToken);

        Log.d("NoticeBoardAPI", " Tag");
        request.execute("NoticeBoardAPI_Request");
    }

    public void uploadProfilePic(Context context, JSONObject jsonObject) {

        this.context = context;

        UserModel user = UserRepository.getUser(this.context, "daily");
        Map<String, String> payload = buildPayload(jsonObject);
        // POST to update_avatar. The JSON travels as the payload form field, unlike
        // requestProfilePic, which sends a GET with no body.
        String url = buildUrl("update_avatar", null);

        ApiRequest request = createRequest(this.context, payload, "onUploadProfilePicAPISuccess", "onUploadProfilePicAPIError", this, false, Request.Method.POST, url, false, user.authToken);

        Log.d("UploadProfilePicAPI", " Tag");
        request.execute("UploadProfilePicAPI");
    }

    public void sendEmailValidation(Context context, JSONObject jsonObject) {

        this.context = context;

        String url = buildUrl("resendEmailValidation", null);
        String token = UserRepository.getUser(this.context, "daily").authToken;

        // The reply, a ResponseModel, is published on SendEmailStore.
        ApiRequest request = createRequest(context, buildPayload(jsonObject), "onSendEmailAPISuccess", "onSendEmailAPIError", this, false, Request.Method.POST, url, false, token);
        Log.d("", " Tag");
        request.execute("SendEmail_API_Request");
    }

    //endregion


    //region RESPONSE METHODS

    //region EVENTS

    public void onAfterQRAPIError(VolleyError volleyError) {

        // Most error handlers publish null, so subscribers of each store must read null as a
        // failed call. Only onCountAPIError and nothingError publish nothing.
        QrCodeStore.getInstance().publish(null);
    }

    public void onAfterQRAPISuccess(Object object) {
        // isErrorHandled sees the raw reply first. When it returns true, nothing is published, so
        // subscribers get neither a model nor null for that call. The same guard opens most
        // success handlers below.
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ResponseModel qrModel = ResponseParser.parseResponse(object);

            QrCodeStore.getInstance().publish(qrModel);
        }
    }

    public void onAuthError(VolleyError error) {
        // Logs the Volley error before publishing null, as the client, theme, walkthrough and list
        // error handlers also do.
        Timber.e(error);
        AuthObservable.getInstance().publish(null);
    }

    public void onAuthSuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            AuthModel authModel = ResponseParser.parseAuth(object);

            AuthObservable.getInstance().publish(authModel);
        }
    }

    public void onAuthorizationAPIError(VolleyError error) {

        AuthorizationStore.getInstance().publish(null);
    }

    public void onAuthorizationAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            // Same model type as onAuthSuccess but a different parser and store, so the two
            // results never mix.
            AuthModel authorizationModel = ResponseParser.parseUserRoles(object);

            AuthorizationStore.getInstance().publish(authorizationModel);
        }
    }

    public void onBuildingInfoAPIError(VolleyError error) {

        BuildingInfoStore.getInstance().publish(null);
    }

    public void onBuildingInfoAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            BuildingInfoModel buildingInfoModel = ResponseParser.parseBuildingInfo(object);
            BuildingInfoStore.getInstance().publish(buildingInfoModel);
        }

    }

    public void onCardListVendorAPIError(VolleyError error) {
        CardListStore.getInstance().publish(null);
    }

    /**
     * Target of requestUnreadNotices. The reply is dropped unread.
     */
    public void nothingSuccess(Object object) {
    }

    /**
     * Errors from requestUnreadNotices are dropped without logging.
     */
    public void nothingError(VolleyError error) {
    }

    public void onCardListVendorAPISuccess(Object object) {

        // No isErrorHandled guard. Whatever parseCards returns is published directly to
        // CardListStore.
        ArrayList<CardModel> cardList = ResponseParser.parseCards(object);

        CardListStore.getInstance().publish(cardList);
    }

    public void onCategoryError(VolleyError error) {

        CategoryStore.getInstance().publish(null);
    }

    public void onCategorySuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ITRequestCategoryModel categoryObject = ResponseParser.parseItCategory(object);

            CategoryStore.getInstance().publish(categoryObject);
        }
    }

    public void onClientAPIError(VolleyError error) {
        Timber.e(error);
        ClientObservable.getInstance().publish(null);
    }

    /**
     * Reads this.context, which requestClientBuildings set, even though the token came from the
     * caller.
     */
    public void onClientAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {
            ClientModel clientModel = ResponseParser.parseClient(object);
            ClientObservable.getInstance().publish(clientModel);
        }
    }

    /**
     * Replies to requestReadNewsCount end here in both outcomes and reach no store.
     */
    public void onCountAPIError(VolleyError error) {

    }

    public void onCountAPISuccess(Object object) {

    }

    public void onCreateUserAPIError(VolleyError error) {

        // createUserFlag is read now, not when createUser ran, so a later createUser call can
        // change this choice.
        if (createUserFlag) {
            CreateUserStore.getInstance().publish(null);
        } else {
            GeneralResultStore.getInstance().publish(null);
        }
    }

    public void onCreateUserAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            // The reply is parsed once, and only its destination store depends on the flag.
            ResponseModel responseModel = ResponseParser.parseResponse(object);

            if (createUserFlag) {
                CreateUserStore.getInstance().publish(responseModel);
            } else {
                GeneralResultStore.getInstance().publish(responseModel);
            }
        }
    }

    public void onDocumentLibraryAPIError(VolleyError error) {

        DocumentLibraryStore.getInstance().publish(null);
    }

    public void onDocumentLibraryAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            DocumentLibraryModel documentLibraryModel = ResponseParser.parseDocumentLibrary(object);
            DocumentLibraryStore.getInstance().publish(documentLibraryModel);
        }
    }

    public void onDownloadAPIError(VolleyError error) {
        DownloadStore.getInstance().publish(null);
    }

    /**
     * downloadFile's reply is parsed as a ResponseModel, not as raw file data, and published on
     * DownloadStore.
     */
    public void onDownloadAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ResponseModel responseModel = ResponseParser.parseResponse(object);

            DownloadStore.getInstance().publish(responseModel);
        }
    }

    public void onEraseError(VolleyError error) {

        EraseAccountStore.getInstance().publish(null);
    }

    public void onEraseSuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {
            ResponseModel eraseAccountModel = ResponseParser.parseResponse(object);

            EraseAccountStore.getInstance().publish(eraseAccountModel);
        }
    }

    public void onFaultAPIError(VolleyError error) {

        // GeneralResultStore also receives createUser results when createUserFlag is false. Both
        // send a ResponseModel or null, so subscribers see no difference in type.
        GeneralResultStore.getInstance().publish(null);
    }

    public void onFaultAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ResponseModel responseModel = ResponseParser.parseResponse(object);

            GeneralResultStore.getInstance().publish(responseModel);
        }
    }

    public void onFeedbackCategoryError(VolleyError error) {

        // Publishes null on the CategoryStore shared with the IT category call, so a failure here
        // looks like a failure there.
        CategoryStore.getInstance().publish(null);
    }

    public void onFeedbackCategorySuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            FeedbackCategoryModel categoryObject = ResponseParser.parseFeedbackCategory(object);

            // A FeedbackCategoryModel enters the same store that onCategorySuccess fills with an
            // ITRequestCategoryModel.
            CategoryStore.getInstance().publish(categoryObject);
        }
    }

    public void onFormAPIError(VolleyError error) {

        // Only requestFormIntegration names this handler. The other integration calls have their
        // own error handlers.
        FormResponseNotifier.getInstance().publish(null);
    }

    public void onFormAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            // A TSRFormModel, unlike the ResponseModel that onFaultAPISuccess builds from the same
            // endpoint.
            TSRFormModel tsrFormModel = ResponseParser.parseTsrForm(object);
            FormResponseNotifier.getInstance().publish(tsrFormModel);
        }
    }

    public void onGetProfilePicAPIError(VolleyError error) {

        ProfilePicStore.getInstance().publish(null);
    }

    public void onGetProfilePicAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ProfilePicModel profilePicModel = ResponseParser.parseProfilePic(object);

            ProfilePicStore.getInstance().publish(profilePicModel);
        }
    }

    public void onITServiceError(VolleyError error) {

        ItServiceStore.getInstance().publish(null);
    }

    public void onITServiceSuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ResponseModel responseModel = ResponseParser.parseResponse(object);

            ItServiceStore.getInstance().publish(responseModel);
        }
    }

    public void onListAPIError(VolleyError error) {

        // Reached only through onMobileListAPIError or onOtherListAPIError, which set source
        // first. "fromMobile" in any case publishes null on MobileBuildingDataStore, and anything
        // else publishes null on BuildingDataObservable.
        Timber.e(error);
        if ("fromMobile".equalsIgnoreCase(source)) {
            MobileBuildingDataStore.getInstance().publish(null);
        } else {
            BuildingDataObservable.getInstance().publish(null);
        }

    }

    public void onMobileListAPISuccess(Object object) {
        // For example, call A passes "fromMobile" and call B passes "web" before A's reply
        // arrives. A's reply still runs this method, so source becomes "fromMobile" again and A's
        // building goes to MobileBuildingDataStore.
        source = "fromMobile";
        onListAPISuccess(object);
    }

    public void onMobileListAPIError(VolleyError error) {
        source = "fromMobile";
        onListAPIError(error);
    }

    public void onOtherListAPISuccess(Object object) {
        // "" fails the equalsIgnoreCase test in onListAPISuccess, so the model goes to
        // BuildingDataObservable.
        source = "";
        onListAPISuccess(object);
    }

    public void onOtherListAPIError(VolleyError error) {
        source = "";
        onListAPIError(error);
    }

    /**
     * After the guard, this handler parses the building, stores it in the session, refreshes
     * policies when a policy is present, then publishes. A null parse result skips all of these
     * steps.
     */
    public void onListAPISuccess(Object object) {

        if (!AppSettingsLauncher.isErrorHandled(this.context, object)) {

            BuildingDataModel buildingDataModel = ResponseParser.parseBuildingData(object);

            if (buildingDataModel != null) {

                // context is this.context, so its Application must be a CbreApplication. Any other
                // type makes the cast throw a ClassCastException.
                SessionManager manager = ((CbreApplication) context.getApplicationContext()).getCbreConfig();

                // Preferences are cleared only when both checks are true. The clear runs before
                // setBuilding, so the building saved next is written after the clear.
                if (manager.hasUser() && manager.hasUserStored()) {
                    manager.clearPreferences();
                }

                manager.setBuilding(buildingDataModel);

                if (buildingDataModel.policy != null) {
                    // Policies are built with the vendor list's terms. If the response has no
                    // policy, PoliciesStore keeps whatever it held before.
                    Policies policies = buildingDataModel.policy.convertToPolicies(VendorPolicyFormatter.formatVendorPolicies(buildingDataModel.vendorList));
                    PoliciesStore.getInstance().setPolicies(policies);
                }

                // source is set by the handler that the request named, so it matches this
                // response. "fromMobile", in any letter case, sends the model to
                // MobileBuildingDataStore; any other value sends it to BuildingDataObservable.
                if (source.equalsIgnoreCase("fromMobile")) {
                    MobileBuildingDataStore.getInstance().publish(buildingDataModel);
                } else {
                    BuildingDataObservable.getInstance().publish(buildingDataModel);
                }
            }
        }
    }

    public void onNSPFeedbackAPIError(VolleyError error) {

        NspFeedbackStore.getInstance().publish(null);
    }

    public void onNSPFeedbackAPISuccess(Object object) {

        // Same guard as the others. The reply is published as a plain ResponseModel, with no
        // NSP-specific parsing.
        if (!AppSettingsLauncher.isErrorHandled(this.context, object)) {

            ResponseModel responseModel = ResponseParser.parseResponse(object);

            NspFeedbackStore.getInstance().publish(responseModel);
        }
    }

    public void onNSPReasonAPIError(VolleyError error) {

        NspReasonStore.getInstance().publish(null);
    }

    public void onNSPReasonAPISuccess(Object object) {

        if (!AppSettingsLauncher.isErrorHandled(this.context, object)) {

            // parseNpsReason turns the integration reply into the reason list model for
            // NspReasonStore.
            NPSReasonModel reasonModel = ResponseParser.parseNpsReason(object);
            NspReasonStore.getInstance().publish(reasonModel);
        }
    }

    public void onNewsAPIError(VolleyError error) {

        NewsStore.getInstance().publish(null);
    }

    public void onNewsAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(this.context, object)) {

            NewsModel newsModel = ResponseParser.parseNews(object);
            NewsStore.getInstance().publish(newsModel);
        }
    }

    public void onNoticeBoardAPIError(VolleyError error) {

        NoticeBoardStore.getInstance().publish(null);
    }

    public void onNoticeBoardAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(this.context, object)) {

            // This is the only parser here that also receives the context.
            NoticeBoardModel noticeBoardModel = ResponseParser.parseNoticeBoard(object, this.context);
            NoticeBoardStore.getInstance().publish(noticeBoardModel);
        }
    }

    public void onScanMenuAPIError(VolleyError error) {
        ScanMenuObservable.getInstance().publish(null);
    }

    public void onScanMenuAPISuccess(Object object) {

        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ScanMenuModel scanMenuModel = ResponseParser.parseScanMenu(object);
            ScanMenuObservable.getInstance().publish(scanMenuModel);
        }
    }

    public void onSendEmailAPIError(VolleyError error) {

        SendEmailStore.getInstance().publish(null);
    }

    /**
     * Replies to sendEmailValidation reach SendEmailStore as a ResponseModel.
     */
    public void onSendEmailAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ResponseModel sendEmailModel = ResponseParser.parseResponse(object);
            SendEmailStore.getInstance().publish(sendEmailModel);
        }
    }

    public void onTenantRequestError(VolleyError error) {

        TenantRequestStore.getInstance().publish(null);
    }

    public void onTenantRequestSuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(this.context, object)) {

            // Tenant integration replies become a TSRModel. The form call's reply uses
            // TSRFormModel.
            TSRModel tsrModel = ResponseParser.parseTsr(object);

            TenantRequestStore.getInstance().publish(tsrModel);
        }
    }

    public void onThemeAPIError(VolleyError error) {
        Timber.e(error);
        ThemeObservable.getInstance().publish(null);
    }

    public void onThemeAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {
            ThemeModelResponse themeModel = ResponseParser.parseTheme(object);
            // A null theme is dropped without publishing. Subscribers see null only from
            // onThemeAPIError, not from an unparseable success.
            if (themeModel != null) {
                ThemeObservable.getInstance().publish(themeModel);
            }
        }
    }

    public void onUploadProfilePicAPIError(VolleyError error) {

        // Upload failures publish null on UploadProfilePicStore, not on ProfilePicStore, which
        // holds the avatar read by requestProfilePic.
        UploadProfilePicStore.getInstance().publish(null);

    }

    public void onUploadProfilePicAPISuccess(Object object) {
        if (!AppSettingsLauncher.isErrorHandled(context, object)) {

            ProfilePicModel profilePicModel = ResponseParser.parseProfilePic(object);

            UploadProfilePicStore.getInstance().publish(profilePicModel);
        }
    }

    public void onWalkthroughAPIError(VolleyError error) {
        Timber.e(error);
        WalkthroughObservable.getInstance().publish(null);
    }

    public void onWalkthroughAPISuccess(Object object) {
        // No isErrorHandled guard. Whatever parseWalkthrough returns, including null, is published
        // on WalkthroughObservable.
        WalkthroughModel clientModel = ResponseParser.parseWalkthrough(object);
        WalkthroughObservable.getInstance().publish(clientModel);
    }
    //endregion

    //endregion
}
