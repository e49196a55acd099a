// Stand-in for the AdColony SDK's AdColonyAdSize: only the BANNER size the app asks for;
// no ad network behind it.
package com.adcolony.sdk;

public class AdColonyAdSize {

    public static final AdColonyAdSize BANNER = new AdColonyAdSize();

    private AdColonyAdSize() {
    }
}
