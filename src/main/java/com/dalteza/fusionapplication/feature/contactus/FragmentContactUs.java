/*
 * Shows a bottom sheet with the support email address and phone number. Tapping the email opens a
 * mailto URI, tapping the phone starts dialing, and the cancel button closes the sheet. The
 * content view is inflated inside onCreateDialog, and the fragment itself is the click listener
 * for both contact rows.
 */
package com.dalteza.fusionapplication.feature.contactus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.text.ActivityUtils;

import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.LinkHelper;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.matter.uncommons.R;

public class FragmentContactUs extends BottomSheetDialogFragment implements View.OnClickListener {

    private View mContentLayout;
    private ResourceWrapper resourceWrapper = ResourceWrapper.getInstance();

    public static FragmentContactUs newInstance() {
        return new FragmentContactUs();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvEmail) {
            // requireContext throws if the fragment is no longer attached when the click arrives.
            ActivityUtils.openUri(ViewUtils.toMailtoUri(resourceWrapper.getString(R.string.contactus_email_ID)), requireContext());
        } else if (id == R.id.tvPhone) {
            LinkHelper.dialNumber(requireContext(), resourceWrapper.getString(R.string.contactus_phone_number));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // mContentLayout must be assigned before initializeControls runs, because every control is
        // looked up inside it.
        mContentLayout = View.inflate(getContext(), R.layout.fragment_contact_us, null);
        dialog.setContentView(mContentLayout);
        initializeControls(dialog);

        return dialog;
    }

    private void initializeControls(BottomSheetDialog dialog) {
        mContentLayout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        CustomTextView tvEmail = mContentLayout.findViewById(R.id.tvEmail);
        // Each row shows its label string, a space, then the value, and onClick uses that same
        // value resource.
        tvEmail.setText(
                new StringBuilder(resourceWrapper.getString(R.string.contactus_email_dummy))
                        .append(" ")
                        .append(resourceWrapper.getString(R.string.contactus_email_ID))
        );
        tvEmail.setOnClickListener(this);

        CustomTextView tvPhone = mContentLayout.findViewById(R.id.tvPhone);
        tvPhone.setText(
                new StringBuilder(resourceWrapper.getString(R.string.contactus_phone_dummy))
                        .append(" ")
                        .append(resourceWrapper.getString(R.string.contactus_phone_number))
        );
        tvPhone.setOnClickListener(this);
    }
}
