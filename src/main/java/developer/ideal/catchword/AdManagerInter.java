/*
 * Keeps one process-wide AdMob interstitial, and one AdColony interstitial as a backup, in static
 * fields. createAd builds the AdMob ad once and starts a load only when none is loaded or loading.
 * It also attaches a listener that requests an AdColony interstitial when the load fails for any
 * reason other than a network error and GameData.unBlockedAdcolony1 allows it. Callers then read
 * either slot through the getters, which return null until something is stored.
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

public class AdManagerInter {

    private static InterstitialAd interstitialAdmob;
    private static AdColonyInterstitial interstitialAdColony;
    private static AdManagerInter singleton = null;
    /**
     * Set only by the constructor, so getInstance must run before a listener logs through it; the
     * static createAd does not create an instance.
     */
    static FirebaseCrashlytics crashlytics;



    public AdManagerInter () {
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    public static AdManagerInter getInstance() {
        if (singleton == null) {
            singleton = new AdManagerInter();
        }
        return singleton;
    }

    public static void createAd (Context context, String admobID, String colonyID){

        if (interstitialAdmob == null){
            // The unit id is fixed when the ad is first built; later calls with another admobID or
            // a changed blockedAdmob1 flag keep the first one.
            String idAdmob = (GameData.blockedAdmob1?"":admobID);
            interstitialAdmob = new InterstitialAd(context);
            interstitialAdmob.setAdUnitId(idAdmob);
        }

        if (!interstitialAdmob.isLoaded() && !interstitialAdmob.isLoading()){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdmob.loadAd(adRequest);
            // A fresh listener is attached after each new load request, replacing the previous
            // one.
            AdListener adListener = new AdListener(){
                @Override
                public void onAdFailedToLoad(int i) {
                    if(i!=AdRequest.ERROR_CODE_NETWORK_ERROR){
                        if(GameData.unBlockedAdcolony1){
                            //Requesting an Ad for Colony
                            AdColonyAdOptions adOptions = new AdColonyAdOptions();
                            AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
                                @Override
                                public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                                    // Each filled request overwrites the stored AdColony ad, so
                                    // only the newest one is kept.
                                    interstitialAdColony = adColonyInterstitial;
                                }

                                @Override
                                public void onClicked(AdColonyInterstitial ad) {
                                    super.onClicked(ad);
                                    String s = "Ad Clicked Inter Col "+colonyID;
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
                    String s = "Ad onAdLeftApplication Inter Admob Colony id "+colonyID;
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
