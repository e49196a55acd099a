// Stand-in for the AdColony SDK's AdColonyInterstitial: show() uses the ad up (it is expired
// afterwards) and later reports a completed view to the reward listener, if one is set.
// Nothing is drawn; no ad network behind it.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    private boolean expired;

    AdColonyInterstitial() {
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdColonyRewardListener listener = AdColony.getRewardListener();
                if (listener != null) {
                    listener.onReward(new AdColonyReward(true));
                }
            }
        });
        return true;
    }
}
