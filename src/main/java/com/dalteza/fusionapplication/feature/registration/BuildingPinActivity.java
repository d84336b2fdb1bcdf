/*
 * Residential registration entry where the user enters the building PIN. A tap on Continue shows
 * the progress bar and asks BuildingPinPresenter to check the PIN against the building id. The
 * presenter answers through onSuccess or onError. The bar's visibility serves as the in-flight
 * flag, so it must be hidden on both outcomes for later taps to work. Success opens personal
 * details with tenant index -1, since no tenant has been chosen.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.TransparentStatusBarActivity;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.repository.BuildingRepository;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BuildingPinActivity extends TransparentStatusBarActivity implements BuildingPinPresenter.BuildingPinView {
   private BuildingDataModel buildingDataModel;
   private CustomTextView continueBtn;
   private Disposable disposable;
   private CustomEditText pinEntry;
   private BuildingPinPresenter presenter;
   private ProgressBar progressBar;
   private ThemeModel themeModel;
   private TextView warningLabel;

   public static Intent getIntent(Context context) {
      return new Intent(context, BuildingPinActivity.class);
   }

   /**
    * Requires setupViews to have run, because it uses continueBtn and themeModel; with no theme
    * the styling is skipped but the button text is still set.
    */
   private void initializeControls() {
      CoordinatorLayout mainLayout = this.findViewById(R.id.mainLayout);
      ThemeModel theme = this.themeModel;
      if (theme != null) {
         mainLayout.setBackgroundColor(theme.backgroundColor);
         ViewUtils.applyTheme(mainLayout, this.themeModel);
         this.continueBtn.setThemeModel(this.themeModel);
      }

      this.continueBtn.setTextStyling(this.getString(R.string.button_registration_tag));
   }

   private void setupViews() {
      this.themeModel = this.cbreConfig.getThemeModel();
      this.buildingDataModel = this.cbreConfig.getBuildingDataModel();
      this.pinEntry = this.findViewById(R.id.pin_entry);
      this.warningLabel = this.findViewById(R.id.incorrect_pin_warning);
      ThemeModel theme = this.themeModel;
      if (theme != null) {
         // The warning colour is optional in the theme and left as it is when missing.
         Integer warningTextColor = theme.warningTextColor;
         if (warningTextColor != null) {
            this.warningLabel.setTextColor(warningTextColor);
         }
      }

      this.progressBar = this.findViewById(R.id.progressBar_building);
      // -1 as an ARGB int is opaque white, so multiplying by it leaves the spinner's colours
      // unchanged.
      this.progressBar.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
      this.continueBtn = this.findViewById(R.id.btn_continue);
   }

   private void startPersonalDetailsActivity() {
      // -1 tells ActivityPersonalDetails that no tenant is selected, so its work-domain check is
      // skipped.
      this.startActivity(ActivityPersonalDetails.getIntent(this, -1));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      BuildingRepository repository = new BuildingRepository();
      // The presenter gets this activity as its view and a new BuildingRepository.
      this.presenter = new BuildingPinPresenter(this, new PresenterDependencies(repository));
      // Views must exist before setupViews looks them up.
      this.setContentView(R.layout.activity_building_pin);
      this.setupViews();
      this.initializeControls();
      AnalyticsTracker.trackScreen(this, ScreenName.REGISTER_RESIDENTIAL.getKey());
   }

   @Override
   public void onError(String message, int code) {
      // Code 515 also shows the account-locked dialog; every error then shows the warning and
      // hides the spinner, which lets the next tap through.
      if (code == 515) {
         ViewUtils.showAlertDialog(this, this.getString(R.string.registration_login_rate_limited), this.getString(R.string.registration_account_locked), this.getString(R.string.common_ok),
               (dialog, which) -> dialog.dismiss());
      }

      this.warningLabel.setVisibility(0);
      this.progressBar.setVisibility(8);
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
      // Taps pass the 3-second throttle first; a tap is ignored when presenter or building data is
      // missing.
      this.disposable = RxView.clicks(this.continueBtn).throttleFirst(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(click -> ViewUtils.runAction(this, () -> {
               // Ignore taps while a check is already running.
               if (this.progressBar.getVisibility() != View.VISIBLE && this.presenter != null && this.buildingDataModel != null) {
                  this.progressBar.setVisibility(View.VISIBLE);
                  this.presenter.validatePin(this.pinEntry.getText().toString(), this.buildingDataModel.buildingID);
               }
            }));
   }

   @Override
   public void onSuccess() {
      // Clears the warning and spinner before leaving, so the screen is reset when the user
      // returns.
      this.warningLabel.setVisibility(8);
      this.progressBar.setVisibility(8);
      this.startPersonalDetailsActivity();
   }
}
