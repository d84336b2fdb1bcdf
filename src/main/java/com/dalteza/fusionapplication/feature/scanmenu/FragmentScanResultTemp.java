/*
 * Displays the person behind a scan: their name and company and, when a ScanMenuModel is present,
 * who and which company they are visiting. It reads either a ScanMenuModel or an AfterScanModel
 * from its arguments and prefers the ScanMenuModel whenever it is non-null. newInstance stores
 * only a ScanMenuModel. The return button pops the activity's fragment back stack. The fragment
 * registers with CreateUserStore while its view exists, although update ignores every
 * notification.
 */
package com.dalteza.fusionapplication.feature.scanmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.feature.scanservice.event.AfterScanModel;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import java.util.Observable;
import java.util.Observer;

import observables.CreateUserStore;

public class FragmentScanResultTemp extends CbreFragment implements Observer {

    ThemeModel themeModel;
    ScanMenuModel scanMenuModel;
    AfterScanModel afterScanModel;

    private void addObserver() {
        CreateUserStore.getInstance().addObserver(this);
    }

    private void getDataFromIntent() {
        Bundle bundle = requireArguments();
        // Both lookups use the fully qualified class name as the key, matching newInstance. A
        // model that is absent from the bundle comes back as null.
        scanMenuModel = bundle.getParcelable(ScanMenuModel.class.getName());
        afterScanModel = bundle.getParcelable(AfterScanModel.class.getName());
        themeModel = cbreConfig.getThemeModel(); // get theme info
    }

    private void handleReturn()
    {
        // Pops the most recent entry of the activity's fragment back stack rather than naming this
        // fragment.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Initialize the control by passing theming info and other attributes
     *
     * @param view Parent layout
     */
    private void initializeControls(View view) {

        CustomButton btnReturn = view.findViewById(R.id.btn_return);
        btnReturn.setOnClickListener(v -> handleReturn());

        ViewUtils.applyIcon(R.drawable.verified, requireActivity(), themeModel);

        TextView tvName = view.findViewById(R.id.tvName);
        // The AfterScanModel is used only when no ScanMenuModel was supplied, so one of the two
        // must be present for the name and company to be filled.
        if (scanMenuModel != null) {
            tvName.setText(scanMenuModel.name);
        } else {
            tvName.setText(afterScanModel.fullName);
        }


        TextView tvCompanyName = view.findViewById(R.id.tvCompany);
        if (scanMenuModel != null) {
            tvCompanyName.setText(scanMenuModel.companyName);
        } else {
            tvCompanyName.setText(afterScanModel.company);
        }


        // Only the ScanMenuModel path reveals the visiting rows. With an AfterScanModel they keep
        // whatever visibility the layout gives them.
        if (scanMenuModel != null) {
            // The same variable is reused: the view with ID dummyPerson is made visible first,
            // then the variable is repointed at tvPerson, which is also made visible and given the
            // text. The company-visiting pair below follows the same pattern.
            CustomTextView tvPersonVisiting = view.findViewById(R.id.dummyPerson);
            tvPersonVisiting.setVisibility(View.VISIBLE);
            tvPersonVisiting = view.findViewById(R.id.tvPerson);
            tvPersonVisiting.setVisibility(View.VISIBLE);
            tvPersonVisiting.setText(scanMenuModel.personVisiting);

            CustomTextView tvCompanyVisiting = view.findViewById(R.id.dummyCompanyVisiting);
            tvCompanyVisiting.setVisibility(View.VISIBLE);
            tvCompanyVisiting = view.findViewById(R.id.tvCompanyVisiting);
            tvCompanyVisiting.setVisibility(View.VISIBLE);

            tvCompanyVisiting.setText(scanMenuModel.companyVisiting);
        }
    }


    public static FragmentScanResultTemp newInstance(ScanMenuModel scanMenuModel) {
        FragmentScanResultTemp fragment = new FragmentScanResultTemp();
        Bundle args = new Bundle();
        args.putParcelable(ScanMenuModel.class.getName(), scanMenuModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_scan_result_temp, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        initializeControls(view);
        // Registered after the controls are set up and removed again in onDestroyView, so each
        // view lifetime adds the observer once.
        addObserver();
    }


    /**
     * Notifications from CreateUserStore arrive here and are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    @Override
    public void onDestroyView() {
        CreateUserStore.getInstance().deleteObserver(this);
        super.onDestroyView();
    }


}
