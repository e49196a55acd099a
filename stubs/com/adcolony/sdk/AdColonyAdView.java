// Stand-in for the AdColony SDK's AdColonyAdView: an empty View handed to a filled banner
// request; nothing is drawn, no ad network behind it.
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class AdColonyAdView extends View {

    AdColonyAdView(Context context) {
        super(context);
    }
}
