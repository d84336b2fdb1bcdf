// Stand-in for androidx.security:security-crypto (not served): the master key's description, as the callers build it.
package androidx.security.crypto;

import android.content.Context;

public final class MasterKey {

    public enum KeyScheme { AES256_GCM }

    private final KeyScheme keyScheme;

    private MasterKey(KeyScheme keyScheme) {
        this.keyScheme = keyScheme;
    }

    public KeyScheme getKeyScheme() {
        return keyScheme;
    }

    public static final class Builder {
        /**
         * Defaults to AES256_GCM here, while androidx's build() throws unless a key scheme or spec
         * was set.
         */
        private KeyScheme keyScheme = KeyScheme.AES256_GCM;

        public Builder(Context context) {
        }

        public Builder setKeyScheme(KeyScheme keyScheme) {
            this.keyScheme = keyScheme;
            return this;
        }

        public MasterKey build() {
            return new MasterKey(keyScheme);
        }
    }
}
