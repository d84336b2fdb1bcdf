/*
 * Walks through the force-upgrade policies from PoliciesStore one at a time. For each one it opens
 * ActivityTerms in FORCE_WRITE with request code 123. Every return with that code opens the next
 * policy, whatever the result was. When the list is empty the activity finishes.
 */
package com.dalteza.fusionapplication.feature.legal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalteza.fusionapplication.common.base.CbreActivity;
import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.utility.StringUtils;

import java.util.List;

import policy.PoliciesStore;

/**
 * This is a non visual activity.
 * Activity which we upgrade force upgrade policies one by one
 **/
public class PolicyUpgradeActivity extends CbreActivity {

    private List<Policy> forceUpgradePolicies;

    public static Intent getIntent(Context context) {
        return new Intent(context, PolicyUpgradeActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked. Accepting, declining, or leaving without a result all
        // move on to the next policy.
        if (requestCode == 123) {
            handleForceUpgrade();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceUpgradePolicies = PoliciesStore.getInstance().getForceUpgradePolicies();
        handleForceUpgrade();
    }

    private void handleForceUpgrade() {
        // remove(0) takes each policy from the head of the list, so each is shown once. Example:
        // with two policies, onCreate shows the first, the first return shows the second, and the
        // second return finishes.
        if (StringUtils.hasItems(forceUpgradePolicies)) {
            startActivityForResult(
                    ActivityTerms.createIntent(this, forceUpgradePolicies.remove(0),
                            ActivityTerms.Mode.FORCE_WRITE),
                    123);
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }
}
