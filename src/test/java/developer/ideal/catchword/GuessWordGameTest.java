/*
 * Plays Guess Word from the main menu under Robolectric, reading game.originalWord to know the
 * answer while the screen shows it with some letters replaced by underscores. Letter buttons are
 * tapped by their label, and a change of originalWord is how the tests see the game move on to
 * another word. R.id.lives holds a hint line and a line of stars, one per life, and R.id.repeat
 * collects wrong letters. colourAt reads the span colour that marks the cursor red and a revealed
 * letter green. runOut ends the round, and the guess lists in its Intent are checked.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.runOut;
import static developer.ideal.catchword.AppTestSupport.tap;
import static developer.ideal.catchword.AppTestSupport.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Guess Word: hidden letters, hints, lives and the error history. */
@RunWith(RobolectricTestRunner.class)
public class GuessWordGameTest {

    @Test
    public void guessWordFromTheMenuSolvesAWordAndEndsInTheResult() {
        // Category 3 comes back as the level extra.
        prefs().edit().putBoolean("tutorialValueGuess", false).putInt("categoryValueGuess", 3).commit();
        GuessWordGame game = startFromMenu();
        String word = game.originalWord;
        String puzzle = text(game, R.id.word);
        solve(game);
        // Solving a word moves the game on to another one.
        assertNotEquals(word, game.originalWord);

        Intent end = runOut(game);
        assertEquals(asList(word), end.getStringArrayListExtra("guessListFinal"));
        // guessListInitial keeps the puzzle as first shown, while guessListFinal keeps the
        // finished word.
        assertEquals(asList(puzzle), end.getStringArrayListExtra("guessListInitial"));
        assertEquals(asList(word), end.getStringArrayListExtra("wordList"));
        assertEquals("guessScore", end.getStringExtra("scoreType"));
        assertFalse(end.getBooleanExtra("wpm", true));
        assertEquals(3, end.getIntExtra("level", -1));
        assertTrue(launch(end) instanceof ResultActivity);
    }

    @Test
    public void eachPuzzleShowsHalfTheLettersWithHintsAndOneLifePerLetter() {
        prefs().edit().putBoolean("tutorialValueGuess", false).putInt("categoryValueGuess", 12).commit();
        GuessWordGame game = startFromMenu();
        // Checks five puzzles in a row, solving each one to reach the next.
        for (int n = 0; n < 5; n++) {
            String word = game.originalWord;
            String puzzle = text(game, R.id.word);
            assertEquals(word.length(), puzzle.length());
            List<Character> hidden = new ArrayList<>();
            for (int i = 0; i < word.length(); i++) {
                if (puzzle.charAt(i) == '_') {
                    hidden.add(word.charAt(i));
                } else {
                    assertEquals(word.charAt(i), puzzle.charAt(i));
                }
            }
            // Half the letters, rounded down, are shown, so a 7-letter word hides 4.
            assertEquals(word.length() - word.length() / 2, hidden.size());
            // In each pair of positions 0-1, 2-3 and so on, exactly one letter is hidden; with an
            // odd length the last letter belongs to no pair.
            for (int i = 0; i + 1 < word.length(); i += 2) {
                assertTrue(puzzle, puzzle.charAt(i) == '_' ^ puzzle.charAt(i + 1) == '_');
            }
            String[] lines = text(game, R.id.lives).split("\n");
            String hints = lines[0].replace("Hint(s) :", "").replace(" ", "");
            // There is one hint fewer than hidden letters, and removing each hint from the hidden
            // list proves every hint is one of them, repeats counted.
            assertEquals(hidden.size() - 1, hints.length());
            for (char hint : hints.toCharArray()) {
                assertTrue(hidden.remove((Character) hint));
            }
            // Lives start at the word length, so a 5-letter word shows " * * * * *".
            assertEquals(" *".repeat(word.length()), lines[1].replace("Live(s) : ", ""));
            solve(game);
        }
    }

    @Test
    public void lettersRevealOrCostLivesAndTheLastWrongOneMovesOn() {
        prefs().edit().putBoolean("tutorialValueGuess", false).putInt("categoryValueGuess", 12).commit();
        GuessWordGame game = startFromMenu();
        String word = game.originalWord;
        String puzzle = text(game, R.id.word);
        int second = puzzle.indexOf('_', puzzle.indexOf('_') + 1);
        // The cursor starts red on the first hidden letter, and RIGHT moves it to the second.
        assertEquals(Color.RED, colourAt(game, puzzle.indexOf('_')));
        tap(game, "RIGHT");
        assertEquals(Color.RED, colourAt(game, second));
        tap(game, String.valueOf(word.charAt(second)));
        assertEquals(word.charAt(second), text(game, R.id.word).charAt(second));
        assertEquals(Color.GREEN, colourAt(game, second));

        int cursor = puzzle.indexOf('_', second + 1); // the cursor moved on to the next hidden letter
        assertEquals(Color.RED, colourAt(game, cursor));
        // Picks a letter that differs from the hidden one.
        String wrong = word.charAt(cursor) == 'Z' ? "Y" : "Z";
        tap(game, wrong);
        // The wrong letter is written into the history at the cursor's column, and one star goes.
        assertEquals(wrong, text(game, R.id.repeat).substring(cursor, cursor + 1));
        assertTrue(text(game, R.id.lives).endsWith("Live(s) : " + " *".repeat(word.length() - 1)));
        // Together with the first wrong tap, these spend every life, adding one line to the
        // history per tap.
        for (int lives = word.length() - 1; lives > 0; lives--) {
            tap(game, wrong);
        }
        assertTrue(text(game, R.id.lives).endsWith("Live(s) : "));
        assertEquals(word.length(), text(game, R.id.repeat).split("\n").length);
        Vibrator vibrator = game.getSystemService(Vibrator.class);
        // Nothing vibrates while lives remain; the wrong tap with no lives left vibrates for 100
        // ms and moves to the next word.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        tap(game, wrong);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertNotEquals(word, game.originalWord);

        Intent end = runOut(game);
        // The failed word is recorded as left: the first puzzle with only the second hidden letter
        // filled in.
        String left = puzzle.substring(0, second) + word.charAt(second) + puzzle.substring(second + 1);
        assertEquals(asList(left), end.getStringArrayListExtra("guessListFinal"));
    }

    private static GuessWordGame startFromMenu() {
        Activity menu = launch(MainMenu.class);
        tap(menu, "Guess Word");
        return follow(menu);
    }

    /** Types the letter at the cursor, which always sits on the first hidden letter, until solved. */
    private static void solve(GuessWordGame game) {
        String word = game.originalWord;
        // The puzzle is read again on each pass, and the loop also stops once originalWord
        // changes, so it never types into the next word.
        for (int at = text(game, R.id.word).indexOf('_'); at >= 0 && word.equals(game.originalWord);
                at = text(game, R.id.word).indexOf('_')) {
            tap(game, String.valueOf(word.charAt(at)));
        }
    }

    private static int colourAt(Activity game, int index) {
        // Only a span that starts at the index counts, so one that merely covers it is skipped.
        Spanned text = (Spanned) ((TextView) game.findViewById(R.id.word)).getText();
        for (ForegroundColorSpan span : text.getSpans(index, index + 1, ForegroundColorSpan.class)) {
            if (text.getSpanStart(span) == index) {
                return span.getForegroundColor();
            }
        }
        throw new AssertionError("no colour at " + index);
    }
}
