/*
 * Base activity that wires shared app state into every screen. On creation it takes the session
 * config from the application, builds a preferences wrapper and applies the theme to the status
 * bar. While the session is not yet marked ready, it also pushes the Firebase messaging token to
 * the backend. Back presses, including the toolbar home button, go first to the CbreFragment shown
 * in the content container and fall through to the platform only when that fragment does not
 * consume them. A Navigator passed in through the launching intent is kept for subclasses.
 */
package com.dalteza.fusionapplication.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.proxy.sdk.R;

import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.repository.TokenRepository;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.utility.AppSettingsLauncher;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import theme.ApiError;
import theme.ThemeModel;

public abstract class CbreActivity extends AppCompatActivity {

    /**
     * True between onResume and onPause, so subclasses can tell whether the screen is in the
     * foreground.
     */
    protected boolean isResumed = false;

    protected SessionManager cbreConfig;
    protected AppPreferences sharedPrefWrapper;
    protected Navigator navigator;

    protected void initStatusBar(ThemeModel theme) {
        if (theme != null)
            ViewUtils.applyStatusBarTheme(this, theme);

    }

    @Override
    public void onBackPressed() {
        Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.content);

        // The fragment gets first refusal only when it is visible; when its onBackPressed returns
        // true, for example after popping its own back stack, the activity does nothing more.
        if (fragment instanceof CbreFragment
                && fragment.isVisible()
                && ((CbreFragment) fragment).onBackPressed())
            return;

        // Any exception from the default back handling is printed and the press is dropped rather
        // than ending the activity with a crash.
        try {
            super.onBackPressed();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application object must be a CbreApplication; the cast fails for any other
        // application class.
        cbreConfig = (((CbreApplication) getApplication()).getCbreConfig());
        sharedPrefWrapper = new AppPreferences(this);

        super.onCreate(savedInstanceState);

        initStatusBar(cbreConfig.getTheme());

        // Once a token upload succeeds the session is marked ready, so later activities skip the
        // upload; until then each newly created activity tries again.
        if (!cbreConfig.isReady()) {
            sendFirebaseToken();
        }

        // Check if launched from Navigator
        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            navigator = (Navigator) receivedIntent.getSerializableExtra("NAVIGATOR_KEY");
            if (navigator != null) {
                // The extra is removed after it is read so a later read of the same intent does
                // not pick the Navigator up a second time.
                receivedIntent.removeExtra("NAVIGATOR_KEY");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is routed through onBackPressed so it gets the same
        // fragment-first handling as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    protected void showShortToast(String message) {
        ViewUtils.showToast(this, message, Toast.LENGTH_SHORT);
    }

    public void showError(String message) {
        ViewUtils.showErrorDialog(this, message);
    }

    // region Send token to backend

    private void sendFirebaseToken() {
        if (AppSettingsLauncher.shouldSendFirebaseToken(cbreConfig)) {
            // The instance id is fetched asynchronously; a failed fetch or a backend error leaves
            // the session not ready, so the next activity creation retries.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(it -> {
                if (it.isSuccessful()) {
                    TokenRepository tokenRepository = new TokenRepository();
                    String firebaseToken = it.getResult().getToken();

                    tokenRepository.sendToken(firebaseToken, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            cbreConfig.setReady(true);
                        }

                        @Override
                        public void onError(ApiError error) {
                        }
                    });
                }
            });
        }
    }

    // endregion
}
