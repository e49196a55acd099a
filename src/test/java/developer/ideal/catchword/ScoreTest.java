/*
 * Checks the score screen reached from the main menu's "Scores" button. Each test seeds the three
 * history preferences as JSON arrays of comma-separated strings, opens the screen through the
 * menu, then reads rows from its three lists and taps them. Row 0 of every list is a header, so
 * saved entries start at position 1 and their Sr column counts from 1. Tapping an entry row is
 * expected to toast its Sr followed by its category field, and to toast nothing when the entry has
 * no category.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MainMenu "Scores" shows the three saved histories. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    @Test
    public void scoresShowHeaderAndSavedRowsInOrderAndRowTapToastsCategory() {
        // Field order per entry is wpm, accuracy, time, category for typeScore and getScore, and
        // guessed, correct, wrong, accuracy, time, category for guessScore.
        prefs().edit()
                .putString("typeScore", "[\"52,96.5,1,Noun (Easy)\",\"40,91.2,2,Verb (Medium)\"]")
                .putString("getScore", "[\"30,88.0,5,Adverb (Hard)\"]")
                .putString("guessScore", "[\"12,10,2,83.33,3,Adjective (Easy)\"]")
                .commit();
        Score score = openScores();

        // Position 0 is the header, whose cells hold column titles under the same ids the entry
        // rows use.
        View type0 = row(score, R.id.typeScore, 0);
        assertEquals("Sr", text(type0, R.id.TextSr));
        assertEquals("WPM", text(type0, R.id.TextWpm));
        View type1 = row(score, R.id.typeScore, 1);
        assertEquals("1", text(type1, R.id.TextSr));
        assertEquals("52", text(type1, R.id.TextWpm));
        assertEquals("96.5", text(type1, R.id.TextAccuracy));
        assertEquals("1", text(type1, R.id.TextTime));
        View type2 = row(score, R.id.typeScore, 2);
        assertEquals("2", text(type2, R.id.TextSr));
        assertEquals("40", text(type2, R.id.TextWpm));
        // The second entry "40,91.2,2,Verb (Medium)" sits at position 2, so its toast is its Sr
        // "2", a space, then the category.
        type2.performClick();
        assertEquals("2 Verb (Medium)", ShadowToast.getTextOfLatestToast());

        // getScore holds a single entry, so position 1 is that entry, and its third field 5 shows
        // as the time.
        View get1 = row(score, R.id.getScore, 1);
        assertEquals("30", text(get1, R.id.TextWpm));
        assertEquals("5", text(get1, R.id.TextTime));
        get1.performClick();
        assertEquals("1 Adverb (Hard)", ShadowToast.getTextOfLatestToast());

        assertEquals("Guessed", text(row(score, R.id.guessScore, 0), R.id.TextGuessed));
        View guess1 = row(score, R.id.guessScore, 1);
        assertEquals("12", text(guess1, R.id.TextGuessed));
        assertEquals("10", text(guess1, R.id.TextCorrect));
        assertEquals("2", text(guess1, R.id.TextWrong));
        assertEquals("83.33", text(guess1, R.id.TextAccuracy));
        assertEquals("3", text(guess1, R.id.TextTime));
        guess1.performClick();
        assertEquals("1 Adjective (Easy)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingHistoriesShowOnlyHeadersAndRowsWithoutCategoryToastNothing() {
        prefs().edit()
                .putString("typeScore", "[\"45,90.0,1\"]")
                .putString("guessScore", "[\"8,6,2,75.0,1\"]")
                .commit();
        Score score = openScores();

        // No getScore preference was written, so that list holds only its header row.
        assertEquals(1, list(score, R.id.getScore).getAdapter().getItemCount());
        View type1 = row(score, R.id.typeScore, 1);
        assertEquals("45", text(type1, R.id.TextWpm));
        // Neither seeded entry carries a category field, so these taps, like the header tap, must
        // leave no toast at all.
        type1.performClick();
        row(score, R.id.guessScore, 1).performClick();
        row(score, R.id.typeScore, 0).performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    private static Score openScores() {
        MainMenu menu = launch(MainMenu.class);
        tap(menu, "Scores");
        return follow(menu);
    }

    /**
     * Measuring and laying out the list makes it bind row holders.
     * findViewHolderForAdapterPosition returns null for positions without one, and the 4000 height
     * leaves room for every row these tests read.
     */
    private static RecyclerView list(Score score, int id) {
        RecyclerView rv = score.findViewById(id);
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(Score score, int id, int position) {
        // The holder is dereferenced directly, so a position past the bound rows fails with a
        // NullPointerException rather than an assertion.
        return list(score, id).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes the view with that id exists in the row and is a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
