/*
 * Member-less abstract type that joins CbreApplicationInjector with Hilt's fragment-context-fix
 * entry point and its activity-retained component builder entry point.
 */
package com.dalteza.fusionapplication.common.base;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;

public abstract class BaseActivityRetained implements CbreApplicationInjector,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
