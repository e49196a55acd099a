// Stand-in for the AdMob SDK's RequestConfiguration: an empty settings object made by its
// Builder; no ad network behind it.
package com.google.android.gms.ads;

public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {

        public Builder() {
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
