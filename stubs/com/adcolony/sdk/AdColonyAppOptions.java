// Stand-in for the AdColony SDK's AdColonyAppOptions: a chainable setter with nothing to
// configure here; no ad network behind it.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }
}
