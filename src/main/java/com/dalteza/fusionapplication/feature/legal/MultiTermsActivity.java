/*
 * Lists the vendor policies from PoliciesStore with one checkbox per vendor and a "select all"
 * checkbox above them. Ticking a row changes that VendorPolicy's accepted flag, and the select-all
 * box sets every vendor through policies.setAllAccepted. In WRITE mode an Accept button sends the
 * whole Policies object with updatePolicies and then goes back. In READ mode, going back saves the
 * policies locally and returns RESULT_OK. Tapping a vendor's text opens that policy in
 * ActivityTerms in READ mode. checkboxUserInteraction tells select-all changes made by code apart
 * from taps made by the user.
 */
package com.dalteza.fusionapplication.feature.legal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import theme.ApiError;
import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.CbreActivity;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.PolicyCheckboxLayout;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.data.policy.VendorPolicy;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import policy.PoliciesStore;

import java.util.ArrayList;
import java.util.List;

public class MultiTermsActivity extends CbreActivity {
    public enum Mode {READ, WRITE}

    private Policies policies;
    private Mode mode;
    private VendorPolicyAdapter adapter;
    private PolicyCheckboxLayout selectAll;
    /**
     * Starts true. updateSelectAllCheckbox sets it false just before it changes the select-all box
     * from code, and the select-all listener sets it back to true after each call.
     */
    private boolean checkboxUserInteraction = true;

    private ViewGroup progressBar;

    public static Intent createIntent(Context context, Mode terms) {
        return new Intent(context, MultiTermsActivity.class)
                .putExtra(LegalConstants.MODIFIABLE_KEY, terms);
    }

