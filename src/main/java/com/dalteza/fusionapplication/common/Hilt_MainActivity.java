/*
 * An activity base creates its activity component when it is first needed and injects
 * MainActivity's members once, when the activity first has a context. componentManager builds the
 * manager under double-checked locking. generatedComponent reads the component from that manager,
 * and inject casts it to ActivityInjector to do the injection. The default view-model factory is
 * wrapped by Hilt's activity factory.
 */
package com.dalteza.fusionapplication.common;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.dalteza.fusionapplication.common.base.CbreActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Activity base (what Hilt generates for MainActivity; kept by hand): it holds the activity component
 * and injects MainActivity through ActivityInjector when a context is first available.
 */
public abstract class Hilt_MainActivity extends CbreActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile, so a thread that sees the field as non-null also sees a fully built manager outside
   * the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MainActivity() {
    super();
    // Registered in the constructor, so inject runs as soon as the activity first has a context.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag turns every later call into a no-op, so members are injected only once.
    if (!injected) {
      injected = true;
      ((ActivityInjector) generatedComponent()).injectMain(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
