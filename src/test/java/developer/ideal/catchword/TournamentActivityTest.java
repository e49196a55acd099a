/*
 * Checks the tournament leaderboard reached from the main menu against data written to Firebase
 * database paths before launch. current_list holds the scores, today_winner the last winner and
 * next_date the next round's date. The first test traces sorting, the top-ten cut and a live
 * update. The second covers empty paths and a system property that hides the top-ten button, and
 * the third covers the menu's offline branch. Lists are laid out by hand before rows are read, and
 * idle() lets database listeners deliver changes.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.idle;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.started;
import static developer.ideal.catchword.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainMenu "Tournament" shows the live worldwide leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class TournamentActivityTest {

    /**
     * This is the competition label. When a next date exists, it is appended in parentheses with
     * no space.
     */
    private static final String COMP = "Type Word (Ongoing Competition)";

    @Test
    public void leaderboardSortsTopTenShowsWinnerAndDateAndFollowsLiveUpdates() {
        DatabaseReference list = db("current_list");
        // Clearing the path first removes entries left by an earlier test, so only these eleven
        // scores get ranked.
        list.setValue(null);
        // Keys in an order unlike the ranking; 11 scores, so the slowest is cut.
        int[] wpm = {40, 55, 55, 30, 61, 45, 50, 35, 20, 48, 25};
        double[] acc = {95.0, 97.25, 91.5, 99.0, 90.0, 92.0, 93.0, 94.0, 99.9, 96.0, 98.0};
        for (int i = 0; i < wpm.length; i++) {
            // With i from 0 to 10, the keys run from uidk down to uida, so key order is the
            // reverse of write order and matches neither the WPM ranking.
            list.child("uid" + (char) ('k' - i)).setValue(
                    new ScoreObject("P" + wpm[i], "City" + i, "IN", wpm[i], acc[i]));
        }
        db("today_winner").setValue(new ScoreObjectWinner("Asha", "Pune", "IN", 70, 98.5, "01-05-2024"));
        db("next_date").setValue("02-05-2024");

        TournamentActivity t = openTournament();

        // These are the expected WPM values for ranks 1 to 10. The slowest score, 20, is dropped,
        // and the item count of 11 is the header plus ten rows.
        int[] ranked = {61, 55, 55, 50, 48, 45, 40, 35, 30, 25};
        RecyclerView rv = layout(t);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("Name", text(rv, 0, R.id.TextName));
        for (int i = 0; i < ranked.length; i++) {
            assertEquals(String.valueOf(i + 1), text(rv, i + 1, R.id.TextSr));
            assertEquals(String.valueOf(ranked[i]), text(rv, i + 1, R.id.TextWpm));
        }
        // Both 55 entries tie on WPM. The one with 97.25 accuracy ranks above the 91.5 one, even
        // though its key uidj sorts after uidi.
        assertEquals("97.25", text(rv, 2, R.id.TextAccuracy));
        assertEquals("91.5", text(rv, 3, R.id.TextAccuracy));
        assertEquals("P61", text(rv, 1, R.id.TextName));
        assertEquals("IN", text(rv, 1, R.id.TextCountry));
        assertEquals("Today's (01-05-2024) Winner is Asha from Pune (IN). Score: 70 WPM, Accuracy 98.5 %.",
                ((TextView) t.findViewById(R.id.winnerText)).getText().toString());
        assertEquals(COMP + "(02-05-2024)", ((TextView) t.findViewById(R.id.comp)).getText().toString());

        // A new 80 WPM score arrives while the screen is open. After idle it takes rank 1 and the
        // other rows shift down one, so 50 moves from rank 4 to 5 and 30 from 9 to 10, while 25
        // falls out.
        list.child("uidz").setValue(new ScoreObject("New", "Goa", "IN", 80, 99.0));
        idle();
        rv = layout(t);
        assertEquals("New", text(rv, 1, R.id.TextName));
        assertEquals("50", text(rv, 5, R.id.TextWpm));
        assertEquals("30", text(rv, 10, R.id.TextWpm));

        View topten = t.findViewById(R.id.topten);
        assertEquals(View.VISIBLE, topten.getVisibility());
        // With the property unset, the button is visible and opens a view intent for a fixed URI.
        topten.performClick();
        Intent page = started(t);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("fb://page/100000000000000", page.getDataString());
    }

    @Test
    public void emptyServerShowsPlaceholdersAndRemoteTopHidesFacebookButton() {
        db("current_list").setValue(null);
        db("next_date").setValue(null);
        // A winner without a score is not announced.
        db("today_winner").setValue(new ScoreObjectWinner("Ravi", "Delhi", "IN", null, null, "x"));
        // The property is read while the screen opens, so it is set before launch. It is cleared
        // in finally so that a failed launch does not leave it set for later tests.
        System.setProperty("remoteconfig.top", "true");
        TournamentActivity t;
        try {
            t = openTournament();
        } finally {
            System.clearProperty("remoteconfig.top");
        }

        // With current_list empty, only the header row remains. The null next_date leaves the
        // label without a date.
        assertEquals(1, layout(t).getAdapter().getItemCount());
        assertEquals("Yet To Be Announced", ((TextView) t.findViewById(R.id.winnerText)).getText().toString());
        assertEquals(COMP, ((TextView) t.findViewById(R.id.comp)).getText().toString());
        assertEquals(View.GONE, t.findViewById(R.id.topten).getVisibility());
    }

    @Test
    public void offlineMenuToastsAndStartsNothing() {
        MainMenu menu = launch(MainMenu.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the Tournament button only toasts and starts no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(menu, "Tournament");
        assertEquals("Please Connect To Internet First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * The tests write their fixture through these references before the activity opens, and write
     * to them again to trigger live updates.
     */
    private static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static TournamentActivity openTournament() {
        MainMenu menu = launch(MainMenu.class);
        tap(menu, "Tournament");
        return follow(menu);
    }

    /**
     * Measuring and laying out the list makes it bind holders for every row. The 4000 height fits
     * the header plus ten entries, which the loop reads.
     */
    private static RecyclerView layout(TournamentActivity t) {
        RecyclerView rv = t.findViewById(R.id.tournamentScore);
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static String text(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition returns null for an unbound position, so this line
        // throws instead of failing an assertion.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
