// Stand-in for the AdMob SDK's (pre-v20) RewardedAdCallback: the show callbacks that the app
// overrides; no ad network behind it.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public void onRewardedAdClosed() {
    }

    public void onUserEarnedReward(RewardItem reward) {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