    private void setupBottomLayout() {
        // Reads the mode first, so onBackPressed can branch on it. In READ mode progressBar is
        // never looked up and stays null.
        mode = (Mode) getIntent().getSerializableExtra(LegalConstants.MODIFIABLE_KEY);
        if (mode == Mode.WRITE) {
            LinearLayout bottomLayout = findViewById(R.id.llBottomView);
            progressBar = findViewById(R.id.progress_bar);
            bottomLayout.setVisibility(View.VISIBLE);
            CustomTextView tvAccept = findViewById(R.id.tvAccept);
            ViewUtils.setBackgroundTint(tvAccept, getResources().getColor(R.color.btn_agree));
            // The handler reads the policies field when the button is clicked, so it sees the
            // instance loaded later in onCreate along with all edits made since.
            tvAccept.setOnClickListener(btn -> {
                progressBar.setVisibility(View.VISIBLE);
                PoliciesStore.getInstance().updatePolicies(policies, new ResponseCallback<String>() {
                    @Override
                    public void onError(ApiError error) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        showShortToast(error.message);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        // In WRITE mode onBackPressed only finishes, without saving locally or
                        // setting a result.
                        onBackPressed();
                    }
                });
            });
        }
    }

    @Override
    public void onBackPressed() {
        // READ saves any checkbox edits to the store and reports RESULT_OK. Any other mode,
        // including a missing extra, just finishes.
        if (mode == Mode.READ) {
            PoliciesStore.getInstance().savePolicies(policies);
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_terms);
        ThemeModel themeModel = cbreConfig.getThemeModel();
        RelativeLayout root = findViewById(R.id.root_layout);
        root.setBackgroundColor(themeModel.backgroundColor);
        ViewUtils.applyTheme(root, themeModel);
        CbreToolbar cbreToolbar = findViewById(R.id.cbre_toolbar_view);
        cbreToolbar.setBackgroundColor(Color.TRANSPARENT);
        cbreToolbar.setTitle(cbreConfig.getLabels().globalVendorsTitle);
        Drawable d = getDrawable(R.drawable.right_arrow);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        setupBottomLayout();
        // Must be loaded before the adapter is built, because the adapter's constructor copies
        // policies.vendorPolicies.
        policies = PoliciesStore.getInstance().getPolicies();
        RecyclerView rvVendors = findViewById(R.id.vendors_list);
        rvVendors.setAdapter(adapter = new VendorPolicyAdapter());
        selectAll = findViewById(R.id.select_all_checkbox);
        // The initial state is set before the listener is attached, so it never triggers
        // setAllAccepted.
        selectAll.setChecked(policies.areAllAccepted());
        selectAll.setPolicyText(getString(R.string.select_all));
        selectAll.setOnPolicyClickListener(new PolicyCheckboxLayout.OnPolicyClickListener() {
            @Override
            public void onCheckChanged(boolean isSelected) {
                // Skip the change when it came from updateSelectAllCheckbox rather than the user
                if (checkboxUserInteraction) {
                    policies.setAllAccepted(isSelected);
                    // After setAllAccepted, redraws every row so each checkbox shows its vendor's
                    // new state.
                    adapter.notifyDataSetChanged();
                }
                checkboxUserInteraction = true;
            }

            @Override
            public void onTextClick() {
            }
        });
        AnalyticsTracker.trackScreen(this, ScreenName.T_C_VENDOR_LIST.getKey());
    }

    private class VendorPolicyAdapter extends RecyclerView.Adapter<VendorPolicyAdapter.PolicyViewHolder> {
        /**
         * A separate list, but it holds the same VendorPolicy objects as policies.vendorPolicies,
         * so edits made through a row change the data that gets saved or sent.
         */
        private List<VendorPolicy> vendorPolicies = new ArrayList<>();

        private VendorPolicyAdapter() {
            vendorPolicies.addAll(policies.vendorPolicies);
        }

        @Override
        public PolicyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.policy_checkbox_item, parent, false);
            return new PolicyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PolicyViewHolder holder, int position) {
            // The row position goes along so the row's listener can find its entry in
            // vendorPolicies.
            holder.bindPolicy(vendorPolicies.get(position), position);
        }

        @Override
        public int getItemCount() {
            return vendorPolicies.size();
        }

        class PolicyViewHolder extends RecyclerView.ViewHolder {
            private PolicyCheckboxLayout checkboxLayout;

            private PolicyViewHolder(View itemView) {
                super(itemView);
                checkboxLayout = itemView.findViewById(R.id.policy_layout);
            }

            private void bindPolicy(VendorPolicy policy, int position) {
                checkboxLayout.setPolicyText(policy.title);
                checkboxLayout.setOnPolicyClickListener(new PolicyCheckboxLayout.OnPolicyClickListener() {
                    @Override
                    public void onCheckChanged(boolean isSelected) {
                        // Updates the entry at the position this row was bound for, then syncs the
                        // select-all box with the new totals.
                        vendorPolicies.get(position).setAccepted(isSelected);
                        updateSelectAllCheckbox();
                    }

                    @Override
                    public void onTextClick() {
                        // Opens this vendor's policy read-only, with no Accept/Decline buttons
                        // shown.
                        startActivity(ActivityTerms.createIntent(MultiTermsActivity.this, policy, ActivityTerms.Mode.READ));
                    }
                });
                // Set after the row's own listener, so a recycled row does not tell its earlier policy.
                checkboxLayout.setChecked(policy.isAccepted());
            }
        }
    }

    /**
     * Example: three vendors are all accepted and the user unticks one. areAllAccepted is false
     * while select-all is ticked, so the flag is cleared and the box is unticked. The listener
     * then skips setAllAccepted, and the other two vendors stay accepted. Without the flag,
     * unticking one vendor would untick them all.
     */
    private void updateSelectAllCheckbox() {
        boolean selected = policies.areAllAccepted();
        // Does nothing when the box already matches, which leaves the flag true for the next user
        // tap.
        if (selectAll != null && selectAll.isPolicyChecked() != selected) {
            checkboxUserInteraction = false;
            selectAll.setChecked(selected);
        }
    }
}
