// Stand-in for the AdColony SDK's AdColonyRewardListener: told about the view of a shown
// interstitial; no ad network behind it.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
