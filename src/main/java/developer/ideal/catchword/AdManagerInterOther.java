/*
 * Holds a second static pair of interstitials, one AdMob and one AdColony backup, which About
 * reads when deciding what to show. createAd creates the AdMob ad on first use, gated by
 * GameData.blockedAdmob2, and requests a load only if the ad is neither loaded nor loading. Its
 * listener turns a non-network load failure into an AdColony request when
 * GameData.unBlockedAdcolony2 is set, storing the filled ad for getInterstitialAdColony.
 */
package developer.ideal.catchword;

import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AdManagerInterOther {

    private static InterstitialAd interstitialAdmob;
    private static AdColonyInterstitial interstitialAdColony;
    private static AdManagerInterOther singleton = null;
    /**
     * Assigned only in the constructor, so getInstance has to have run before either listener
     * records an exception.
     */
    static FirebaseCrashlytics crashlytics;


    public AdManagerInterOther() {
        crashlytics = FirebaseCrashlytics.getInstance();
    }


    public static AdManagerInterOther getInstance() {
        if (singleton == null) {
            singleton = new AdManagerInterOther();
        }
        return singleton;
    }

    public static void createAd (Context context, String admobID, String colonyID){

        if (interstitialAdmob == null){
            // blockedAdmob2 is read only here, when the ad is first created, so the resulting unit
            // id stays the same for the life of the process.
            String idAdmob = (GameData.blockedAdmob2?"":admobID);
            interstitialAdmob = new InterstitialAd(context);
            interstitialAdmob.setAdUnitId(idAdmob);
        }

        // Repeated calls do nothing while an ad is ready or its load is still in flight.
        if (!interstitialAdmob.isLoaded() && !interstitialAdmob.isLoading()){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdmob.loadAd(adRequest);
            AdListener adListener = new AdListener(){
                @Override
                public void onAdFailedToLoad(int i) {
                    // Only non-network failure codes lead to an AdColony request; a network error
                    // leaves both slots as they were.
                    if(i!=AdRequest.ERROR_CODE_NETWORK_ERROR){
                        if(GameData.unBlockedAdcolony2){
                            //Requesting an Ad for Colony
                            AdColonyAdOptions adOptions = new AdColonyAdOptions();
                            AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
                                @Override
                                public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                                    interstitialAdColony = adColonyInterstitial;
                                }

                                @Override
                                public void onClicked(AdColonyInterstitial ad) {
                                    super.onClicked(ad);
                                    // Clicks and leaving the app are recorded as non-fatal
                                    // Crashlytics exceptions tagged with the zone id.
                                    String s = "Ad Clicked Inter Col Other id "+colonyID;
                                    crashlytics.recordException( new Exception(s));
                                }
                            };
                            AdColony.requestInterstitial(colonyID,listener,adOptions);
                        }
                    }

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    String s = "Ad onAdLeftApplication Inter other Admob Colony id "+colonyID;
                    crashlytics.recordException( new Exception(s));
                }
            };
            interstitialAdmob.setAdListener(adListener);
        }
    }

    public static InterstitialAd getInterstitialAdmob(){
        return interstitialAdmob;
    }

    public static AdColonyInterstitial getInterstitialAdColony(){
        return interstitialAdColony;
    }



}
