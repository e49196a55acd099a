/*
 * Loads an AdMob rewarded ad for one settings item and shows it as soon as it loads, retrying and
 * falling back on failure. The show callback unlocks the item at position only if a reward was
 * earned before closing. Failures walk a ladder driven by the static failCount: a network error
 * ends at once with a message, the first other failure reloads the same unit, the second hands
 * over to ColonyReward, and any later failure ends with a message.
 */
package developer.ideal.catchword;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

// Class for Reward Ad
public class AdManagerReward{

    //Admob Ads
    private static AdManagerReward singleton = null;
    private static RewardedAd rewardAdmob;
    /**
     * Reset to 0 by every getInstance call, so callers that fetch the instance before loading
     * start the retry ladder fresh.
     */
    static int failCount; // number of failed load attempts so far

    static FirebaseCrashlytics crashlytics;
    private RewardedAdCallback admobCallback;
    private RewardedAdLoadCallback adLoadCallback;
    private AdRequest adRequest;


    /*
     * Constructor
     */

    private AdManagerReward() {
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    /*
     * get Ad instance
     */

    public static AdManagerReward getInstance() {
        failCount = 0;
        if (singleton == null) {
            singleton = new AdManagerReward();
        }
        return singleton;
    }

    public void loadAdmobReward(Activity activityLocal, String admobRewardUnitIdLocal, String colonyAdUnitId, AlertDialog rewardDailog, int position, SettingViewListRecycleAdapter setting){

        adRequest = new AdRequest.Builder().build();

        //Reward Ad callback

        admobCallback = new RewardedAdCallback() {
            // Belongs to this callback object, which is rebuilt on each loadAdmobReward call, so
            // it starts false every time.
            boolean isRewardEarned = false;

            @Override
            public void onRewardedAdClosed() {
                if(isRewardEarned){
                    rewardDailog.dismiss();
                    setting.unlockItem(position);
                }else{
                    rewardDailog.dismiss();
                    setting.failMessage("Reward Cancelled");
                }
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                isRewardEarned = true;
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                rewardDailog.dismiss();
                setting.failMessage("Error in Opening Reward Ad.\nSomething Went Wrong");
            }
        };

        adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                rewardAdmob.show(activityLocal, admobCallback);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR){
                    rewardDailog.dismiss();
                    setting.failMessage("Error in Opening Reward Ad\nPlease Check Your Internet Connection");

                }else if(failCount == 0){ //For First Fail Load Reward for same admob id
                    failCount++;
                    // Example: the first non-network failure moves failCount from 0 to 1 and loads
                    // a new RewardedAd on the same unit id with this same callback.
                    rewardAdmob = new RewardedAd(activityLocal,admobRewardUnitIdLocal);
                    adRequest = new AdRequest.Builder().build();
                    rewardAdmob.loadAd(adRequest,adLoadCallback);
                }else if(failCount == 1){ //For Second Fail Testing Reward ad

                    failCount++;

                    // rewardAdmob is replaced but not loaded here. ColonyReward receives this
                    // manager, and loadTest can later load that instance with the stored
                    // adLoadCallback.
                    rewardAdmob = new RewardedAd(activityLocal,"ca-app-pub-3940256099942544/5224354917");
                    new ColonyReward(colonyAdUnitId,rewardDailog,position,setting, AdManagerReward.this);


                }else{
                    rewardDailog.dismiss();
                    setting.failMessage("Error in Opening Reward Ad (No Ad Available) Or\nPlease Check Your Internet Connection");
                }



            }
        };

        // New RewardedAd instance
        rewardAdmob = new RewardedAd(activityLocal,admobRewardUnitIdLocal);
        rewardAdmob.loadAd(adRequest, adLoadCallback);
    }

    /**
     * Requires loadAdmobReward to have run first, since it reuses rewardAdmob and adLoadCallback;
     * a successful load then shows the ad through admobCallback.
     */
    public void loadTest(){
        adRequest = new AdRequest.Builder().build();
        rewardAdmob.loadAd(adRequest, adLoadCallback);
    }
}
