package app.access;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

/**
 * What a session is built from.
 */
interface SdkOptions {
  Application getApplication();

  Context getContext();

  HashMap<String, String> getAttributes();

  UUID getClientId();
}
