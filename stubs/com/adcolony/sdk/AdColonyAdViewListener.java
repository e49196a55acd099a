// Stand-in for the AdColony SDK's AdColonyAdViewListener: banner request callbacks, no-op by
// default (the app calls super); no ad network behind it.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {

    public void onRequestFilled(AdColonyAdView ad) {
    }

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyAdView ad) {
    }
}
