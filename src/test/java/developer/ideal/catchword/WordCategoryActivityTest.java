/*
 * Robolectric tests that open a game's category list from Settings. Each one clicks a label there,
 * captures the request for result, and launches the list from its Intent. Clicking a row's radio
 * button either picks the category, unlocks it, or shows a dialog. The list's result is handed
 * back to Settings with returnResult, so the tests can check the saved preferences and the label
 * Settings shows. Row locking follows the flags in preferences ("type4", "buy"). The rewarded-ad
 * unlock runs on the ad stubs: it fails offline, and otherwise falls back to another unit until a
 * reward arrives.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.idle;
import static developer.ideal.catchword.AppTestSupport.latestDialog;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.tap;
import static developer.ideal.catchword.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Category choice with locked levels, and unlocking a level by rewarded ad. */
@RunWith(RobolectricTestRunner.class)
public class WordCategoryActivityTest {

    /**
     * Created on the first open() and reused for later opens and for returnResult. JUnit 4 makes a
     * new test object for each test, so each test starts with a fresh Settings.
     */
    private SettingActivity settings;
    /**
     * The request open() captured most recently; returnResult answers against its intent.
     */
    private ShadowActivity.IntentForResult request;

    @Test
    public void easyRowIsChosenAndSettingsSavesAndShowsIt() {
        // The Type label asks with request code 2, the Get label with 3, and the Guess label with
        // 4.
        WordCategoryActivity list = open(R.id.categoryValueType, 2);
        assertEquals("type", request.intent.getStringExtra("category"));
        assertEquals(0, request.intent.getIntExtra("categoryValue", -1));
        // On a first visit the current index is 0 and positions 4 to 15 are locked.
        assertEquals(Arrays.asList(4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15),
                request.intent.getIntegerArrayListExtra("categoryValueDisable"));

        // Row 2 is unlocked, so the list finishes with result code 1; Settings saves index 2 and
        // shows "Adverb (Easy)".
        row(list, 2).radio.performClick();

        assertEquals(1, returnResult(list));
        assertEquals(2, prefs().getInt("categoryValueType", -1));
        assertEquals("Adverb (Easy)", text(settings, R.id.categoryValueType));
    }

    @Test
    public void lockedRowsNameTheThresholdAndThePrecedingLevel() {
        WordCategoryActivity list = open(R.id.categoryValueType, 2);
        SettingViewListRecycleAdapter.ViewHolder locked = row(list, 9);
        // A locked row's bullet reads "Locked" in colorRed.
        assertEquals("Locked", locked.bullet.getText().toString());
        assertEquals(ContextCompat.getColor(list, R.color.colorRed), locked.bullet.getCurrentTextColor());
        // The message depends on the game. Type asks for WPM and accuracy, Get asks for WPM only,
        // and Guess asks for correct words scaled by minutes. Each message names the level before
        // the locked row.
        assertLockedMessage(list, 9, "To Unlock Please Acheive Atleast 25 WPM With 98.0 % Accuracy In Verb (Medium)");

        list = open(R.id.categoryValueGet, 3);
        assertLockedMessage(list, 13, "To Unlock Please Acheive Atleast 15 WPM In Verb (Hard)");

        list = open(R.id.categoryValueGuess, 4);
        assertLockedMessage(list, 4, "To Unlock Please Guess Atleast 2 * Time (mins) Correct Words In Noun (Easy)");
    }

    @Test
    public void reachedAndBoughtUnlocksAtOnceAndSettingsKeepsTheShorterLockedList() {
        // Row 4 reached with "buy" set unlocks without a dialog, and its bullet already uses
        // colorPrimaryDark instead of red.
        prefs().edit().putBoolean("type4", true).putBoolean("buy", true).commit();
        WordCategoryActivity list = open(R.id.categoryValueType, 2);
        assertEquals(ContextCompat.getColor(list, R.color.colorPrimaryDark), row(list, 4).bullet.getCurrentTextColor());

        row(list, 4).radio.performClick();

        // An unlock returns code 2, where a plain choice returns 1. Position 4 also drops out of
        // the saved locked list.
        assertEquals(2, returnResult(list));
        assertEquals(4, prefs().getInt("categoryValueType", -1));
        assertEquals("[5,6,7,8,9,10,11,12,13,14,15]", prefs().getString("categoryValueDisableType", null));
        assertEquals("Noun (Medium) (Type) Unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals("Noun (Medium)", text(settings, R.id.categoryValueType));
        // The next visit passes the saved list and index.
        open(R.id.categoryValueType, 2);
        // The saved index and shorter list are sent in place of the first-visit defaults.
        assertEquals(4, request.intent.getIntExtra("categoryValue", -1));
        assertEquals(Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15),
                request.intent.getIntegerArrayListExtra("categoryValueDisable"));
    }

