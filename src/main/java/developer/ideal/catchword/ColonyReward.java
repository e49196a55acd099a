/*
 * Requests an AdColony rewarded interstitial for one zone and shows it as soon as the request is
 * filled. The reward outcome then unlocks the item or reports a failure. The reward listener is
 * registered through a static AdColony call rather than on the ad itself. An unfilled request
 * passes control to adManagerReward.loadTest(). Both reward outcomes dismiss the caller's dialog
 * before anything else.
 */
package developer.ideal.catchword;

import androidx.appcompat.app.AlertDialog;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

//Reward Ad

public class ColonyReward {

    private String ZONE_ID;
    private AdColonyInterstitialListener listener;
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitial ad;


    public ColonyReward(String zoneId, AlertDialog rewardDailog, int position, SettingViewListRecycleAdapter activity, AdManagerReward adManagerReward) {

        ZONE_ID = zoneId;
        // AdColony's own confirmation and results dialogs are turned off, so the only dialog
        // involved is the app's rewardDailog, closed in onReward.
        adOptions = new AdColonyAdOptions()
                .enableConfirmationDialog(false)
                .enableResultsDialog(false);


        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
                // When success() is false the item stays locked and the adapter shows the cancel
                // message instead.
                if (adColonyReward.success()) {
                    rewardDailog.dismiss();
                    activity.unlockItem(position);
                } else {
                    rewardDailog.dismiss();
                    activity.failMessage("Reward Cancelled");
                }
            }
        });

        listener = new AdColonyInterstitialListener() {

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                ColonyReward.this.ad = ad;
                // The ad is shown the moment it is filled, with no further user step.
                ColonyReward.this.ad.show();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {

                // On an unfilled zone the dialog is not dismissed here; adManagerReward.loadTest()
                // takes over.
                adManagerReward.loadTest();
            }

        };

        // Sent last, once both listeners exist.
        AdColony.requestInterstitial(ZONE_ID, listener, adOptions);

    }

}
