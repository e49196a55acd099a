// Stand-in for the AdColony SDK's AdColonyZone: handed to onRequestNotFilled, read by no one;
// no ad network behind it.
package com.adcolony.sdk;

public class AdColonyZone {

    AdColonyZone() {
    }
}
