/*
 * Registration screen where the user types or picks their company, or apartment for two clients,
 * from the building's tenant list. onCreate loads config, then display strings, then controls,
 * because initControls reads both. Continue taps, throttled and subscribed only while resumed, and
 * the guest access link both go to validateTenantName, which finds the tenant index
 * case-insensitively. It stores that tenant's PIN flag and opens TenancyPinActivity or
 * ActivityPersonalDetails with the index.
 */
package com.dalteza.fusionapplication.feature.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.TransparentStatusBarActivity;
import com.dalteza.fusionapplication.common.consts.AppClientConfig;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.feature.registration.tenancy.TenancyPinActivity;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import app.text.RecyclerViewUtils;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ActivityChooseTenant extends TransparentStatusBarActivity {
   private CustomTextView btn_continue;
   private BuildingDataModel buildingDataModel;
   private String companyNameLabel;
   private Disposable disposable;
   private AutoCompleteTextView et_tenant;
   private List<String> listCompanyName;
   /**
    * Index into buildingDataModel.tenantList of the last matched tenant, or -1 after a failed
    * match; passed on to the next screens.
    */
   private int tenantPosition;
   private ThemeModel themeModel;
   private String toastTenantEmptyMessage;
   private String toastTenantNotFoundMessage;
   private TextView tvCompanyName;

   public static Intent getIntent(Context context) {
      return new Intent(context, ActivityChooseTenant.class);
   }

   /**
    * Reads from cbreConfig, not from the launching Intent.
    */
   private void getIntentData() {
      this.buildingDataModel = this.cbreConfig.getBuildingDataModel();
      this.themeModel = this.cbreConfig.getThemeModel();
   }

   private void initControls() {
      CoordinatorLayout mainLayout = this.findViewById(R.id.mainLayout);
      mainLayout.setBackgroundColor(this.themeModel.backgroundColor);
      this.tvCompanyName = this.findViewById(R.id.dummy_state);
      this.tvCompanyName.setText(this.companyNameLabel);
      ViewUtils.applyTheme(mainLayout, this.themeModel);
      ViewUtils.tintBackground((RelativeLayout)this.findViewById(R.id.rlTenant), this.themeModel.accentColor);
      this.btn_continue = this.findViewById(R.id.btn_continue);
      ((GradientDrawable)this.btn_continue.getBackground()).setColor(this.themeModel.accentColor);
      this.et_tenant = this.findViewById(R.id.et_tenant);
      // Suggestions appear only after this many typed characters, taken from the building config.
      this.et_tenant.setThreshold(this.buildingDataModel.clientHintChars);
      CustomTextView guestVisitor = this.findViewById(R.id.guest_visitor);
      CustomTextView guestAccess = this.findViewById(R.id.guest_access);
      boolean hasVisitorTenant;
      // The guest links are hidden only when both the visitor tenant id and name are empty;
      // otherwise guest access fills in the visitor tenant name and validates it at once.
      if (!StringUtils.isNotEmpty(this.buildingDataModel.visitorTenantId) && !StringUtils.isNotEmpty(this.buildingDataModel.visitorTenantName)) {
         guestAccess.setVisibility(8);
         guestVisitor.setVisibility(8);
         hasVisitorTenant = false;
      } else {
         guestAccess.setOnClickListener(view -> {
            this.et_tenant.setText(this.buildingDataModel.visitorTenantName);
            this.validateTenantName(this.buildingDataModel.visitorTenantName);
         });
         hasVisitorTenant = true;
      }

      this.listCompanyName = new ArrayList<>();
      // A lone tenant is pre-filled, so Continue can be tapped without typing.
      if (this.buildingDataModel.tenantList.size() == 1) {
         CompanyModel company = (CompanyModel)this.buildingDataModel.tenantList.get(0);
         this.listCompanyName.add(company.getName());
         this.et_tenant.setText(company.getName());
         this.tenantPosition = 0;
      } else {
         Iterator<CompanyModel> tenants = this.buildingDataModel.tenantList.iterator();

         while(tenants.hasNext()) {
            CompanyModel company = tenants.next();
            // A tenant whose display name and name differ, ignoring case, adds both, so either can
            // be typed; e.g. "Acme" and "Acme Pty Ltd" give two entries, while "ACME" and "acme"
            // give one entry from getName().
            if (StringUtils.isNotEmpty(company.companyDisplayName) && StringUtils.isNotEmpty(company.companyName) && !company.companyDisplayName.equalsIgnoreCase(company.companyName)) {
               this.listCompanyName.add(company.companyDisplayName);
               this.listCompanyName.add(company.companyName);
            } else if (StringUtils.isNotEmpty(company.getName())) {
               this.listCompanyName.add(company.getName());
            }
         }

         // With one tenant plus the visitor tenant, pre-fill the entry that is not the visitor tenant.
         if (this.listCompanyName.size() == 2 && hasVisitorTenant) {
            Iterator<String> names = this.listCompanyName.iterator();

            while(names.hasNext()) {
               String name = names.next();
               if (!name.equalsIgnoreCase(this.buildingDataModel.visitorTenantName)) {
                  this.et_tenant.setText(name);
                  break;
               }
            }
         }
      }

      // Hides the keyboard once a suggestion is picked.
      this.et_tenant.setOnItemClickListener((parent, view, position, id) -> RecyclerViewUtils.hideKeyboard(this.et_tenant));
      this.et_tenant.setDropDownBackgroundDrawable(new ColorDrawable(this.themeModel.accentColor));
      // Negative offset draws the dropdown 50 px higher.
      this.et_tenant.setDropDownVerticalOffset(-50);
      ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item_initial, this.listCompanyName);
      this.et_tenant.setAdapter(adapter);
      this.et_tenant.setOnClickListener(view -> this.et_tenant.setAdapter(adapter));
   }

   private void initDisplayStrings() {
      // These two clients use apartment wording for the label and both error messages.
      if (AppClientConfig.currentClient == AppConsts.CLIENT.MELBOURNE_QUARTER || AppClientConfig.currentClient == AppConsts.CLIENT.THE_CAMELLIAS) {
         this.companyNameLabel = this.getString(R.string.enter_apartment_number);
         this.toastTenantEmptyMessage = this.getString(R.string.toast_apartment);
         this.toastTenantNotFoundMessage = this.getString(R.string.toast_match_apartment);
      } else {
         this.companyNameLabel = this.getString(R.string.your_company_name);
         this.toastTenantEmptyMessage = this.getString(R.string.toast_company);
         this.toastTenantNotFoundMessage = this.getString(R.string.toast_match_company);
      }

   }

   /**
    * The company id is used only by the PIN screen; the personal details screen receives just the
    * tenant index.
    */
   private void proceedToNextStep(boolean tenancyPinEnabled, String companyId) {
      if (tenancyPinEnabled) {
         this.startActivity(TenancyPinActivity.getIntent(this, companyId, this.tenantPosition));
      } else {
         this.startPersonalDetailActivity();
      }

   }

   private void startPersonalDetailActivity() {
      this.startActivity(ActivityPersonalDetails.getIntent(this, this.tenantPosition));
   }

   /**
    * Empty or null input shows the empty message. Otherwise the list is scanned in order and the
    * first tenant whose name or display name equals the input, ignoring case, wins, so both
    * suggestion entries of a tenant resolve to the same index. E.g. "acme" against a tenant at
    * index 3 with display name "Acme" sets tenantPosition 3 and saves that tenant's PIN flag
    * before moving on.
    */
   private void validateTenantName(String tenantName) {
      if (tenantName != null && !tenantName.equals("")) {
         // Reset so that an index from an earlier match cannot survive a miss.
         this.tenantPosition = -1;
         String companyId = "";
         boolean tenancyPinEnabled = false;

         for(int i = 0; i < this.buildingDataModel.tenantList.size(); ++i) {
            CompanyModel company = (CompanyModel)this.buildingDataModel.tenantList.get(i);
            if (tenantName.equalsIgnoreCase(company.companyName) || tenantName.equalsIgnoreCase(company.companyDisplayName)) {
               this.tenantPosition = i;
               tenancyPinEnabled = company.tenancyPinEnabled;
               this.sharedPrefWrapper.setTenancyPinEnabled(tenancyPinEnabled);
               companyId = company.companyID;
               break;
            }
         }

         // Still -1 means no tenant matched.
         if (this.tenantPosition < 0) {
            this.showError(this.toastTenantNotFoundMessage);
         } else {
            this.proceedToNextStep(tenancyPinEnabled, companyId);
         }

      } else {
         this.showError(this.toastTenantEmptyMessage);
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_choose_tenant);
      this.getIntentData();
      this.initDisplayStrings();
      this.initControls();
      AnalyticsTracker.trackScreen(this, ScreenName.REGISTER_COMPANY.getKey());
   }

   @Override
   protected void onPause() {
      super.onPause();
      Disposable current = this.disposable;
      // Disposed in onPause because onResume subscribes again each time.
      if (current != null && !current.isDisposed()) {
         this.disposable.dispose();
         this.disposable = null;
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      // throttleFirst lets the first tap through and drops any further taps for 3 seconds, so one
      // burst of taps starts only one screen.
      this.disposable = RxView.clicks(this.btn_continue).throttleFirst(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(click -> this.validateTenantName(this.et_tenant.getText().toString().trim()));
   }
}
