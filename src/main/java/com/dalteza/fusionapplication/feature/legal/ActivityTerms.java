/*
 * Shows one policy's page in a WebView and, depending on Mode, lets the user accept or decline it.
 * createIntent packs the Policy and the Mode as Intent extras, and onCreate reads them back before
 * it builds the views. A tap on Accept or Decline sets the policy's accepted flag and sends the
 * policy through PoliciesStore.updatePolicy. On success the screen returns RESULT_OK with a
 * "result" boolean and finishes. In FORCE_WRITE, pressing back or declining a mandatory policy
 * only shows an alert, so the screen stays open until the user gives an answer it can send.
 */
package com.dalteza.fusionapplication.feature.legal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import theme.ThemeModel;
import theme.ApiError;

import com.dalteza.fusionapplication.common.base.CbreActivity;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import policy.PoliciesStore;

public class ActivityTerms extends CbreActivity implements View.OnClickListener {

    private Policy policy;
    private Mode mode;
    private PoliciesStore policyProvider;
    private ViewGroup progressBar;

    /**
     * READ hides the Accept/Decline row. WRITE allows either answer. FORCE_WRITE blocks back and
     * blocks declining a mandatory policy.
     */
    public enum Mode {
        READ, WRITE, FORCE_WRITE
    }

    private ThemeModel themeModel;
    private String title;

    /**
     * Both values go in as Serializable extras, and getDatFromIntent casts them back. Without the
     * policy extra, onCreate fails when it reads policy.title.
     */
    public static Intent createIntent(Context context, Policy policy, Mode terms) {
        return new Intent(context, ActivityTerms.class)
                .putExtra(LegalConstants.LEGAL_SOURCE_KEY, policy)
                .putExtra(LegalConstants.MODIFIABLE_KEY, terms);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // This order matters because initializeView uses the title, policy link and mode that
        // getDatFromIntent fills in.
        getDatFromIntent();
        initializeView();
    }

    private void getDatFromIntent() {
        themeModel = cbreConfig.getThemeModel();
        policyProvider = PoliciesStore.getInstance();
        Intent passedIntent = getIntent();
        policy = (Policy) passedIntent.getSerializableExtra(LegalConstants.LEGAL_SOURCE_KEY);
        mode = (Mode) passedIntent.getSerializableExtra(LegalConstants.MODIFIABLE_KEY);
        title = policy.title;
    }

    private void initializeView() {
        CbreToolbar cbreToolbar = findViewById(R.id.cbre_toolbar_view);
        cbreToolbar.setTitle(title);
        cbreToolbar.setOnBackClickListener(this::onBackPressed);

        CustomTextView tvAccept = findViewById(R.id.tvAccept);
        ViewUtils.setBackgroundTint(tvAccept, getColor(R.color.btn_agree));
        tvAccept.setOnClickListener(this);

        CustomTextView tvDecline = findViewById(R.id.tvDecline);
        ViewUtils.setBackgroundTint(tvDecline, getColor(R.color.btn_decline));
        tvDecline.setOnClickListener(this);

        progressBar = findViewById(R.id.progress_bar);
        WebView termsWebView = findViewById(R.id.term_webview);
        setupWebView(termsWebView);
        termsWebView.loadUrl(policy.getLink());

        LinearLayout llBottomView = findViewById(R.id.llBottomView);
        // Only READ hides the buttons. WRITE and FORCE_WRITE keep them visible.
        if (mode == Mode.READ) {
            llBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * The result code is always RESULT_OK, and the choice travels in the "result" extra: true for
     * accept, false for decline.
     */
    private void setActivityResult(boolean accept) {
        Intent intent = new Intent();
        intent.putExtra("result", accept);
        setResult(RESULT_OK, intent);
    }

    private void setupWebView(WebView termsWebView) {
        termsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }


            // Hides the spinner and shows a toast built from the policy title, such as "<title>
            // load failed.".
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                showShortToast(title + " load failed.");
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void showConfirmationDialog() {
        ViewUtils.showAlert(
                this, null,
                getString(R.string.policy_force_upgrade_alert),
                getString(R.string.common_ok),
                null,
                true, null
        );
    }

    @Override
    public void onBackPressed() {
        // Any mode other than FORCE_WRITE closes without setting a result. FORCE_WRITE shows the
        // alert instead and keeps the screen open.
        if (mode != Mode.FORCE_WRITE)
            finish();
        else
            showConfirmationDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the Accept and Decline views have this listener, so any id other than tvAccept
        // counts as a decline.
        boolean accept = v.getId() == R.id.tvAccept;
        // Example: FORCE_WRITE with Decline on a mandatory policy shows the alert and sends
        // nothing. Declining a non-mandatory policy in FORCE_WRITE falls through and is sent as
        // declined.
        if (mode == Mode.FORCE_WRITE && !accept && policy.isMandatory) {
            showConfirmationDialog();
        } else {
            // The local policy is changed before the request. If the request fails it keeps the
            // new flag, and the screen stays open so the user can tap again.
            policy.setAccepted(accept);
            progressBar.setVisibility(View.VISIBLE);
            policyProvider.updatePolicy(policy, new ResponseCallback<String>() {
                @Override
                public void onError(ApiError error) {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    showShortToast(error.message);
                }

                @Override
                public void onSuccess(String response) {
                    // The result is set before finish so the calling activity receives the
                    // accept/decline value.
                    setActivityResult(accept);
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    finish();
                }
            });
        }
    }
}
