/*
 * Base fragment for screens shown in the activity's content container, sharing session config,
 * preferences and resource strings with subclasses. The display methods add the fragment to a
 * CbreActivity, whose back handling then calls this fragment's onBackPressed first; that method
 * pops the fragment back stack when it has entries. onViewCreated hooks up the optional toolbar,
 * finds the activity-wide progress bar that showLoading and hideLoading toggle, and applies the
 * theme colours, so those loading calls do nothing until the view exists.
 */
package com.dalteza.fusionapplication.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import co.proxy.sdk.R;

import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.FragmentUtil;
import com.dalteza.fusionapplication.utility.ViewUtils;
import theme.ThemeModel;
import timber.log.Timber;

public abstract class CbreFragment extends Fragment implements BasePresenter.BaseView {
    protected SessionManager cbreConfig;
    protected AppPreferences sharedPrefWrapper;
    protected ResourceWrapper resourceWrapper = ResourceWrapper.getInstance();
    public CbreToolbar cbreToolbar;
    private ProgressBar progressIndicator;
    private View appProgressBar;

    public CbreFragment() {
        super();
    }

    /**
     * Passes the layout id to Fragment, which inflates that layout as this fragment's view.
     */
    public CbreFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public void display(Activity activity) {
        // The host must be a CbreActivity, because the cast throws for any other activity; all
        // three display methods use R.id.content, the container CbreActivity checks on back press.
        FragmentUtil.addFragment(this, (CbreActivity) activity, R.id.content);
    }

    public void display(Activity activity, boolean addToBackStack) {
        FragmentUtil.addFragmentAnimated(this, (CbreActivity) activity, R.id.content, addToBackStack);
    }

    public void displayModal(Activity activity) {
        FragmentUtil.addModalFragment(this, (CbreActivity) activity, R.id.content,
                FragmentUtil.AnimationMode.NONE);
    }

    protected FragmentRouter getFragmentRouter() {
        Activity activity = getActivity();

        // Returns null when the host does not implement FragmentRouter, so callers must check.
        if (activity instanceof FragmentRouter)
            return (FragmentRouter) activity;

        return null;
    }

    /** The activity this fragment is in; null while detached. */
    protected FragmentActivity getHostActivity() {
        return getActivity();
    }

    protected String getStringFromResourceWrapper(int resourceId, Object... formatArgs) {
        return resourceWrapper.getString(resourceId, formatArgs);
    }

    public boolean goToHomeScreen() {
        Activity activity = getActivity();

        if (activity instanceof MainActivity) {
            FragmentManager fragmentManager = ((MainActivity) activity).getSupportFragmentManager();

            // popBackStack only queues a pop, so the entry count stays the same during the loop;
            // with three entries it queues three pops, clearing the stack back to the root screen.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
            return true;
        }

        // False outside MainActivity, where nothing is popped.
        return false;
    }

    @Override
    public void hideLoading() {
        if (appProgressBar != null) {
            appProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Called when the toolbar menu button is tapped; does nothing unless a subclass overrides it.
     */
    protected void onMenuClicked() {
    }

    public boolean onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();

        // Returns false, so the activity falls back to default back handling, when there is no
        // fragment manager, the stack is empty, or popping throws.
        if (fragmentManager != null && (fragmentManager.getBackStackEntryCount() > 0)) {
            try {
                fragmentManager.popBackStackImmediate();
                // Runs any remaining queued transactions at once, so the screen has settled by the
                // time true is returned.
                fragmentManager.executePendingTransactions();
                return true;
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Config and preferences are set only when a context is available, and before
        // super.onCreate.
        Context context = getContext();
        if (context != null) {
            cbreConfig = ((CbreApplication) context.getApplicationContext()).getCbreConfig();
            sharedPrefWrapper = new AppPreferences(context);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Hides the shared progress bar so a loading state started here does not stay on screen
        // after the fragment stops.
        hideLoading();

        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialise CbreToolbar
        cbreToolbar = view.findViewById(com.matter.uncommons.R.id.cbre_toolbar_view);
        // The toolbar is optional; layouts without cbre_toolbar_view skip this wiring.
        if (cbreToolbar != null) {
            cbreToolbar.setOnBackClickListener(this::onBackPressed);
            cbreToolbar.setOnMenuClickListener(this::onMenuClicked);
            cbreToolbar.showDefaultState();
        }

        Activity parentActivity = getActivity();
        ThemeModel theme = cbreConfig.getTheme();

        if (parentActivity != null) {
            // These views belong to the activity layout, so every fragment in that activity shares
            // them.
            appProgressBar = parentActivity.findViewById(com.matter.uncommons.R.id.app_progress_bar);
            progressIndicator = parentActivity.findViewById(com.matter.uncommons.R.id.progressIndicator);
            progressIndicator.getIndeterminateDrawable().setColorFilter(theme.primaryColor, PorterDuff.Mode.SRC_ATOP);
        }

        // The background is set only when the theme defines a colour; otherwise the layout's own
        // background stays.
        if (theme.backgroundColor != null)
            view.setBackgroundColor(theme.backgroundColor);
    }

    protected boolean setBottomNavigationbarHomeChecked() {
        Activity activity = getActivity();

        // Reports whether the host was a MainActivity whose home tab could be checked.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHomeChecked();
            return true;
        }
        return false;
    }

    protected void showShortToast(String message) {
        ViewUtils.showToast(getContext(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError(int resourceId) {
        // Resolves the string through ResourceWrapper and shows it in the same error dialog as the
        // text variant.
        showError(getStringFromResourceWrapper(resourceId));
    }

    @Override
    public void showError(String message) {
        ViewUtils.showErrorDialog(getContext(), message);
    }

    @Override
    public void showLoading() {
        if (appProgressBar != null) {
            appProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /** The root of this fragment's layout (null outside onCreateView..onDestroyView). */
    public View getContentView() {
        return getView();
    }

    /** The activity hosting this fragment (null while detached). */
    public Context getHostContext() {
        return getActivity();
    }
}
