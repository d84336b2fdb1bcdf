/*
 * Shows a QR scan menu with an event-scan button and visitor scan-in and scan-out buttons. Event
 * scan opens EventScanFragment, while each visitor button records the direction in isScanIN and
 * starts the ZXing IntentIntegrator scanner. makeCallTOAfterScanAPI posts the QR hash with a
 * signin or signout scan type through ApiRequestManager. The reply arrives through update from
 * ScanMenuObservable, which hides the progress bar and then either opens FragmentScanResultTemp or
 * shows an error. The observer is registered in onViewCreated and removed in onDestroy.
 */
package com.dalteza.fusionapplication.feature.scanmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.feature.scanservice.event.EventScanFragment;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.matter.uncommons.R;

import java.util.Observable;
import java.util.Observer;

import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONException;
import org.json.JSONObject;

import observables.ScanMenuObservable;

public class FragmentScanMenu extends CbreFragment implements View.OnClickListener, Observer
{
    private ThemeModel themeModel;
    private ProgressBar progressBar_menu;
    private String screenTitle;
    /**
     * Set by onClick before each scan and read later by makeCallTOAfterScanAPI. It is false by
     * default, so a call made without a prior button press is sent as signout.
     */
    private boolean isScanIN;

    private void addObserver() {
        ScanMenuObservable.getInstance().addObserver(this);
    }

    private void deleteObserver() {
        ScanMenuObservable.getInstance().deleteObserver(this);
    }

    private void getDataFromIntent() {

        themeModel = cbreConfig.getThemeModel();
        // requireArguments throws when the fragment was created without arguments, so instances
        // are expected to come from newInstance.
        screenTitle = requireArguments().getString("screen_title");
    }

    private void initControls() {
        // When StringUtils.isNotEmpty rejects the title, the qr_reader string is shown instead.
        if (StringUtils.isNotEmpty(screenTitle)) {
            cbreToolbar.setTitle(screenTitle);
        } else {
            cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.qr_reader));
        }

        View view = requireView();
        CustomButton btnEventScan = view.findViewById(R.id.btnEventScan);
        btnEventScan.setOnClickListener(this);

        CustomButton btnScanIn = view.findViewById(R.id.btnVisitorScanIn);
        btnScanIn.setOnClickListener(this);

        CustomButton btnScanOut = view.findViewById(R.id.btnVisitorScanOut);
        btnScanOut.setOnClickListener(this);

        View bar = view.findViewById(R.id.bar);
        bar.setBackgroundColor(themeModel.barColor);

        progressBar_menu = view.findViewById(R.id.progressBar_menu);

        FrameLayout frameBanner = view.findViewById(R.id.frame_banner);
        // A positive bannerHeight overrides the layout's banner height, and zero or less keeps the
        // layout value. The int cast drops any fraction, so 120.7 becomes 120.
        if (themeModel.bannerHeight > 0) {
            frameBanner.getLayoutParams().height = (int) themeModel.bannerHeight;
        }
    }

    public static FragmentScanMenu newInstance(String screenTitle) {
        FragmentScanMenu fragment = new FragmentScanMenu();
        Bundle args = new Bundle();
        args.putString("screen_title", screenTitle);
        fragment.setArguments(args);

        return fragment;
    }

    private void startAfterScanActivity(ScanMenuModel model) {
        FragmentScanResultTemp.newInstance(model).display(requireActivity());
    }

    private void startEventActivity() {
        EventScanFragment.newInstance().display(requireActivity());
    }

    private void startScanActivity() {
        // The scanner is started from the host activity, so its result is delivered to that
        // activity rather than to this fragment.
        IntentIntegrator scanner = new IntentIntegrator(requireActivity());
        scanner.setOrientationLocked(false);
        scanner.initiateScan();
    }

    /**
    * Make call to scan menu api with the scanned QR hash
    * @param qrHash Hash of QR
    */
    public void makeCallTOAfterScanAPI(String qrHash) {

        ViewUtils.runWhenOnline(getContext(),
                () -> {
                    // The progress bar is shown inside the block, so it appears only when
                    // ViewUtils.runWhenOnline runs the block. update hides it when
                    // ScanMenuObservable reports back.
                    progressBar_menu.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("qr_hash", qrHash);
                        if (isScanIN) {
                            jsonObject.put("scan_type", "signin");
                        } else {
                            jsonObject.put("scan_type", "signout");
                        }
                    } catch (JSONException e) {
                        // A JSONException is only logged, and the request is still sent with
                        // whatever fields were added before it.
                        e.printStackTrace();
                    }
                    ApiRequestManager.getInstance().requestScanMenu(requireActivity(), jsonObject);
                });
    }

    @Override
    public boolean onBackPressed() {
        // Marks the home tab as checked before the base class handles the back press.
        setBottomNavigationbarHomeChecked();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnEventScan) {
            startEventActivity();
        } else if (view.getId() == R.id.btnVisitorScanIn) {
            isScanIN = true;
            startScanActivity();
        } else if (view.getId() == R.id.btnVisitorScanOut) {
            isScanIN = false;
            startScanActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_scan_menu, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal happens in onDestroy rather than onDestroyView, so the registration outlives the
        // view. Re-adding in a later onViewCreated does no harm, because java.util.Observable
        // ignores an observer it already holds.
        deleteObserver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        addObserver();
        initControls();
        AnalyticsTracker.trackScreen(requireActivity(), ScreenName.QR_SCAN_MENU.getKey());
    }

    @Override
    public void update(Observable o, Object arg) {

        if (o instanceof ScanMenuObservable) {

            progressBar_menu.setVisibility(View.GONE);

            // A null argument is treated as a failed request and shows the generic error string.
            if (arg == null) {
                showError(getStringFromResourceWrapper(R.string.error));
            } else {
                ScanMenuModel model = (ScanMenuModel) arg;
                // The status match ignores case, so SUCCESS and Success also open the result
                // screen. Any other status shows the model's message.
                if (model.status.equalsIgnoreCase("success")) {
                    startAfterScanActivity(model);
                } else {
                    showError(model.message);
                }
            }
        }
    }
}
