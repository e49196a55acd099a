// Stand-in for the AdMob SDK's OnInitializationCompleteListener: told once that
// initialization is complete; no ad network behind it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
