// Stand-in for the offline-lock access SDK (not served): the Android key provider.
package keystore;

import android.content.Context;

import keys.KeyProvider;

public final class AndroidKeyProvider implements KeyProvider {
  public AndroidKeyProvider(Context context) {
  }
}
