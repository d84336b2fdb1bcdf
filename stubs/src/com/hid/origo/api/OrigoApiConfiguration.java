// Stand-in for the HID Origo mobile keys SDK (not served): the SDK's configuration.
package com.hid.origo.api;

import com.hid.origo.api.hce.OrigoNfcConfiguration;

public class OrigoApiConfiguration {
    public final String applicationId;
    public final String applicationDescription;
    public final OrigoNfcConfiguration nfcConfiguration;

    OrigoApiConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        applicationDescription = builder.applicationDescription;
        nfcConfiguration = builder.nfcConfiguration;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;
        private OrigoNfcConfiguration nfcConfiguration;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setNfcParameters(OrigoNfcConfiguration nfcConfiguration) {
            this.nfcConfiguration = nfcConfiguration;
            return this;
        }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(this);
        }
    }
}
