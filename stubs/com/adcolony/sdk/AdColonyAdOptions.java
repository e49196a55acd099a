// Stand-in for the AdColony SDK's AdColonyAdOptions: chainable setters for dialogs that are
// never shown here; no ad network behind it.
package com.adcolony.sdk;

public class AdColonyAdOptions {

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
