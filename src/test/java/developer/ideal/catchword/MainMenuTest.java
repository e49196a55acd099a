/*
 * Tests MainMenu under Robolectric: purchase results fed straight into onPurchasesUpdated, the
 * share dialog, the update prompt and the banner fallback. It also covers how values from the
 * server reach preferences, GameData and the result screen's interstitial. server puts a value
 * into the system property remoteconfig.<key>. After every test, clearServer removes each key in
 * SERVER_KEYS and resets two GameData flags.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.idle;
import static developer.ideal.catchword.AppTestSupport.latestDialog;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.started;
import static developer.ideal.catchword.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.adcolony.sdk.AdColonyAdView;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The main menu's own jobs: buying, sharing the app, the update prompt and its ads. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The store page link that both share paths must carry.
     */
    private static final String PLAY_LINK =
            "https://play.google.com/store/apps/details?id=developer.ideal.catchword";
    /**
     * Every key a test may set; clearServer clears only these, so a new server key belongs here
     * too.
     */
    private static final String[] SERVER_KEYS = {"latest_app_version", "latest_app_version_nec",
            "latest_app_version_msg", "initial_load", "block_admob1", "unblock_adcolony1"};

    @After
    public void clearServer() {
        for (String key : SERVER_KEYS) {
            System.clearProperty("remoteconfig." + key);
        }
        // Reset so a later test starts with both flags false.
        GameData.blockedAdmob1 = false;
        GameData.unBlockedAdcolony1 = false;
    }

    private static void server(String key, String value) {
        System.setProperty("remoteconfig." + key, value);
    }

    /** The store's answer to a purchase flow, with a signature that the app cannot verify. */
    private static void storeAnswers(MainMenu menu, int response, String purchaseJson) throws Exception {
        BillingResult result = BillingResult.newBuilder().setResponseCode(response).build();
        // A null JSON becomes a null list, the store's answer with no purchases.
        menu.onPurchasesUpdated(result, purchaseJson == null ? null
                : Collections.singletonList(new Purchase(purchaseJson, "c2lnbmF0dXJl")));
        // Idling lets any work the handler posted, such as toasts and preference writes, run
        // before the caller asserts.
        idle();
    }

    @Test
    public void removeAdsWithoutAStoreLeavesTheUserUnpaid() {
        // With no billing service answering, Remove Ads ends in the BILLING_UNAVAILABLE toast and
        // the button stays visible.
        MainMenu menu = launch(MainMenu.class);

        tap(menu, "Remove Ads");

        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Error Ocured "
                + BillingResponseCode.BILLING_UNAVAILABLE));
        assertFalse(prefs().getBoolean("buy", false));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.buy).getVisibility());
    }

    @Test
    public void purchaseResultsFromTheStoreGiveTheirToasts() throws Exception {
        MainMenu menu = launch(MainMenu.class);
        // The shared start of a pakir purchase; each case appends its purchaseState and the
        // closing brace.
        String pakir = "{\"productId\":\"pakir\",\"purchaseToken\":\"t\",\"acknowledged\":true,";

        prefs().edit().putBoolean("buy", true).putBoolean("buy2", true).commit();
        // State 0 with the rejected signature gives the invalid toast and clears buy and buy2,
        // both set just before.
        storeAnswers(menu, BillingResponseCode.OK, pakir + "\"purchaseState\":0}");
        assertEquals(menu.getString(R.string.invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("buy", true));
        assertFalse(prefs().getBoolean("buy2", true));

        // State 4 gives the pending toast.
        storeAnswers(menu, BillingResponseCode.OK, pakir + "\"purchaseState\":4}");
        assertEquals(menu.getString(R.string.pending), ShadowToast.getTextOfLatestToast());

        storeAnswers(menu, BillingResponseCode.USER_CANCELED, null);
        assertEquals(menu.getString(R.string.canceled), ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // A product other than pakir produces no toast at all.
        storeAnswers(menu, BillingResponseCode.OK, "{\"productId\":\"other\",\"purchaseState\":0}");
        assertEquals("other products are ignored", toasts, ShadowToast.shownToastCount());

        // OK with no purchases gives the wrong toast and leaves buy unset.
        storeAnswers(menu, BillingResponseCode.OK, null);
        assertEquals(menu.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("buy", false));
    }

    private static void choose(AlertDialog dialog, int item) {
        ListView list = dialog.getListView();
        // Clicks the row the adapter builds for that position, then idles so the dialog's listener
        // runs.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    @Test
    public void shareOffersFacebookAndOtherApps() {
        // The installer grants the manifest's normal permissions; Robolectric leaves that to us.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        MainMenu menu = launch(MainMenu.class);

        tap(menu, "Share");
        AlertDialog dialog = latestDialog();
        // Item 0 is Facebook: it starts FacebookActivity for a result, with a feed whose link is
        // the store page and whose quote is the app name with a trailing space.
        assertEquals("Facebook", dialog.getListView().getAdapter().getItem(0));
        choose(dialog, 0);
        assertFalse(dialog.isShowing());
        Intent facebook = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        Bundle feed = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params");
        assertEquals(PLAY_LINK, feed.getString("link"));
        assertEquals("Catch Word ", feed.getString("quote"));

        tap(menu, "Share");
        dialog = latestDialog();
        // Item 1, Other, opens a chooser around ACTION_SEND whose text is the app name, a newline
        // and the store link.
        assertEquals("Other", dialog.getListView().getAdapter().getItem(1));
        choose(dialog, 1);
        Intent chooser = started(menu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Catch Word \n" + PLAY_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void updatePromptShowsWhenTheServerHasANewerVersion() {
        // A server version of 1 raises no prompt, while 2 does.
        server("latest_app_version", "1");
        launch(MainMenu.class);
        assertNull("no newer version, no prompt", latestDialog());

        server("latest_app_version", "2");
        server("latest_app_version_msg", "Faster words");
        launch(MainMenu.class);
        AlertDialog optional = latestDialog();
        assertTrue(optional.isShowing());
        // The optional prompt cannot be cancelled and puts the server's message between two fixed
        // lines; its negative button dismisses it.
        assertFalse(shadowOf(optional).isCancelable());
        assertEquals("New Version Available.\nFaster words\nPlease Update App",
                ((TextView) optional.findViewById(android.R.id.message)).getText().toString());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(optional.isShowing());

        // Marked necessary, the prompt hides its negative button, leaving updating as the only way
        // on. Its positive button opens the store app by market link and dismisses the prompt.
        server("latest_app_version_nec", "true");
        MainMenu menu = launch(MainMenu.class);
        AlertDialog needed = latestDialog();
        assertEquals(View.GONE, needed.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        needed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = started(menu);
        assertEquals("market://details?id=developer.ideal.catchword", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(needed.isShowing());
    }

    // What the server sends is stored on the launch that fetched it, once it is active.
    @Test
    public void fetchedServerValuesAreSavedOnTheSameLaunch() {
        // The block flag lands in preferences under BLOCKADMOB1_KEY during this one launch; with
        // unblock_adcolony1 false, premium stays false.
        server("block_admob1", "true");
        server("unblock_adcolony1", "false");
        launch(MainMenu.class);
        assertTrue(prefs().getBoolean(MainMenu.BLOCKADMOB1_KEY, false));
        assertFalse(GameData.premium);
    }

    // A menu closed before the server answers shows no update prompt.
    @Test
    public void closedMenuGetsNoUpdatePrompt() {
        server("latest_app_version", "2");
        // The menu runs through destroy before the looper idles, so the server's answer arrives
        // only after the menu is gone.
        Robolectric.buildActivity(MainMenu.class).create().start().resume().pause().stop().destroy();
        idle();
        assertNull(latestDialog());
    }

    @Test
    public void paidUserSeesNeitherRemoveAdsNorBanner() {
        // A paid user, with buy set to true, sees neither the Remove Ads button nor the AdMob
        // banner.
        prefs().edit().putBoolean("buy", true).commit();
        MainMenu menu = launch(MainMenu.class);
        assertEquals(View.GONE, menu.findViewById(R.id.buy).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.admob).getVisibility());
    }

    @Test
    public void failedBannerFallsBackToAnAdColonyBanner() {
        MainMenu menu = launch(MainMenu.class);
        LinearLayout admob = menu.findViewById(R.id.admob);
        LinearLayout colony = menu.findViewById(R.id.colony);

        // Of these three failures, only an invalid request on Main_Menu_COL_Banner swaps the AdMob
        // banner for a single AdColonyAdView. A network error there, or an invalid request on
        // another zone, leaves the AdMob banner showing.
        new AdmobBanner(GameData.Main_Menu_COL_Banner, admob, colony)
                .onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        new AdmobBanner("YOUR_ADCOLONY_SECONDARY_ZONE_ID", admob, colony)
                .onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        idle();
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertEquals(View.GONE, colony.getVisibility());

        new AdmobBanner(GameData.Main_Menu_COL_Banner, admob, colony)
                .onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        idle();
        assertEquals(View.GONE, admob.getVisibility());
        assertEquals(View.VISIBLE, colony.getVisibility());
        assertEquals(1, colony.getChildCount());
        assertTrue(colony.getChildAt(0) instanceof AdColonyAdView);
    }

    /** Plays a one-minute Type Word game from a fresh menu and returns its result screen. */
    private static ResultActivity playTypeWord() {
        launch(MainMenu.class); // stores what the server sent
        MainMenu menu = launch(MainMenu.class); // copies it into GameData
        tap(menu, "Type Word");
        TypeWordGame game = follow(menu);
        // Sixty-one seconds let the one-minute timer run out; the interstitial must already be
        // loaded by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("preloaded in the last 10 s", AdManagerInter.getInterstitialAdmob().isLoaded());
        ResultActivity result = follow(game);
        // One more second lets the result screen act on the interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return result;
    }

    @Test
    public void resultScreenShowsTheAdmobInterstitialUnlessTheServerBlocksIt() {
        prefs().edit().putBoolean("tutorialValueType", false).commit();
        // Load 5 makes GameData.showAd answer true on each call in GameDataTest, and here the ad
        // is shown, so it is no longer loaded afterwards.
        server("initial_load", "5");
        playTypeWord();
        assertFalse("shown", AdManagerInter.getInterstitialAdmob().isLoaded());

        // Blocked from the server, GameData.blockedAdmob1 is set by the second launch and the
        // loaded ad stays unshown.
        server("block_admob1", "true");
        server("unblock_adcolony1", "true");
        playTypeWord();
        assertTrue(GameData.blockedAdmob1);
        assertTrue("not shown", AdManagerInter.getInterstitialAdmob().isLoaded());
    }
}
