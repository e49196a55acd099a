/*
 * Plays Get Word from the main menu under Robolectric while acting as the text-to-speech engine.
 * engineAnswers optionally registers the UK voice, then calls the listener the game gave to
 * TextToSpeech, and the status it passes decides whether the game panel or the error panel shows.
 * Letters go in by tapping on-screen keys through key or, in the keyboard variant, as key events
 * through press. runOut ends the round, and the test checks the extras of the Intent meant for
 * ResultActivity.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.follow;
import static developer.ideal.catchword.AppTestSupport.idle;
import static developer.ideal.catchword.AppTestSupport.key;
import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.runOut;
import static developer.ideal.catchword.AppTestSupport.started;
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
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Get Word on the on-screen keys and on the system keyboard; the test plays the TTS engine. */
@RunWith(RobolectricTestRunner.class)
public class GetWordGameTest {

    @Test
    public void getWordFromTheMenuSpeaksEachWordAndEndsInTheResult() {
        // With the tutorial off the round starts at once; category 2 comes back as the level
        // extra.
        prefs().edit().putBoolean("tutorialValueGet", false).putInt("categoryValueGet", 2).commit();
        GetWordGame game = startFromMenu();
        TextToSpeech tts = engineAnswers(TextToSpeech.SUCCESS, true);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game).getVisibility());
        String first = shadowOf(tts).getLastSpokenText();
        assertEquals(text(game, R.id.word).toLowerCase(), first);
        key(game, 'A'); // ignored: the first utterance starts in this click's idle
        assertEquals("", text(game, R.id.typeWord));
        // A successful init with the UK voice shows this toast and stores internetValue as false.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Offline Text-to-Speech is Selected."));
        assertFalse(prefs().getBoolean("internetValue", true));
        // Clearing first means the next check can only pass if Replay Word speaks again.
        shadowOf(tts).clearLastSpokenText();
        tap(game, "Replay Word");
        assertEquals(first, shadowOf(tts).getLastSpokenText());

        // Typing the word in capitals completes it, after which a new word is spoken.
        for (char c : first.toUpperCase().toCharArray()) {
            key(game, c);
        }
        assertNotEquals(first, shadowOf(tts).getLastSpokenText());
        // The only word typed appears, in capitals, in both typeList and wordList.
        Intent end = runOut(game);
        assertEquals(asList(first.toUpperCase()), end.getStringArrayListExtra("typeList"));
        assertEquals(asList(first.toUpperCase()), end.getStringArrayListExtra("wordList"));
        assertEquals("getScore", end.getStringExtra("scoreType"));
        assertTrue(end.getBooleanExtra("wpm", false));
        assertEquals(2, end.getIntExtra("level", -1));
        assertTrue(launch(end) instanceof ResultActivity);
    }

    @Test
    public void engineFailuresShowTheErrorPanelWithTheFittingAction() {
        // An ERROR init shows the error panel, whose Install TTS button opens the TTS engine's
        // listing in the Play Store app and finishes the game.
        GetWordGame failed = startFromMenu();
        engineAnswers(TextToSpeech.ERROR, false);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.game).getVisibility());
        tap(failed, "Install TTS");
        Intent install = started(failed);
        assertEquals("com.android.vending", install.getPackage());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"),
                install.getData());
        assertTrue(failed.isFinishing());

        GetWordGame noVoice = startFromMenu();
        // A successful init without the UK voice shows the voice-data message and offers the TTS
        // settings screen instead.
        engineAnswers(TextToSpeech.SUCCESS, false);
        assertEquals(View.VISIBLE, noVoice.findViewById(R.id.error).getVisibility());
        assertTrue(text(noVoice, R.id.msg).contains("Voice Data is not Installed"));
        tap(noVoice, "Open TTS Settings");
        assertEquals("com.android.settings.TTS_SETTINGS", started(noVoice).getAction());
        assertTrue(noVoice.isFinishing());
    }

    @Test
    public void keyboardSettingPlaysGetWordWithKeyEvents() {
        // keyboardValueGet makes the menu open GetWordGameKeyboard, the variant played here with
        // key events.
        prefs().edit().putBoolean("tutorialValueGet", false).putBoolean("keyboardValueGet", true).commit();
        GetWordGameKeyboard game = startFromMenu();
        TextToSpeech tts = engineAnswers(TextToSpeech.SUCCESS, true);
        // Idling lets the posted request to show the soft keyboard run; Show Keyboard then hides
        // it.
        idle();
        InputMethodManager imm = game.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        tap(game, "Show Keyboard");
        assertFalse(shadowOf(imm).isSoftInputVisible());

        String first = shadowOf(tts).getLastSpokenText().toUpperCase();
        // Sends the letter after the word's first letter, wrapping Z to A, so it can never be
        // right: a first letter C sends KEYCODE_D. The wrong letter still shows, and DEL removes
        // it.
        press(game, first.charAt(0) == 'Z' ? KeyEvent.KEYCODE_A : keyCode(first.charAt(0)) + 1);
        assertEquals(1, text(game, R.id.typeWord).length());
        press(game, KeyEvent.KEYCODE_DEL);
        assertEquals("", text(game, R.id.typeWord));
        for (char c : first.toCharArray()) {
            press(game, keyCode(c));
        }
        // A finished word clears the typed field for the next one.
        assertEquals("", text(game, R.id.typeWord));
        Intent end = runOut(game);
        assertEquals(asList(first), end.getStringArrayListExtra("typeList"));
        assertEquals("getScore", end.getStringExtra("scoreType"));
        assertTrue(launch(end) instanceof ResultActivity);
    }

    /**
     * The activity type is inferred from the caller's variable, so one helper serves both game
     * classes.
     */
    private static <T extends Activity> T startFromMenu() {
        Activity menu = launch(MainMenu.class);
        tap(menu, "Get Word");
        return follow(menu);
    }

    /** Plays the engine: answers the init call, with or without the UK voice installed. */
    private static TextToSpeech engineAnswers(int status, boolean ukVoice) {
        if (ukVoice) {
            // Availability must be registered before onInit runs, because the voice check happens
            // while init is handled.
            ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        }
        // The newest instance is the one the game created while launching.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(status);
        return tts;
    }

    private static int keyCode(char capital) {
        // Key codes for A to Z are consecutive, so 'C' gives KEYCODE_A + 2.
        return KeyEvent.KEYCODE_A + capital - 'A';
    }

    private static void press(Activity game, int keyCode) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Idling runs the work the key posted before the caller's next assertion.
        idle();
    }
}
