/*
 * Checks the About and Help screens as a user reaches them from the main menu: each test goes
 * through open, which launches MainMenu, taps a button by its label and launches the intent that
 * the tap started. About is tested in both states of the "buy" preference. With "buy" unset, it
 * must show the free version line, the credit and the banner, and Rate must start a view intent
 * for the app's market details link. With "buy" set, it shows no banner, and Rate only shows the
 * connect toast when no network is active. Help is checked for fixed text fragments.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.started;
import static developer.ideal.catchword.AppTestSupport.tap;
import static developer.ideal.catchword.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** About / rate and Help, both opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    @Test
    public void aboutShowsFreeVersionAndCreditAndRateOpensPlayStore() {
        About about = open("About");

        String develop = text(about, R.id.develop);
        assertTrue(develop, develop.startsWith("Version 1.0 (Free)"));
        assertTrue(develop, develop.contains("Developed By\nExample Studio"));
        assertEquals("(contact@studio.example)", text(about, R.id.credit));
        assertEquals(View.VISIBLE, about.findViewById(R.id.admob).getVisibility());

        // Rate is found by its exact shown label, and tap fails unless exactly one shown view
        // carries it.
        tap(about, "Rate");
        Intent store = started(about);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=developer.ideal.catchword", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void aboutForBuyerSaysPremiumWithoutBannerAndRateOfflineToasts() {
        // Written before open, because About is created inside open and the premium line and
        // hidden banner are expected from its first layout.
        prefs().edit().putBoolean("buy", true).commit();
        About about = open("About");

        assertTrue(text(about, R.id.develop).startsWith("Version 1.0 (Premium)"));
        assertEquals(View.GONE, about.findViewById(R.id.admob).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network puts Rate on its offline path, where the connect string is
        // toasted instead of the store being opened.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(about, "Rate");
        assertEquals(about.getString(R.string.connect), ShadowToast.getTextOfLatestToast());
        // The shadow is queried directly, because started would throw an error when nothing was
        // started, and here nothing must be started.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void helpExplainsGamesFormulasAndKeyboardTip() {
        Help help = open("Help");

        String text = text(help, R.id.help);
        // Fragments are matched with contains, so order and surrounding text do not matter, but
        // spelling must match the string resource exactly, including "Feautures".
        for (String part : new String[]{"This App Feautures 3 Skills",
                "Type Word : Type written words", "Guess Word : Guess hidden words",
                "Get Word : Type spoken words",
                "WPM = (Total Typed Char - Uncorrected Char)/5xTotal Time(min)",
                "Accuracy (%) = (Correct Char/Total Typed Char)x100",
                "standardized to five characters long",
                "System Keyboard used remove key is not working properly, in that case use enter key"}) {
            assertTrue(text, text.contains(part));
        }
    }

    /**
     * The result type is taken from the caller's variable, so asking for the wrong screen type
     * fails with a ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(String label) {
        MainMenu menu = launch(MainMenu.class);
        tap(menu, label);
        return (T) follow(menu);
    }
}
