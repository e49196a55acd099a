// Stand-in for the AdMob SDK's AdView: an empty FrameLayout that layouts inflate; every load
// fills, nothing is drawn, and there is no ad network behind it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        // A banner never fails here, and a fill has no callback that the app overrides, so the
        // listener is never called.
    }

    public void loadAd(AdRequest request) {
        // Always fills; nothing to report.
    }
}
