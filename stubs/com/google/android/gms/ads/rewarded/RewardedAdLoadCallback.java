// Stand-in for the AdMob SDK's (pre-v20) RewardedAdLoadCallback: the load outcome callbacks
// that the app overrides; no ad network behind it.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
