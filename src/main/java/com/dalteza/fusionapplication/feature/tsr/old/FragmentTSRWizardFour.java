/*
 * Final step of the tenant request wizard: it asks whether to add a description, builds the
 * request body from the choices carried over from earlier steps, and submits it. newInstance packs
 * the request type, the tenant index, the category ids, the optional photo bytes and the form
 * model into arguments, which getDataFromIntent unpacks before initControls reads them. Submitting
 * sets awaitingResult and hands a JSON body to ApiRequestManager. The answer arrives later through
 * GeneralResultStore, and update filters it by that flag. A "success" status opens the success
 * screen and logs an analytics event; any other result shows an error.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import theme.ThemeModel;

import co.proxy.sdk.R;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import observables.GeneralResultStore;

import java.io.ByteArrayOutputStream;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class FragmentTSRWizardFour extends CbreFragment implements View.OnClickListener, Observer {
    private TSRFormModel tsrFormModel;
    private String strFrom;
    private ThemeModel themeModel;
    /**
     * True only when the form model's ignoreServiceCharge is exactly "1"; when true, the service
     * charge choice is hidden.
     */
    private boolean ignoreServiceCharge = false;
    private ProgressBar progressBar;
    private CustomEditText etDescription;
    private CustomTextView btnSubmit;
    private String category_id;
    private String subcategory_id;
    /**
     * Raw image bytes from an earlier step, or null when no photo was attached; null sends an
     * empty photo field.
     */
    private byte[] dataByte;
    /**
     * Index into tsrFormModel.listTenant that picks the tenant hash and tenancy id sent on submit;
     * it must be a valid index for that list.
     */
    private int tenantPosition;
    private AppCompatRadioButton rb1;
    private String integration;
    /**
     * Set on submit and cleared by the first store notification after it, so results of other
     * requests passing through the same store are ignored.
     */
    private boolean awaitingResult = false;

    public FragmentTSRWizardFour() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(com.matter.uncommons.R.layout.fragment_tsr_wizard_four, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        initControls();
        // The observer is registered only after the views exist, because update touches
        // progressBar.
        addObserver();
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.TSR_WIZARD_4.getKey());
    }

    private void addObserver() {
        GeneralResultStore.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The store is a singleton that also carries other requests' results, so a destroyed
        // fragment stops observing it.
        GeneralResultStore.getInstance().deleteObserver(this);
    }

    private void getDataFromIntent() {
        Bundle args = requireArguments();
        tsrFormModel = args.getParcelable(TSRFormModel.class.getName());
        themeModel = cbreConfig.getThemeModel();
        strFrom = args.getString("strFrom");
        tenantPosition = args.getInt("tenant_position");
        category_id = args.getString("category_id");
        subcategory_id = args.getString("subcategory_id");
        dataByte = args.getByteArray("dataByte");
        // hasText guards the equals call, so a null or empty value leaves the flag false.
        ignoreServiceCharge = StringUtils.hasText(tsrFormModel.ignoreServiceCharge) && tsrFormModel.ignoreServiceCharge.equals("1");
        integration = sharedPrefWrapper.getTsrIntegration();
    }

    private void initControls() {
        View view = requireView();
        CustomTextView btnYes = view.findViewById(R.id.btnYes);
        ViewUtils.applyButtonStyle(btnYes, themeModel.primaryButtonColor);
        btnYes.setOnClickListener(this);

        CustomTextView btnNo = view.findViewById(R.id.btnNo);
        ViewUtils.applyButtonStyle(btnNo, themeModel.secondaryButtonColor);
        btnNo.setOnClickListener(this);

        etDescription = view.findViewById(com.matter.uncommons.R.id.etDescription);
        // The description field and Submit stay hidden until the user answers Yes or No.
        etDescription.setVisibility(View.GONE);

        btnSubmit = view.findViewById(com.matter.uncommons.R.id.btnSubmit);
        ViewUtils.applyButtonStyle(btnSubmit, themeModel.primaryButtonColor);
        btnSubmit.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(this);

        progressBar = view.findViewById(com.matter.uncommons.R.id.progressBar);
        LinearLayout ll_service = view.findViewById(com.matter.uncommons.R.id.ll_service);
        rb1 = view.findViewById(com.matter.uncommons.R.id.rb1);
        ViewUtils.applyRadioButtonStyle(rb1, themeModel);
        AppCompatRadioButton rb2 = view.findViewById(com.matter.uncommons.R.id.rb2);
        ViewUtils.applyRadioButtonStyle(rb2, themeModel);
        // strFrom must be non-null here. Both the "issue" type and forms that waive the charge
        // hide the service charge choice.
        if (strFrom.equalsIgnoreCase("issue") || ignoreServiceCharge) {
            ll_service.setVisibility(View.GONE);
        } else {
            ll_service.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Yes shows the description field, and No hides it again; both reveal Submit, so Submit
        // can only be tapped after one of the two answers.
        if (v.getId() == R.id.btnYes) {
            btnSubmit.setVisibility(View.VISIBLE);
            etDescription.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btnNo) {
            btnSubmit.setVisibility(View.VISIBLE);
            etDescription.setVisibility(View.GONE);
        } else if (v.getId() == com.matter.uncommons.R.id.btnSubmit) {
            makeCAllToAPI();
        }
    }

    private void makeCAllToAPI() {
        // The flag is set before the work is queued, so update accepts the reply that this submit
        // triggers.
        awaitingResult = true;
        ViewUtils.runInBackground(getActivity(), () -> {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            // Any exception while the body is built is printed by the outer catch, and the request
            // is still sent with whatever fields were put so far.
            try {
                // Any integration value other than exactly "Angus" is sent as "Response".
                jsonObject.put("integration", integration.equals("Angus") ? "Angus" : "Response");
                jsonObject.put("handler", "send_tsr");
                jsonObject.put("targetid", cbreConfig.getSelectedBuilding().buildingID);
                jsonObject.put("tenant_hash", tsrFormModel.listTenant.get(tenantPosition).tenantHash);
                jsonObject.put("remote_tenancyid", tsrFormModel.listTenant.get(tenantPosition).tenantID);
                jsonObject.put("categoryid", category_id);
                jsonObject.put("subcategoryid", subcategory_id);
                // The text is read even when No has hidden the field, so text typed before
                // switching to No is still sent.
                jsonObject.put("description", etDescription.getText().toString());
                // An issue always sends recharge "0", while a request sends "1" only when rb1 is
                // checked; any other strFrom value sends neither job_type nor istenantrecharge.
                if (strFrom.equalsIgnoreCase("issue")) {
                    jsonObject.put("job_type", "issue");
                    jsonObject.put("istenantrecharge", "0");
                } else if (strFrom.equalsIgnoreCase("request")) {
                    jsonObject.put("job_type", "Request");
                    if (rb1.isChecked()) {
                        jsonObject.put("istenantrecharge", "1");
                    } else {
                        jsonObject.put("istenantrecharge", "0");
                    }
                }
                if (dataByte != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(dataByte, 0, dataByte.length);
                    // Scales the image so its longer side becomes 1024 pixels before encoding.
                    Bitmap resized = getResizedBitmap(bitmap, 1024);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Encoded as JPEG at quality 100, then as Base64 with flag 0, which is
                    // Base64.DEFAULT and inserts line breaks into the string.
                    resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    try {
                        jsonObject.put("photo", Base64.encodeToString(byteArray, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    jsonObject.put("photo", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply comes back through GeneralResultStore rather than as a return value.
            ApiRequestManager.getInstance().requestFaultIntegration(getActivity(), jsonObject);
        });
    }

    /**
     * Scales the image so its longer side equals maxSize while keeping the ratio. For example, a
     * 4000x3000 image has a ratio of 1.33, becomes 1024x768, and is then rotated to 768x1024.
     * Portrait and square images get height maxSize, so a 3000x4000 image becomes 768x1024 with no
     * rotation. Images smaller than maxSize are scaled up the same way.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float aspectRatio = (float) width / (float) height;
        if (aspectRatio > 1) {
            width = maxSize;
            // The int cast truncates, so the short side drops any fractional pixel.
            height = (int) (width / aspectRatio);
        } else {
            height = maxSize;
            width = (int) (height * aspectRatio);
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(image, width, height, true);
        // Landscape images are rotated by 90 degrees
        if (aspectRatio > 1) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return bmRotated;
        }
        return bitmap;
    }

    /**
     * Each value goes into the arguments bundle under the key that getDataFromIntent reads; the
     * form model is keyed by TSRFormModel's class name.
     */
    public static FragmentTSRWizardFour newInstance(String strFrom, int tenantPosition, String category_id, String subcategory_id, byte[] dataByte, TSRFormModel tsrFormModel) {
        FragmentTSRWizardFour fragmentTSRWizardFour = new FragmentTSRWizardFour();
        Bundle args = new Bundle();
        args.putString("strFrom", strFrom);
        args.putInt("tenant_position", tenantPosition);
        args.putString("category_id", category_id);
        args.putString("subcategory_id", subcategory_id);
        args.putByteArray("dataByte", dataByte);
        args.putParcelable(TSRFormModel.class.getName(), tsrFormModel);
        fragmentTSRWizardFour.setArguments(args);
        return fragmentTSRWizardFour;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only GeneralResultStore notifications that arrive while this step's submit is pending
        // are handled. A null payload shows the generic error string.
        if (observable instanceof GeneralResultStore && awaitingResult) {
            // Cleared first, so a second notification for the same submit is ignored.
            awaitingResult = false;
            progressBar.setVisibility(View.GONE);
            if (o == null) {
                showError(getStringFromResourceWrapper(com.matter.uncommons.R.string.error));
                return;
            }
            // A non-null payload is cast to ResponseModel, and only a status equal to "success"
            // with exact case counts as success.
            ResponseModel responseModel = (ResponseModel) o;
            if (responseModel.status.equals("success")) {
                startSuccessFragment();
            } else {
                showError(responseModel.message);
            }
        }
    }

    private void startSuccessFragment() {
        FragmentTSRSuccess.newInstance(strFrom).display(requireActivity());
        configureEventTrack();
    }

    /**
     * Reports both category ids, whether a photo was attached, whether this was a request, and the
     * rb1 state; rb1 is read even for issues, where the choice was hidden.
     */
    private void configureEventTrack(){
        AnalyticsTracker.trackTsrEvent(requireContext(),
                category_id,
                subcategory_id,
                dataByte != null,
                StringUtils.hasText(strFrom) && strFrom.equalsIgnoreCase("request"),
                rb1.isChecked());
    }
}
