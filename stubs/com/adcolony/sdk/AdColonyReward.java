// Stand-in for the AdColony SDK's AdColonyReward: whether the view was completed; no ad
// network behind it.
package com.adcolony.sdk;

public class AdColonyReward {

    private final boolean success;

    AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
