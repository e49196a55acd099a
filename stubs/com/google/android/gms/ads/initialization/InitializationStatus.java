// Stand-in for the AdMob SDK's InitializationStatus: passed to the listener, read by no one;
// no ad network behind it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
