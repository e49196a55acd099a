/*
 * Drives the settings screen opened from the main menu and the screens it launches, checking what
 * each control writes to preferences and shows. Child screens are launched by hand from the intent
 * the settings activity started. Their results are handed back with receiveResult, so the settings
 * side sees them as a returning activity would. idle() runs pending main-thread work after dialog
 * clicks so listeners have run before the assertions. The network state is switched through the
 * ConnectivityManager shadow to reach the offline branch.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.idle;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.latestDialog;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.started;
import static developer.ideal.catchword.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and profile, reached from the main menu's Settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void timeRowOpensTimeSetAndTheChosenTimeIsSavedAndShown() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.timeValue).performClick();
        Intent intent = started(settings);
        // Nothing has been saved yet, so the settings screen passes index 0 as the current time
        // choice.
        assertEquals(0, intent.getIntExtra("timeValue", -1));
        TimeSetActivity times = launch(intent);

        RecyclerView rv = times.findViewById(R.id.timeSetView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        ((SettingViewListRecycleAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(3)).radio.performClick();

        assertTrue(times.isFinishing());
        ShadowActivity shadow = shadowOf(times);
        assertEquals(1, shadow.getResultCode());
        // The result is delivered by hand, pairing the original intent with the recorded code and
        // data. Only after this does the settings screen hold index 3 and show its label "5
        // Minute(s)".
        shadowOf(settings).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(3, prefs().getInt("timeValue", -1));
        assertEquals("5 Minute(s)", ((TextView) settings.findViewById(R.id.timeValue)).getText().toString());
    }

    @Test
    public void keyboardSwitchAndLanguageChoiceAreSavedAtOnceAndAboutOpens() {
        SettingActivity settings = openSettings();
        // Opening the screen writes nothing back.
        assertFalse(prefs().contains("keyboardValueType"));

        // The switch writes its new value on click, with no confirm step, turning the absent key
        // into true.
        settings.findViewById(R.id.keyboardValueType).performClick();
        assertTrue(prefs().getBoolean("keyboardValueType", false));

        settings.findViewById(R.id.localeValue).performClick();
        idle();
        androidx.appcompat.app.AlertDialog dialog = latestDialog();
        ListView list = dialog.getListView();
        // performItemClick needs a child view, so one is built from the adapter for position 1.
        // The same index is then found saved as localeValue, with the label "US English".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals(1, prefs().getInt("localeValue", -1));
        assertEquals("US English", ((TextView) settings.findViewById(R.id.localeValue)).getText().toString());
        assertFalse(dialog.isShowing());

        tap(settings, "About");
        assertEquals(About.class.getName(), started(settings).getComponent().getClassName());
    }

    @Test
    public void profileNeedsNetworkAndAllFieldsThenSettingsShowsTheName() {
        SettingActivity settings = openSettings();
        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored below. While it is null, the
        // profile row only toasts and starts nothing.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.findViewById(R.id.profileValue).performClick();
        assertEquals("Please Connect To Internet First", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(network);

        settings.findViewById(R.id.profileValue).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // The profile screen is started for a result with this request code, and on success it
        // must finish with the same code.
        assertEquals(786, request.requestCode);
        DetailsActivity details = launch(request.intent);

        // Pressing OK while the fields are empty only toasts, and the screen stays open.
        tap(details, "OK");
        assertEquals("Please Fill All Fields And Connect To Internet", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());

        ((EditText) details.findViewById(R.id.name)).setText("Ada");
        ((EditText) details.findViewById(R.id.city)).setText("Paris");
        tap(details, "Select Country");
        // The country picker is a framework AlertDialog, unlike the androidx one used for the
        // language. The search below has no bound, so the list must contain "France".
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int france = 0;
        while (!"France".equals(countries.getAdapter().getItem(france))) {
            france++;
        }
        countries.performItemClick(countries.getAdapter().getView(france, null, countries), france, france);
        idle();
        // The chosen country is shown as its two-letter code, and that code is also what gets
        // saved.
        assertEquals("FR", ((TextView) details.findViewById(R.id.countryText)).getText().toString());

        tap(details, "OK");
        assertTrue(details.isFinishing());
        assertEquals(786, shadowOf(details).getResultCode());
        assertEquals("Ada", prefs().getString("name", null));
        assertEquals("Paris", prefs().getString("city", null));
        assertEquals("FR", prefs().getString("country", null));

        // The returned result carries no data here. The settings screen still shows the saved name
        // on the profile row and toasts.
        shadowOf(settings).receiveResult(request.intent, 786, null);
        assertEquals("Ada", ((TextView) settings.findViewById(R.id.profileValue)).getText().toString());
        assertEquals("Profile Saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the main menu and taps its Settings button, then continues with the settings activity
     * that follow yields for that menu.
     */
    private static SettingActivity openSettings() {
        Activity menu = launch(MainMenu.class);
        tap(menu, "Settings");
        return follow(menu);
    }
}
