package com.dalteza.fusionapplication.common.base;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

/**
 * Collects the activity-retained component interfaces into one type.
 */
public abstract class BaseViewModel implements components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.a_2.a_3,
        ActivityRetainedComponentManager.c_2, generated.ComponentMarker {
}
