package com.dalteza.fusionapplication.feature.sharedspace.calendar;

/** The key of SpaceCalendarViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class SpaceCalendarViewModelKey {

    private SpaceCalendarViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarViewModel";
    }
}
