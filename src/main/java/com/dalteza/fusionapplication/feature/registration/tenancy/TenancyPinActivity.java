/*
 * Collects a tenancy PIN and submits it for the configured building and the tenant named in the
 * launching intent, then opens personal details when the check succeeds. onCreate wires a
 * TenancyPinModel over a new BuildingRepository into a TenancyPinPresenter, with this activity as
 * its view. Results come back through the onSuccess and onError overrides of
 * TenancyPinPresenter.TenancyPinView. The progress bar doubles as an in-flight flag: a click
 * submits only while the bar is hidden, and both result callbacks hide it again. The click
 * subscription exists only between onResume and onPause.
 */
package com.dalteza.fusionapplication.feature.registration.tenancy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.dalteza.fusionapplication.feature.registration.ActivityPersonalDetails;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TenancyPinActivity extends TransparentStatusBarActivity implements TenancyPinPresenter.TenancyPinView
{
    private TenancyPinPresenter presenter;

    private CustomTextView continueBtn;
    private TextView warningLabel;
    private CustomEditText pinEntry;
    private ProgressBar progressBar;

    private String tenantId = "";
    /**
     * Defaults to 0 when the intent has no tenantPosition extra. It is forwarded to
     * ActivityPersonalDetails and is not sent with the PIN.
     */
    private int tenantPosition;

    /**
     * Holds the click subscription created in onResume so that onPause can dispose it. It is set
     * back to null after disposal.
     */
    private Disposable disposable;
    private ThemeModel themeModel;
    private BuildingDataModel buildingDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TenancyPinModel model = new TenancyPinModel(new BuildingRepository());
        presenter = new TenancyPinPresenter(this, model);

        tenantId = getIntent().getStringExtra("tenantId");
        tenantPosition = getIntent().getIntExtra("tenantPosition", 0);
        setContentView(R.layout.activity_tenancy_pin);

        // setupViews must run before initializeControls, because initializeControls reads
        // themeModel and continueBtn. If the order were reversed, continueBtn would still be null.
        setupViews();
        initializeControls();
    }

    /**
     * Builds the launch intent. The extra keys must match the ones that onCreate reads.
     */
    public static Intent getIntent(Context context, String tenantId, int tenantPosition)
    {
        Intent intent = new Intent(context, TenancyPinActivity.class);
        intent.putExtra("tenantId", tenantId);
        intent.putExtra("tenantPosition", tenantPosition);
        return intent;
    }

    private void initializeControls()
    {
        CoordinatorLayout parent = findViewById(R.id.mainLayout);

        // Without a theme the layout's default colours stay, but the button text styling below is
        // still applied.
        if(themeModel != null)
        {
            parent.setBackgroundColor(themeModel.backgroundColor);
            ViewUtils.applyTheme(parent, themeModel);
            continueBtn.setThemeModel(themeModel);
        }

        continueBtn.setTextStyling(getString(R.string.button_registration_tag));
    }

    private void setupViews()
    {
        themeModel = cbreConfig.getThemeModel();
        buildingDataModel = cbreConfig.getBuildingDataModel();
        pinEntry = findViewById(R.id.pin_entry);
        warningLabel = findViewById(R.id.incorrect_pin_warning);

        if(themeModel != null && themeModel.textColor != null)
        {
            warningLabel.setTextColor(themeModel.textColor);
        }

        progressBar = findViewById(R.id.progressBar_building);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        continueBtn = findViewById(R.id.btn_continue);
    }

    private void startPersonalDetailsActivity()
    {
        // Only the tenant position is passed on, and the tenant ID stays with this screen.
        startActivity(ActivityPersonalDetails.getIntent(this,tenantPosition));
    }

    @Override
    public void onSuccess()
    {
        warningLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        startPersonalDetailsActivity();
    }

    @Override
    public void onError(String errorMessage, int code)
    {
        // Code 515 also shows a dialog that only dismisses, built from the rate-limited and
        // account-locked strings. Every error, 515 included, still shows the incorrect-PIN warning
        // and hides the progress bar, so the button can be pressed again.
        if(code == 515)
        {
            ViewUtils.showDialog(TenancyPinActivity.this,
                    getString(R.string.registration_login_rate_limited),
                    getString(R.string.registration_account_locked),
                    getString(R.string.common_ok),
                    (dialog, which) -> { dialog.dismiss(); });
        }

        warningLabel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Disposing stops click delivery while paused. It also lets onResume create a fresh
        // subscription without stacking a second one.
        if(disposable != null && !disposable.isDisposed())
        {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // throttleFirst passes the first click and drops any further clicks for three seconds. For
        // example, taps at 0 s, 1 s and 3.5 s yield clicks at 0 s and 3.5 s. observeOn keeps
        // handling on the main thread because the handler touches views.
        disposable = com.jakewharton.rxbinding2.view.RxView.clicks(continueBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(o -> {
                    // A visible progress bar means a request is pending, so repeat clicks are
                    // ignored until a result hides it. Clicks are also ignored when no building
                    // data model is configured.
                    if (progressBar.getVisibility() != View.VISIBLE && presenter != null && buildingDataModel != null)
                    {
                        progressBar.setVisibility(View.VISIBLE);
                        presenter.verifyPin(pinEntry.getText().toString(), buildingDataModel.buildingID, tenantId);
                    }
                });
    }
}
