/*
 * First step of the tenant request wizard: it loads the form variables for the selected building
 * and lets the user report a problem, make a request, or open an email-only link. onViewCreated
 * registers with FormResponseNotifier and then asks ApiRequestManager for the form. The resulting
 * TSRFormModel reaches update, which stores it, warns when no tenants exist, and shows the
 * email-only button when the form supplies a URL. The Problem and Request buttons are usable
 * before the reply arrives, but until tsrFormModel is set they only show a wait message.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import app.text.ActivityUtils;
import dialog.DialogCallback;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import observables.FormResponseNotifier;

public class FragmentTSRWizardOne extends CbreFragment implements View.OnClickListener, Observer {
    /**
     * Null until the first form reply arrives; it is replaced even when a reply reports an error.
     */
    private TSRFormModel tsrFormModel;
    private String integration;
    private ThemeModel themeModel;
    private ProgressBar progressBar;
    private TextView btnEmailOnlyTsr;
    /**
     * Set only when a reply carries an email-only URL, after the URL passes through
     * ViewUtils.formatUrl.
     */
    private String emailOnlyTsrUrl;

    public FragmentTSRWizardOne() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tsr_wizard_one, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        initControlls();
        // The observer is added before the form call, so the reply reaches update.
        addObserver();
        makeCallToFormAPI();
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.TSR_WIZARD_1.getKey());
    }

    private void addObserver() {
        FormResponseNotifier.getInstance().addObserver(this);
    }

    /**
     * Unregisters from the shared notifier, so a destroyed fragment receives no further replies.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteObserver();
    }

    private void deleteObserver() {
        FormResponseNotifier.getInstance().deleteObserver(this);
    }

    private void getDataFromIntent() {
        themeModel = cbreConfig.getThemeModel();
        integration = sharedPrefWrapper.getTsrIntegration();
    }

    private void initControlls() {
        View view = requireView();
        CustomTextView btnProblem = view.findViewById(R.id.btnProblem);
        ViewUtils.applyButtonStyle(btnProblem, themeModel.primaryButtonColor);
        btnProblem.setOnClickListener(this);

        CustomTextView btnRequest = view.findViewById(R.id.btnRequest);
        ViewUtils.applyButtonStyle(btnRequest, themeModel.primaryButtonColor);
        btnRequest.setOnClickListener(this);

        btnEmailOnlyTsr = view.findViewById(R.id.btnRequestEmailOnly);
        ViewUtils.applyButtonStyle(btnEmailOnlyTsr, themeModel.primaryButtonColor);
        btnEmailOnlyTsr.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progressBar);
    }

    private void makeCallToFormAPI() {
        ViewUtils.runInBackground(getActivity(), () -> {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                // Any integration value other than exactly "Angus" is sent as "Response".
                jsonObject.put("integration", integration.equals("Angus") ? "Angus" : "Response");
                jsonObject.put("targetid", cbreConfig.getSelectedBuilding().buildingID);
                jsonObject.put("handler", "get_form_variables");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The form arrives later through FormResponseNotifier, not as a return value.
            ApiRequestManager.getInstance().requestFormIntegration(getActivity(), jsonObject);
        });
    }

    @Override
    public void onClick(View v) {
        // There are three outcomes: with no form yet a wait message appears, with a null or empty
        // issue list a no-service message appears, and otherwise the next step opens with the type
        // "issue".
        if (v.getId() == R.id.btnProblem) {
            if (tsrFormModel != null) {
                if (tsrFormModel.listIssue != null && tsrFormModel.listIssue.size() > 0) {
                    startNewRequestFragment("issue", tsrFormModel);
                } else {
                    showError(getStringFromResourceWrapper(R.string.toast_no_service));
                }
            } else {
                showError(getStringFromResourceWrapper(R.string.toast_wait_for_data));
            }
        } else if (v.getId() == R.id.btnRequest) {
            // Applies the same checks as the problem button, but against listRequest and with the
            // type "request".
            if (tsrFormModel != null) {
                if (tsrFormModel.listRequest != null && tsrFormModel.listRequest.size() > 0) {
                    startNewRequestFragment("request", tsrFormModel);
                } else {
                    showError(getStringFromResourceWrapper(R.string.toast_no_service));
                }
            } else {
                showError(getStringFromResourceWrapper(R.string.toast_wait_for_data));
            }
        } else if (v.getId() == R.id.btnRequestEmailOnly && getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(emailOnlyTsrUrl));
            ActivityUtils.startIntent(intent, requireContext());
        }

    }

    private void startNewRequestFragment(String strFrom, TSRFormModel tsrFormModel) {
        // The type string travels through the later steps, and the final step uses it to choose
        // the job type and the recharge flag.
        FragmentTSRWizardTwo.newInstance(tsrFormModel, strFrom).display(requireActivity());
    }

    public static FragmentTSRWizardOne newInstance() {
        return new FragmentTSRWizardOne();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Every notification from FormResponseNotifier is handled, not just one per call. A null
        // payload hides the spinner, shows the generic error and keeps the previous form.
        if (observable instanceof FormResponseNotifier) {
            progressBar.setVisibility(View.GONE);
            if (o == null) {
                showError(getStringFromResourceWrapper(R.string.error));
                return;
            }
            // The reply is stored before the status check, so an error reply still replaces the
            // form that the buttons check.
            tsrFormModel = (TSRFormModel) o;
            if (tsrFormModel.status.equalsIgnoreCase("error")) {
                showError(tsrFormModel.message);
            } else {
                checkForTenantList(tsrFormModel);
            }
            // Runs whether or not the status was an error; without a label, the button shows the
            // raw URL.
            if (StringUtils.hasText(tsrFormModel.tsrEmailOnlyUrl)) {
                if (StringUtils.hasText(tsrFormModel.tsrEmailOnlyLabel)) {
                    btnEmailOnlyTsr.setText(tsrFormModel.tsrEmailOnlyLabel);
                } else {
                    btnEmailOnlyTsr.setText(tsrFormModel.tsrEmailOnlyUrl);
                }
                emailOnlyTsrUrl = ViewUtils.formatUrl(tsrFormModel.tsrEmailOnlyUrl);
                btnEmailOnlyTsr.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the tenant list is null or empty, shows a dialog whose confirm callback pops the back
     * stack and whose cancel callback does nothing; a non-empty list leads to no action.
     */
    private void checkForTenantList(TSRFormModel tsrFormModel) {
        if (!StringUtils.hasItems(tsrFormModel.listTenant)) {
            ViewUtils.showConfirmDialog(getActivity(), getStringFromResourceWrapper(R.string.tenant_request),
                    getStringFromResourceWrapper(R.string.tsr_no_tenant_message),
                    getStringFromResourceWrapper(R.string.common_ok),
                    "", false, new DialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog, int result) {
                            getParentFragmentManager().popBackStack();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog, int result) {
                        }
                    });
        }
    }
}
