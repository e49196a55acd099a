/*
 * Listens to an AdMob banner. On a non-network load failure it hides the AdMob container, shows
 * the AdColony one and creates a ColonyBanner for the zone, except for the secondary zone
 * constant, which has no backup. Departures from the app are logged to Crashlytics.
 */
package developer.ideal.catchword;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AdmobBanner extends AdListener {


    LinearLayout  adContainerAdmob, adContainerColony;
    String zoneId;
    /**
     * Static and reassigned by every new AdmobBanner; onAdLeftApplication reads it.
     */
    static FirebaseCrashlytics crashlytics;
    boolean backupAd = false;


    //Constructor
    public AdmobBanner(String zoneId, LinearLayout adContainerAdmob, LinearLayout adContainerColony) {

        crashlytics = FirebaseCrashlytics.getInstance();

        this.adContainerAdmob = adContainerAdmob;
        this.adContainerColony = adContainerColony;
        this.zoneId = zoneId;

        backupAd = true;

    }

    @Override
    public void onAdFailedToLoad(int i ) {
        // A network error keeps the AdMob container visible and creates no ColonyBanner.
        if(i!=AdRequest.ERROR_CODE_NETWORK_ERROR){
            if(zoneId.equals("YOUR_ADCOLONY_SECONDARY_ZONE_ID")){
                // No Colony backup banner for this zone
            }else{
                adContainerAdmob.setVisibility(View.GONE);
                adContainerColony.setVisibility(View.VISIBLE);

                new ColonyBanner(zoneId,adContainerColony);
            }

        }



    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        String s = "Ad onAdLeftApplication Banner Admob Colony id "+zoneId;
        crashlytics.recordException( new Exception(s));
    }

}
