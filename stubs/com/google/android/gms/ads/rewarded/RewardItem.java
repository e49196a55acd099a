// Stand-in for the AdMob SDK's RewardItem: handed to onUserEarnedReward, read by no one;
// no ad network behind it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
