package com.dalteza.fusionapplication.feature.sharedspace.calendar;

/**
 * Injects dependencies into {@link SpaceCalendarFragment}.
 */
public interface SpaceCalendarInjector {

    /**
     * Injects the given fragment.
     * @param fragment is the fragment to be injected
     */
    void inject(SpaceCalendarFragment fragment);
}
