package com.dalteza.fusionapplication.utility;

import com.matter.uncommons.R;

/** The drawables screens show by purpose rather than by name. */
public final class DrawableIds {

    private DrawableIds() {
    }

    /** The tenant service requests' icon (the building). */
    public static int getTsrIcon() {
        return R.drawable.ic_tsr_building_success;
    }
}
