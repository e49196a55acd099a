/*
 * Manages a single static AdMob interstitial with no AdColony backup. createAd builds it once with
 * the given unit id and starts a load only when it is neither loaded nor loading.
 * getInterstitialAdmob returns it, or null before the first createAd.
 */
package developer.ideal.catchword;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AdManagerInterTournament {

    private static InterstitialAd interstitialAdmob;
    private static AdManagerInterTournament singleton = null;
    /**
     * Set by the constructor only; the leave-application listener needs getInstance to have run.
     */
    static FirebaseCrashlytics crashlytics;


    public AdManagerInterTournament() {
        crashlytics = FirebaseCrashlytics.getInstance();
    }


    public static AdManagerInterTournament getInstance() {
        if (singleton == null) {
            singleton = new AdManagerInterTournament();
        }
        return singleton;
    }

    public static void createAd (Context context, String admobID){

        if (interstitialAdmob == null){
            interstitialAdmob = new InterstitialAd(context);
            interstitialAdmob.setAdUnitId(admobID);
        }

        if (!interstitialAdmob.isLoaded() && !interstitialAdmob.isLoading()){
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdmob.loadAd(adRequest);
            // The only callback handled records a departure from the app; load failures get the
            // default listener behaviour.
            AdListener adListener = new AdListener(){

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    String s = "Ad onAdLeftApplication Inter tour";
                    crashlytics.recordException( new Exception(s));
                }
            };
            interstitialAdmob.setAdListener(adListener);
        }
    }

    public static InterstitialAd getInterstitialAdmob(){
        return interstitialAdmob;
    }
}
