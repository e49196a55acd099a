// Stand-in for the AdColony SDK's AdColonyInterstitialListener: interstitial request
// callbacks, no-op by default (the app calls super); no ad network behind it.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {

    public void onRequestFilled(AdColonyInterstitial ad) {
    }

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyInterstitial ad) {
    }
}
