/*
 * Robolectric tests that start Type Word from the main menu's "Type Word" button and play it by
 * typing the shown word letter by letter, with the key helper or with dispatched KeyEvents. They
 * then check the Intent that runOut returns: the typed and shown word lists and the score
 * settings, and that it starts ResultActivity. The preferences are shared state. Most tests set
 * "tutorialValueType" to false before starting, because the tutorial holds keys and the clock
 * until its last step. Setting "keyboardValueType" makes the menu open TypeWordGameKeyboard
 * instead.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.idle;
import static developer.ideal.catchword.AppTestSupport.key;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.runOut;
import static developer.ideal.catchword.AppTestSupport.tap;
import static developer.ideal.catchword.AppTestSupport.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Type Word and its system-keyboard variant, with the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TypeWordGameTest {

    @Test
    public void typeWordFromTheMenuJudgesWordsAndEndsInTheResult() {
        // Turning the tutorial off lets keys reach the game at once, and the chosen category 1 is
        // expected back below as the "level" extra.
        prefs().edit().putBoolean("tutorialValueType", false).putInt("categoryValueType", 1).commit();
        TypeWordGame game = startFromMenu();
        Vibrator vibrator = game.getSystemService(Vibrator.class);
        String first = text(game, R.id.word);
        // Typing the shown word in full moves on to the next word without ENTER, and a correct
        // word leaves the vibrator at 0 ms.
        typeKeys(game, first);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        String second = text(game, R.id.word);
        // miss gives a word of the same length that is wrong in its first letter, so typing it in
        // full is judged as a miss; the vibrator then reports 100 ms.
        String wrong = miss(second);
        typeKeys(game, wrong);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        Intent end = runOut(game);
        // typeList keeps what was typed and wordList keeps what was shown, pairwise in the same
        // order: here [first, wrong] against [first, second].
        assertEquals(asList(first, wrong), end.getStringArrayListExtra("typeList"));
        assertEquals(asList(first, second), end.getStringArrayListExtra("wordList"));
        assertEquals("typeScore", end.getStringExtra("scoreType"));
        assertTrue(end.getBooleanExtra("wpm", false));
        assertEquals(1, end.getIntExtra("level", -1));
        assertEquals(1, end.getIntExtra("time", 0));
        // The game finishes itself, while the ResultActivity launched from its Intent stays open.
        assertTrue(game.isFinishing());
        Activity result = launch(end);
        assertTrue(result instanceof ResultActivity);
        assertFalse(result.isFinishing());
    }

    @Test
    public void keyboardSettingPlaysTypeWordWithKeyEvents() {
        prefs().edit().putBoolean("tutorialValueType", false).putBoolean("keyboardValueType", true).commit();
        // With the keyboard setting on, the menu leads to TypeWordGameKeyboard, so the generic
        // startFromMenu is assigned to that type.
        TypeWordGameKeyboard game = startFromMenu();
        String first = text(game, R.id.word);
        // KEYCODE_A + (letter - 'A') turns an upper-case letter into its key code, e.g. 'C' gives
        // KEYCODE_A + 2, which is KEYCODE_C; this relies on KEYCODE_A to KEYCODE_Z being
        // consecutive.
        press(game, KeyEvent.KEYCODE_A + miss(first).charAt(0) - 'A');
        assertEquals(miss(first).substring(0, 1), text(game, R.id.typeWord));
        // DEL removes the one letter typed, leaving the field empty.
        press(game, KeyEvent.KEYCODE_DEL);
        assertEquals("", text(game, R.id.typeWord));
        press(game, KeyEvent.KEYCODE_Q);
        // ENTER clears a partial entry without recording it: typeList below holds only the first
        // word, not "Q" or the deleted letter.
        press(game, KeyEvent.KEYCODE_ENTER);
        assertEquals("", text(game, R.id.typeWord));
        for (char c : first.toCharArray()) {
            press(game, KeyEvent.KEYCODE_A + c - 'A');
        }
        // The field empties by itself once the whole word is typed.
        assertEquals("", text(game, R.id.typeWord));

        Intent end = runOut(game);
        assertEquals(asList(first), end.getStringArrayListExtra("typeList"));
        assertEquals(asList(first), end.getStringArrayListExtra("wordList"));
        assertEquals("typeScore", end.getStringExtra("scoreType"));
        assertTrue(launch(end) instanceof ResultActivity);
    }

    @Test
    public void typedLettersAreColouredAndDelOrOptRemoveTheLast() {
        prefs().edit().putBoolean("tutorialValueType", false).commit();
        TypeWordGame game = startFromMenu();
        String word = text(game, R.id.word);
        // One wrong first letter, then the word's own second letter, gives one miss and one match
        // to colour.
        key(game, miss(word).charAt(0));
        key(game, word.charAt(1));
        // Each typed letter gets its own ForegroundColorSpan: red where it differs from the word
        // at that position and green where it matches.
        Spanned typed = (Spanned) ((TextView) game.findViewById(R.id.typeWord)).getText();
        ForegroundColorSpan[] spans = typed.getSpans(0, typed.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Color.RED, colourAt(typed, spans, 0));
        assertEquals(Color.GREEN, colourAt(typed, spans, 1));
        // DEL takes off only the last (green) letter, and OPT then removes the remaining one.
        tap(game, "DEL");
        assertEquals(miss(word).substring(0, 1), text(game, R.id.typeWord));
        tap(game, "OPT");
        assertEquals("", text(game, R.id.typeWord));
    }

    @Test
    public void tutorialHoldsKeysAndClockUntilItsLastStepClearsThePref() {
        // No pref is set, so the tutorial shows; getBoolean defaults to true for it below.
        TypeWordGame game = startFromMenu();
        key(game, 'A');
        // Keys are ignored while the tutorial is up.
        assertEquals("", text(game, R.id.typeWord));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Two minutes of main-looper time start no activity, so the game clock is held during the
        // tutorial.
        assertNull(shadowOf(game).getNextStartedActivity());
        ViewGroup content = game.findViewById(android.R.id.content);
        // Each step is advanced by clicking the content view's last, topmost child. The pref is
        // still true before every click, so only the fifth click clears it.
        for (int step = 0; step < 5; step++) {
            assertTrue(prefs().getBoolean("tutorialValueType", true));
            content.getChildAt(content.getChildCount() - 1).performClick();
            idle();
        }
        // After the last step the content view is back to a single child, and typing now counts.
        assertEquals(1, content.getChildCount());
        assertFalse(prefs().getBoolean("tutorialValueType", true));
        String word = text(game, R.id.word);
        typeKeys(game, word);
        assertEquals(asList(word), runOut(game).getStringArrayListExtra("typeList"));
    }

    @Test
    public void stopPausesTheClockUntilNoAndYesLeaves() {
        prefs().edit().putBoolean("tutorialValueType", false).commit();
        TypeWordGame game = startFromMenu();
        tap(game, "STOP");
        // STOP opens a confirmation dialog, and the clock is paused while it shows: two minutes
        // pass without a result.
        assertTrue(AppTestSupport.latestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNull(shadowOf(game).getNextStartedActivity());
        // The negative button closes the dialog and resumes play, so the clock can still run out
        // into ResultActivity.
        AppTestSupport.latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(runOut(game).getComponent().getClassName().endsWith("ResultActivity"));

        TypeWordGame again = startFromMenu();
        // BACK opens the same dialog, and its positive button finishes the game.
        press(again, KeyEvent.KEYCODE_BACK);
        AppTestSupport.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void wordListWrapsAroundAfterItsLastWord() {
        prefs().edit().putBoolean("tutorialValueType", false).commit();
        TypeWordGame game = startFromMenu();
        String first = text(game, R.id.word);
        int typed = 0;
        do {
            // Each shown word is typed in full; the loop stops only when the first word is shown
            // again, so typed counts the words in one pass of the list.
            typeKeys(game, text(game, R.id.word));
            typed++;
        } while (!text(game, R.id.word).equals(first));
        typeKeys(game, first);
        Intent end = runOut(game);
        List<String> words = end.getStringArrayListExtra("wordList");
        List<String> types = end.getStringArrayListExtra("typeList");
        // wordList keeps one entry per typed word of the pass, while typeList also holds the
        // repeated first word at index typed. For example, a 3-word list gives typed 3, wordList
        // size 3 and typeList size 4.
        assertEquals(typed, words.size());
        assertEquals(typed + 1, types.size());
        assertEquals(words, types.subList(0, typed));
        assertEquals(first, types.get(typed));
    }

    /**
     * T lets each test take the class that the settings lead to (TypeWordGame or
     * TypeWordGameKeyboard) without a cast at the call.
     */
    private static <T extends Activity> T startFromMenu() {
        Activity menu = launch(MainMenu.class);
        tap(menu, "Type Word");
        return follow(menu);
    }

    /**
     * Sends one key per character with no ENTER; the game judges the word when it reaches the
     * word's length.
     */
    private static void typeKeys(Activity game, String word) {
        for (char c : word.toCharArray()) {
            key(game, c);
        }
    }

    private static void press(Activity game, int keyCode) {
        // A down event and then an up event, as a real key press makes.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Lets posted work run before the caller reads the views.
        idle();
    }

    /** The word with its first letter changed, so it is wrong at its full length. */
    private static String miss(String word) {
        char c = word.charAt(0);
        // 'Z' wraps to 'A' so the first character stays a letter, e.g. "CAT" gives "DAT" and "ZOO"
        // gives "AOO"; the length is unchanged.
        return (c == 'Z' ? 'A' : (char) (c + 1)) + word.substring(1);
    }

    /**
     * Finds the span by where it starts rather than by its place in the array, and fails the test
     * if no span starts at that index.
     */
    private static int colourAt(Spanned text, ForegroundColorSpan[] spans, int index) {
        for (ForegroundColorSpan span : spans) {
            if (text.getSpanStart(span) == index) {
                return span.getForegroundColor();
            }
        }
        throw new AssertionError("no colour at " + index);
    }
}
