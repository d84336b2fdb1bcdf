/*
 * Supplies the app's Dagger component through an ApplicationComponentManager. The manager calls
 * the supplier below to build the component with an ApplicationContextModule wrapping this
 * application, and onCreate injects the application into it.
 */
package com.dalteza.fusionapplication.common.base;

import application.ApplicationBase;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

abstract class BaseApplication extends ApplicationBase implements GeneratedComponentManager<Object> {

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponent.builder().contextModule(new ApplicationContextModule(BaseApplication.this)).build();
        }
    });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        ((CbreApplicationInjector) generatedComponent()).injectApplication((CbreApplication) UnsafeCasts.unsafeCast(this));
        // Injection runs before ApplicationBase.onCreate, so injected fields are set by the time
        // that startup code runs. The cast above requires the running application to be a
        // CbreApplication.
        super.onCreate();
    }
}
