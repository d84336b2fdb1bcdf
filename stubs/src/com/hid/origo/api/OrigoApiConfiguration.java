// Stand-in for the HID Origo mobile keys SDK (not served): the application's id and description and the NFC settings.
package com.hid.origo.api;

import com.hid.origo.api.hce.OrigoNfcConfiguration;

public class OrigoApiConfiguration {

    private final String applicationId;
    private final String applicationDescription;
    private final OrigoNfcConfiguration nfcParameters;

    private OrigoApiConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        applicationDescription = builder.applicationDescription;
        nfcParameters = builder.nfcParameters;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public OrigoNfcConfiguration getNfcParameters() {
        return nfcParameters;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;
        private OrigoNfcConfiguration nfcParameters;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setNfcParameters(OrigoNfcConfiguration nfcParameters) {
            this.nfcParameters = nfcParameters;
            return this;
        }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(this);
        }
    }
}
