/*
 * Member-less type that joins Hilt's ViewModel component with its ViewModel-factories entry point.
 */
package com.dalteza.fusionapplication.common.base;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class BaseDialog implements dagger.hilt.android.components.ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
