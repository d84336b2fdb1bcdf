package com.dalteza.fusionapplication.utility;

import com.dalteza.fusionapplication.data.model.response.LinkResponse;
import com.dalteza.fusionapplication.feature.menu.MenuModel;

/** What screens ask of the activity that hosts them (MainActivity) to open other screens. */
public interface FragmentRouter {
    void startFragmentHome();

    void startHidMainFragment(int page);

    void startMyQRCodeFragment();

    void startFeedbackFragment();

    void startEventScanFragment();

    void startFragmentOnAction(String action, MenuModel menuModel, String itemId);

    void startFragmentWithLink(LinkResponse linkResponse);

    void startConciergeFragment(String title, String itemId);
}
