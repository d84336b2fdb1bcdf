/*
 * Shows the entry screen of the tenant request flow: a themed icon and two buttons that open
 * either the first wizard step or the list of existing requests. The title comes from the
 * "screen_title" argument that newInstance sets, and the theme comes from the application's
 * config. onViewCreated reads both before it builds the controls, because the button styling reads
 * the theme, and then records a screen view.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.DrawableIds;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

public class FragmentTSRWelcome extends CbreFragment implements View.OnClickListener {
    /**
     * Read from the application's config in getDataFromIntent; initControlls dereferences it, so
     * it must be set before the controls are built.
     */
    private ThemeModel themeModel;
    private String screenTitle;

    public FragmentTSRWelcome() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tsr_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        initControlls();
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.TSR_HOME.getKey());
    }

    private void getDataFromIntent() {
        // The cast requires the application object to be a CbreApplication; any other type throws
        // ClassCastException.
        CbreApplication application = (CbreApplication) requireContext().getApplicationContext();
        themeModel = application.getCbreConfig().getThemeModel();
        // requireArguments throws when no arguments were set, as happens with the bare
        // constructor; a missing key yields null, which initControlls replaces with the default
        // title.
        screenTitle = requireArguments().getString("screen_title");
    }

    private void initControlls() {
        // A null or empty title falls back to the tenant request string resource.
        if (StringUtils.hasText(screenTitle)) {
            cbreToolbar.setTitle(screenTitle);
        } else {
            cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.tenant_request));
        }

        View root = requireView();
        ImageView imgTsr = root.findViewById(R.id.imgTsr);
        imgTsr.setImageDrawable(getResources().getDrawable(DrawableIds.getTsrIcon()));
        // The same icon id set on the image above is passed here together with the theme.
        ViewUtils.applyIconTheme(DrawableIds.getTsrIcon(), requireContext(), themeModel);

        CustomTextView btnStartWizard = root.findViewById(R.id.btnStartWizard);
        // Both buttons take the primary button colour and send their taps to this fragment's
        // onClick.
        ViewUtils.applyButtonStyle(btnStartWizard, themeModel.primaryButtonColor);
        btnStartWizard.setOnClickListener(this);

        CustomTextView btnViewRequest = root.findViewById(R.id.btnViewRequest);
        ViewUtils.applyButtonStyle(btnViewRequest, themeModel.primaryButtonColor);
        btnViewRequest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view ids, so only the two buttons registered in initControlls lead
        // anywhere, and only the request list path logs an analytics event.
        if (v.getId() == R.id.btnStartWizard) {
            startTSRWizardOneFragment();
        } else if (v.getId() == R.id.btnViewRequest) {
            startListingFragment();
            AnalyticsTracker.trackEvent(getContext(), EventName.TSR_SERVICE_REQUEST_VIEWED.getKey(), EventCategory.TSR.getKey(), null);
        }
    }

    private void startListingFragment() {
        FragmentTSRRequestList.newInstance().display(requireActivity());
    }

    private void startTSRWizardOneFragment() {
        FragmentTSRWizardOne.newInstance().display(requireActivity());
    }

    /**
     * The title goes into the arguments bundle under "screen_title", so it survives fragment
     * re-creation and getDataFromIntent reads it back; a null title is stored as is and later
     * replaced by the default.
     */
    public static FragmentTSRWelcome newInstance(String screenTitle) {
        FragmentTSRWelcome fragmentTSRWelcome = new FragmentTSRWelcome();
        Bundle args = new Bundle();
        args.putString("screen_title", screenTitle);
        fragmentTSRWelcome.setArguments(args);
        return fragmentTSRWelcome;
    }
}
