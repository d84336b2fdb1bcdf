/*
 * Adapts an SdkConfiguration to SdkOptions, reading each option from it on every call.
 */
package app.access;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

import model.SdkConfiguration;

/**
 * The options of a configuration given to AccessSdk.configure; the client id is its subscription key.
 */
final class SdkConfig implements SdkOptions {
  private final SdkConfiguration configuration;

  SdkConfig(SdkConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public Application getApplication() {
    return configuration.getApplication();
  }

  @Override
  public Context getContext() {
    // The context is the configuration's application itself.
    return configuration.getApplication();
  }

  @Override
  public HashMap<String, String> getAttributes() {
    return configuration.getAttributes();
  }

  @Override
  public UUID getClientId() {
    // The subscription key serves as the client id.
    return configuration.getSubscriptionKey();
  }
}
