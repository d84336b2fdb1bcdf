package com.dalteza.fusionapplication.common.base;

/**
 * Collects the activity-level injector and entry-point interfaces into one type.
 */
public abstract class BaseActivity implements components.ActivityComponent,
        com.dalteza.fusionapplication.feature.ordering.vendordetails.VendorDetailsInjector,
        com.dalteza.fusionapplication.common.ActivityInjector,
        viewmodel.HiltViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.e_2.a_2,
        generated.ComponentMarker {
}
