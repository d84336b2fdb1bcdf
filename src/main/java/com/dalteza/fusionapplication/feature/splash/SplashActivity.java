/*
 * Supplies one splash drawable as the only background choice for the shared splash flow.
 */
package com.dalteza.fusionapplication.feature.splash;

import com.matter.uncommons.R;

public class SplashActivity extends SplashBaseActivity {

    @Override
    protected int[] getSplashDrawableIds() {
        return new int[]{R.drawable.splash};
    }
}
