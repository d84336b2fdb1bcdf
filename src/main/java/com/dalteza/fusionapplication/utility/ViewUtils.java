package com.dalteza.fusionapplication.utility;

import android.content.Context;
import android.util.TypedValue;

/** View and screen helpers shared by the app's screens. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** dp in pixels on this device's screen. */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
