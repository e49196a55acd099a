/*
 * Loads one AdColony banner for the zone given at construction and shows it inside the supplied
 * LinearLayout. The constructor builds the view listener first and only then sends the request, so
 * the listener is ready whenever a fill arrives. On each fill the listener takes out the banner it
 * placed before, adds the new one and keeps it in adView. Clicks are sent to Crashlytics as
 * non-fatal reports that name the zone.
 */
package developer.ideal.catchword;

import android.widget.LinearLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ColonyBanner {

    private LinearLayout adContainerColony;

    private AdColonyAdViewListener listener;
    private AdColonyAdOptions adOptions;
    private AdColonyAdView adView;
    private String Zone_ID;
    /**
     * Static, so every instance shares it; each constructor sets it again to the same Crashlytics
     * singleton.
     */
    static FirebaseCrashlytics crashlytics;

    public ColonyBanner(String Zone_ID, LinearLayout adContainerColony) {
        crashlytics = FirebaseCrashlytics.getInstance();
        this.adContainerColony = adContainerColony;
        this.Zone_ID = Zone_ID;


        listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {

                // Only the banner this instance placed earlier is removed, so a second fill
                // replaces views instead of stacking them; other children of the container stay.
                if (adContainerColony.getChildCount() > 0) {
                    adContainerColony.removeView(adView);
                }
                // ColonyBanner compares the zone by value, so any zone whose ID equals the
                // keyboard banner's gets a banner that cannot take input focus.
                if(Zone_ID.equals(GameData.Keyboard_COL_Banner)){
                    ad.setFocusable(false);
                }
                adContainerColony.addView(ad);

                // Kept so the next fill can remove this view.
                adView = ad;
            }

            @Override
            public void onClicked(AdColonyAdView ad) {

                super.onClicked(ad);
                // The click is logged through recordException, which files it as a non-fatal
                // report carrying the zone ID.
                crashlytics.recordException(new Exception("Ad Clicked Banner Col id " + Zone_ID));
            }


        };
        requestBannerAd();
    }


    private void requestBannerAd() {

        adOptions = new AdColonyAdOptions();
        // The request is asynchronous, so the container stays unchanged until onRequestFilled
        // runs.
        AdColony.requestAdView(Zone_ID, listener, AdColonyAdSize.BANNER, adOptions);
    }

}