    @Test
    public void reachedButNotBoughtUnlocksAfterTheRewardedAd() {
        // Reached but not bought, so the click shows an "Unlock Level" dialog instead of
        // finishing.
        prefs().edit().putBoolean("type4", true).commit();
        WordCategoryActivity list = open(R.id.categoryValueType, 2);
        row(list, 4).radio.performClick();
        idle();
        AlertDialog dialog = latestDialog();
        assertEquals(1, AppTestSupport.withText(dialog.getWindow().getDecorView(), TextView.class, "Unlock Level").size());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The negative button is disabled as soon as the ad is asked for, before the posted
        // callbacks run.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        // Running the posted ad callbacks delivers the reward; this closes the dialog and finishes
        // the list with code 2.
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(2, returnResult(list));
        assertEquals(4, prefs().getInt("categoryValueType", -1));
        assertEquals("Noun (Medium) (Type) Unlocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardErrorsOfflineClosesTheDialogAndFailedLoadsFallBackToTheTestUnit() {
        prefs().edit().putBoolean("type4", true).commit();
        WordCategoryActivity list = open(R.id.categoryValueType, 2);
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network makes the reward fail at once with a toast. The dialog closes and the
        // list stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(list, 4).radio.performClick();
        idle();
        AlertDialog dialog = latestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Error in Opening Reward Ad.\nPlease check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(list.isFinishing());
        // Restores the earlier network for the second half.
        shadowOf(cm).setActiveNetworkInfo(network);

        // Blocked AdMob unit (empty id) fails twice, the unconfigured AdColony zone does not
        // fill, and the AdMob test unit then pays the reward.
        row(list, 4).radio.performClick();
        idle();
        dialog = latestDialog();
        RecyclerView rv = list.findViewById(R.id.categoryView);
        // Position 4 and the list's own adapter tie the reward to that row, which the result code
        // 2 and categoryValue 4 confirm.
        AdManagerReward.getInstance().loadAdmobReward(list, "", "zone-not-configured", dialog, 4,
                (SettingViewListRecycleAdapter) rv.getAdapter());
        idle();

        assertFalse(dialog.isShowing());
        assertTrue(list.isFinishing());
        assertEquals(2, shadowOf(list).getResultCode());
        assertEquals(4, shadowOf(list).getResultIntent().getIntExtra("categoryValue", -1));
    }

    /**
     * Opens Settings through the menu only once, then clicks the label and checks the request
     * code. It returns the list launched from the captured Intent.
     */
    private WordCategoryActivity open(int labelId, int requestCode) {
        if (settings == null) {
            Activity menu = launch(MainMenu.class);
            tap(menu, "Settings");
            settings = follow(menu);
        }
        settings.findViewById(labelId).performClick();
        request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        return launch(request.intent);
    }

    private static SettingViewListRecycleAdapter.ViewHolder row(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.categoryView);
        // A RecyclerView has no view holders until it is measured and laid out. The exact 1080 x
        // 4000 px area lets the positions the tests ask for get holders; a position that is not
        // laid out gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return (SettingViewListRecycleAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private void assertLockedMessage(WordCategoryActivity list, int position, String message) {
        // Clicking a locked row must show a "Level Locked" dialog whose message is compared whole,
        // and the list must stay open.
        row(list, position).radio.performClick();
        idle();
        AlertDialog dialog = latestDialog();
        View window = dialog.getWindow().getDecorView();
        assertEquals(1, AppTestSupport.withText(window, TextView.class, "Level Locked").size());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(list.isFinishing());
    }

    /** The list has finished itself; hands its result to Settings and returns the code. */
    private int returnResult(WordCategoryActivity list) {
        assertTrue(list.isFinishing());
        ShadowActivity shadow = shadowOf(list);
        // receiveResult finds the request code by the captured intent and calls Settings'
        // onActivityResult with the list's code and data.
        shadowOf(settings).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        return shadow.getResultCode();
    }
}
