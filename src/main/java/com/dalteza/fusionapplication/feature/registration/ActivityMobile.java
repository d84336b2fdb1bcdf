/*
 * Continue builds a JSON user from the extras set by getIntent plus the typed number, shows the
 * progress bar and calls ApiRequestManager.createUser. The answer arrives through CreateUserStore
 * in update. The activity observes that store from onCreate to onDestroy. A visible progress bar
 * marks a request in flight, and update hides it again whatever the answer.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dalteza.fusionapplication.common.base.TransparentStatusBarActivity;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.matter.uncommons.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

import observables.CreateUserStore;

/**
 * The last registration step: the mobile number. It creates the user with the details gathered
 * before (setAppUser), stores them, and starts the app again from the splash, which then knows the
 * user.
 */
public class ActivityMobile extends TransparentStatusBarActivity implements Observer {
    /**
     * getIntent writes these extra keys, and createUser and update read them back.
     */
    private static final String TENANT_POSITION = "tenantPosition";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String EMAIL = "email";

    private CustomEditText etMobile;
    private ProgressBar progressBar;
    /**
     * Kept from createUser so that update saves the number that was sent.
     */
    private String mobile;

    /**
     * tenantPosition indexes the building's tenant list. A negative value sends no tenant.
     */
    public static Intent getIntent(Context context, int tenantPosition, String firstName, String lastName, String email) {
        return new Intent(context, ActivityMobile.class)
                .putExtra(TENANT_POSITION, tenantPosition)
                .putExtra(FIRST_NAME, firstName)
                .putExtra(LAST_NAME, lastName)
                .putExtra(EMAIL, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        etMobile = findViewById(R.id.etMobile);
        progressBar = findViewById(R.id.mobile_progress);
        CustomTextView continueBtn = findViewById(R.id.btn_continue);
        continueBtn.setOnClickListener(view -> createUser());
        CreateUserStore.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the observer that onCreate added, so the singleton store stops reaching this
        // activity.
        CreateUserStore.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void createUser() {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        mobile = etMobile.getText().toString().trim();
        if (mobile.isEmpty()) {
            showError(getString(R.string.toast_enter_mobile));
            return;
        }
        // A second tap while a request is pending is ignored. The empty check comes before this,
        // so it still shows its message.
        if (progressBar.getVisibility() == View.VISIBLE) return;
        Intent intent = getIntent();
        // A missing extra gives -1, and then tenant_id is left out. A position of 2 sends the
        // companyID of the third tenant in the saved building.
        int tenantPosition = intent.getIntExtra(TENANT_POSITION, -1);
        BuildingDataModel building = cbreConfig.getBuilding();
        JSONObject user = new JSONObject();
        try {
            user.put("first_name", intent.getStringExtra(FIRST_NAME));
            user.put("last_name", intent.getStringExtra(LAST_NAME));
            user.put("email", intent.getStringExtra(EMAIL));
            user.put("mobile", mobile);
            if (tenantPosition >= 0) {
                user.put("tenant_id", building.tenantList.get(tenantPosition).companyID);
            }
        } catch (JSONException e) {
            // No request is sent and the progress bar stays hidden, so continue can be tapped
            // again.
            showError(e.getMessage());
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiRequestManager.getInstance().createUser(this, user, true);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Every answer hides the bar, which lets continue send again.
        progressBar.setVisibility(View.GONE);
        ResponseModel response = (ResponseModel) arg;
        // A null answer gets the generic message. A status of "error", in any letter case, shows
        // the server's message and keeps the screen open.
        if (response == null) {
            showError(getString(R.string.common_something_went_wrong));
        } else if ("error".equalsIgnoreCase(response.status)) {
            showError(response.message);
        } else {
            Intent intent = getIntent();
            // The stored user gets the same names, email and number that createUser sent, and is
            // then saved back.
            UserModel user = cbreConfig.getUser();
            user.firstName = intent.getStringExtra(FIRST_NAME);
            user.lastName = intent.getStringExtra(LAST_NAME);
            user.emailAddress = intent.getStringExtra(EMAIL);
            user.mobileNumber = mobile;
            cbreConfig.setUser(user);
            sharedPrefWrapper.setRegistrationComplete(true);
            // The two flags clear the whole task, so back can't return to the registration
            // screens.
            startActivity(new Intent(this, SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }
}
