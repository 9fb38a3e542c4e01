package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request: the ad network is not served here, so a request carries
 * nothing.
 */
public class AdRequest {

    public static class Builder {
        /** Adds a test device id; there is no ad network to tell. */
        public Builder c(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
