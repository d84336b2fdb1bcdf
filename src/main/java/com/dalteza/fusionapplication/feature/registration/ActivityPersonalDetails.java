/*
 * Registration step that collects first name, last name and email and then opens ActivityMobile
 * with them and the tenant index. validateData checks the fields in a fixed order and shows only
 * the first failure. When the index points to a tenant with a domain list, the email's domain must
 * appear in it. The Continue subscription is made in onResume, which also clears the registration
 * complete flag, and is disposed in onPause.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.TransparentStatusBarActivity;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ActivityPersonalDetails extends TransparentStatusBarActivity {
   private CustomTextView btn_continue;
   private BuildingDataModel buildingDataModel;
   private Disposable disposable;
   private String email;
   private CustomTextView emailLabel;
   private CustomEditText etEmail;
   private CustomEditText etFirstName;
   private CustomEditText etLastName;
   private String firstName;
   private String lastName;
   private ProgressBar regoProgressBar;
   /**
    * Index into tenantList from the previous screen; -1 when arriving from BuildingPinActivity,
    * which turns off the domain check.
    */
   private int tenantPosition;
   private ThemeModel themeModel;

   private void getDataFromIntent() {
      this.buildingDataModel = this.cbreConfig.getBuildingDataModel();
      this.themeModel = this.cbreConfig.getThemeModel();
      // Defaults to 0 when the extra is absent.
      this.tenantPosition = this.getIntent().getIntExtra("tenantPosition", 0);
   }

   public static Intent getIntent(Context context, int tenantPosition) {
      Intent intent = new Intent(context, ActivityPersonalDetails.class);
      // The key must match the one read in getDataFromIntent.
      intent.putExtra("tenantPosition", tenantPosition);
      return intent;
   }

   private void initializeControls() {
      CoordinatorLayout mainLayout = this.findViewById(R.id.mainLayout);
      mainLayout.setBackgroundColor(this.themeModel.backgroundColor);
      ViewUtils.applyTheme(mainLayout, this.themeModel);
      this.etFirstName = this.findViewById(R.id.etFirstName);
      this.etFirstName.setFilters(new InputFilter[]{StringUtils.getNameInputFilter(this)});
      this.etLastName = this.findViewById(R.id.etLastName);
      this.etLastName.setFilters(new InputFilter[]{StringUtils.getNameInputFilter(this)});
      this.etEmail = this.findViewById(R.id.etEmail);
      this.emailLabel = this.findViewById(R.id.email_address_label);
      this.emailLabel.setText(this.getString(R.string.your_email_address));
      this.regoProgressBar = this.findViewById(R.id.regoProgressBar);
      // The progress bar starts at 80 when the stored flag says registration has advanced.
      if (this.sharedPrefWrapper.isRegistrationProgressAdvanced()) {
         this.regoProgressBar.setProgress(80);
      }

      this.btn_continue = this.findViewById(R.id.btn_continue);
      ((GradientDrawable)this.btn_continue.getBackground()).setColor(this.themeModel.accentColor);
   }

   private void startMobileActivity() {
      this.startActivity(ActivityMobile.getIntent(this, this.tenantPosition, this.firstName, this.lastName, this.email));
   }

   /**
    * Names are used as typed, untrimmed, so "A" fails the two-character minimum and "Al" passes.
    * The email is trimmed and lowercased with the default locale before the empty and pattern
    * checks.
    */
   private void validateData() {
      this.firstName = this.etFirstName.getText().toString();
      this.lastName = this.etLastName.getText().toString();
      this.email = this.etEmail.getText().toString().trim().toLowerCase(Locale.getDefault());
      if (this.firstName.equals("")) {
         this.showError(this.getString(R.string.toast_enter_first_name));
      } else if (this.firstName.length() < 2) {
         this.showError(this.getString(R.string.toast_atleast_char));
      } else if (this.lastName.equals("")) {
         this.showError(this.getString(R.string.toast_enter_last_name));
      } else if (this.lastName.length() < 2) {
         this.showError(this.getString(R.string.toast_atleast_char));
      } else if (this.email.equals("")) {
         this.showError(this.getString(R.string.toast_enter_email));
      } else if (!Pattern.matches("[a-zA-Z0-9.!#$%&'*+-/=?^_`{|}~]+@[A-Za-z0-9.-]+\\.+[a-z.]+", this.email)) {
         this.showError(this.getString(R.string.toast_valid_email));
      } else if (Pattern.matches("[a-zA-Z0-9.!#$%&'*+-/=?^_`{|}~]+@[A-Za-z0-9.-]+\\.+[a-z.]+", this.email)) {
         String address = this.email;
         String domain = address.substring(address.lastIndexOf("@"));
         int position = this.tenantPosition;
         // A tenant with a domain list only accepts work addresses from those domains.
         if (position >= 0 && this.buildingDataModel.tenantList.get(position).domainList.size() != 0 && !this.buildingDataModel.tenantList.get(this.tenantPosition).domainList.contains(domain)) {
            this.showError(this.getString(R.string.toast_work_email));
            // Marks the email field and moves focus to it so the user can correct it.
            this.etEmail.setSelected(true);
            this.etEmail.requestFocus();
         } else {
            this.startMobileActivity();
         }
      } else {
         this.startMobileActivity();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_personal_details);
      this.getDataFromIntent();
      this.initializeControls();
      AnalyticsTracker.trackScreen(this, ScreenName.REGISTER_DETAILS.getKey());
   }

   @Override
   protected void onPause() {
      super.onPause();
      Disposable current = this.disposable;
      if (current != null && !current.isDisposed()) {
         this.disposable.dispose();
         this.disposable = null;
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      // Cleared every time the screen is shown, including when the user comes back to it.
      this.sharedPrefWrapper.setRegistrationComplete(false);
      // Only the first tap in any 3-second window runs validation.
      this.disposable = RxView.clicks(this.btn_continue).throttleFirst(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(click -> this.validateData());
   }
}
