package com.dalteza.fusionapplication.utility;

import android.content.Context;
import android.util.TypedValue;

import com.dalteza.fusionapplication.common.base.BuildingSource;

/** View and screen helpers shared by the app's screens. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** dp in pixels on this device's screen. */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Where the user's current building is read from. */
    public static BuildingSource buildingSource(Context context) {
        return new BuildingSource(context);
    }
}
