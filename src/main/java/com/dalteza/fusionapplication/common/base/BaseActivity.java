/*
 * Declares no members; it gathers Hilt's activity component and entry points with the app's
 * VendorDetailsInjector and ActivityInjector into one abstract type.
 */
package com.dalteza.fusionapplication.common.base;

public abstract class BaseActivity implements dagger.hilt.android.components.ActivityComponent,
        com.dalteza.fusionapplication.feature.ordering.vendordetails.VendorDetailsInjector,
        com.dalteza.fusionapplication.common.ActivityInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
