package com.dalteza.fusionapplication.common.base;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

/**
 * Collects the application-level injector and entry-point interfaces into one type.
 */
public abstract class BaseActivityRetained implements CbreApplicationInjector,
        contextfix.ContextFixUtil.EntryPoint,
        ActivityRetainedComponentManager.b_2,
        generated.ComponentMarker {
}
