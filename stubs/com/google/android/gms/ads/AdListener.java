// Stand-in for the AdMob SDK's AdListener: the two callbacks the app overrides, empty by
// default; no ad network behind it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
