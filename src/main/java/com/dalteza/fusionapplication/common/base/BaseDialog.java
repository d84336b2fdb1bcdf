package com.dalteza.fusionapplication.common.base;

import viewmodel.ViewModelFactoryProvider;

/**
 * Collects the view-model component and factory entry point into one type.
 */
public abstract class BaseDialog implements components.ViewModelComponent,
        ViewModelFactoryProvider.EntryPoint,
        generated.ComponentMarker {
}
