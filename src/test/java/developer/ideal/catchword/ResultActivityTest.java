/*
 * Tests ResultActivity by launching it directly with the extras the games hand on. base sets
 * wordList, time and level; intent adds typeList with wpm true and a score type; guessIntent adds
 * the initial and final guess lists with wpm false. play and guess build those lists from counts,
 * so a case is written as letters typed and mistyped, or as correct and wrong guesses. Outcomes
 * are read from the screen's views, from the Gson array saved in preferences under the score type,
 * and from the Realtime Database node current_list/<uid>.
 */
package developer.ideal.catchword;

import static developer.ideal.catchword.AppTestSupport.launch;
import static developer.ideal.catchword.AppTestSupport.latestDialog;
import static developer.ideal.catchword.AppTestSupport.prefs;
import static developer.ideal.catchword.AppTestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The result screen, started with the extras that the games' onTimerFinish hand on.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void noInterstitial() {
        // A static flag, set to false before each test so every launch starts from the same state.
        GameData.showAdCheck = false;
    }

    // A Type Word result as TypeWordGame hands it on.
    @Test
    public void typeResultShowsRowsAndFiguresAndSavesTheScore() {
        // Level 0 is titled Noun (Easy); TABXE has one wrong letter out of ten typed.
        Activity result = launch(intent("typeScore", 1, 0, list("APPLE", "TABLE"), list("APPLE", "TABXE")));

        assertEquals("Result\nType Word\nNoun (Easy)", text(result, R.id.result));
        assertEquals(" 1", text(result, R.id.netWpm));
        // Accuracy is correct typed letters over typed letters: 9 of 10 gives 90 %.
        assertEquals(" 90 %", text(result, R.id.acccuracy));
        assertEquals(" 1 min(s)", text(result, R.id.time));
        View row = row(result, 1);
        assertEquals("2", text(row, R.id.TextSr));
        assertEquals("TABLE", text(row, R.id.TextFirst));
        Spanned typed = (Spanned) ((TextView) row.findViewById(R.id.TextSecond)).getText();
        assertEquals("TABXE", typed.toString());
        // Each typed letter is coloured against its word: B at index 2 matches, X at index 3 does
        // not.
        assertEquals(Color.GREEN, colour(typed, 2));
        assertEquals(Color.RED, colour(typed, 3));
        assertEquals(View.VISIBLE, result.findViewById(R.id.submit).getVisibility());
        // The saved entry is net WPM, accuracy, minutes and category name, joined by commas.
        assertArrayEquals(new String[]{"1,90,1,Noun (Easy)"}, saved("typeScore"));
    }

    // Net WPM = floor(gross - errors) over the minutes, only typed letters count, accuracy
    // is 0 below 1 net WPM, and rows go on across a repeated word list.
    @Test
    public void wpmRules() {
        // Two minutes, 58 letters typed with 2 wrong. The missing letters of abc against abcde are
        // not errors, and the third typed word, having no third word, pairs with the first again.
        Activity result = launch(intent("typeScore", 2, 0, list("a".repeat(30), "abcde"),
                list("a".repeat(28) + "xx", "abc", "a".repeat(25))));
        assertEquals(" 5", text(result, R.id.netWpm));
        // 56 of 58 typed letters are right, which is 96.55 %.
        assertEquals(" 96.55 %", text(result, R.id.acccuracy));
        ListView rows = result.findViewById(R.id.resutlView);
        assertEquals(3, rows.getCount());
        // Selecting row 2 and idling lays it out; getChildAt counts only laid-out rows, hence the
        // offset by the first visible position.
        rows.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View third = rows.getChildAt(2 - rows.getFirstVisiblePosition());
        assertEquals("3", text(third, R.id.TextSr));
        assertEquals("a".repeat(30), text(third, R.id.TextFirst));

        // Four letters in one minute stay below 1 net WPM, so accuracy shows 0 % too; Get Word
        // results offer no Submit.
        result = launch(intent("getScore", 1, 0, list("abcd"), list("abcd")));
        assertEquals(" 0", text(result, R.id.netWpm));
        assertEquals(" 0 %", text(result, R.id.acccuracy));
        assertEquals("Result\nGet Word\nNoun (Easy)", text(result, R.id.result));
        assertEquals(View.GONE, result.findViewById(R.id.submit).getVisibility());
    }

    // Guess Word: counts of guessed, correct and wrong, accuracy = correct / guessed.
    @Test
    public void guessResultShowsCountsAndRows() {
        // Three guesses, with DXG the wrong one: 2 correct of 3 gives 66.67 %.
        Activity result = launch(guessIntent(1, 0, list("CAT", "DOG", "BIRD"),
                list("C_T", "D__", "B_RD"), list("CAT", "DXG", "BIRD")));

        assertEquals(View.GONE, result.findViewById(R.id.wpm).getVisibility());
        assertEquals(" 3", text(result, R.id.wordGuessed));
        assertEquals(" 2", text(result, R.id.correct));
        assertEquals(" 1", text(result, R.id.wrong));
        assertEquals(" 66.67 %", text(result, R.id.acccuracy));
        View row = row(result, 0);
        assertEquals("C_T", text(row, R.id.TextFirst));
        assertEquals("CAT", text(row, R.id.TextThird));
        Spanned guessed = (Spanned) ((TextView) row.findViewById(R.id.TextSecond)).getText();
        // A letter already shown in the puzzle is blue, and a hidden one guessed right is green.
        assertEquals(Color.BLUE, colour(guessed, 0));
        assertEquals(Color.GREEN, colour(guessed, 1));
        assertEquals(View.GONE, result.findViewById(R.id.submit).getVisibility());
        // Saved as guessed, correct, wrong, accuracy, minutes and category.
        assertArrayEquals(new String[]{"3,2,1,66.67,1,Noun (Easy)"}, saved("guessScore"));

        result = launch(guessIntent(1, 0, list(), list(), list()));
        assertEquals(" 0 %", text(result, R.id.acccuracy));
    }

    // The local top 10: sorted descending by net WPM (type) or correct count (guess), kept at 10.
    @Test
    public void localTopTen() {
        List<String> ten = new ArrayList<>();
        // Ten saved scores with net WPM from 100 down to 10.
        for (int net = 100; net >= 10; net -= 10) {
            ten.add(net + ",100,1,Noun (Easy)");
        }
        prefs().edit().putString("typeScore", new Gson().toJson(ten)).commit();

        // 75 letters without errors give net 15, which enters between 20 and 10 and pushes 10 out
        // of the full list.
        launch(play("typeScore", 1, 0, 75, 0));
        String[] kept = saved("typeScore");
        assertEquals(10, kept.length);
        assertEquals("20,100,1,Noun (Easy)", kept[8]);
        assertEquals("15,100,1,Noun (Easy)", kept[9]);

        // Net 14 is below the lowest kept score, 15, so the full list is left as it was.
        launch(play("typeScore", 1, 0, 70, 0));
        assertArrayEquals(kept, saved("typeScore"));

        prefs().edit().putString("guessScore", new Gson().toJson(
                list("5,4,1,80,1,Noun (Easy)", "3,1,2,33.33,1,Noun (Easy)"))).commit();
        // 6 guessed with 2 correct sorts between the scores with 4 and 1 correct, and 0 correct
        // goes last. Accuracies are written without trailing zeros, as 80 and 0.
        launch(guess(1, 0, 2, 4));
        launch(guess(1, 0, 0, 1));
        assertArrayEquals(new String[]{"5,4,1,80,1,Noun (Easy)", "6,2,4,33.33,1,Noun (Easy)",
                "3,1,2,33.33,1,Noun (Easy)", "1,0,1,0,1,Noun (Easy)"}, saved("guessScore"));
    }

    // A turned (recreated) result screen does not save its game a second time.
    @Test
    public void recreatedResultSavesTheGameOnce() {
        // setup runs the full launch, and recreate destroys and rebuilds the activity with the
        // same intent.
        Robolectric.buildActivity(ResultActivity.class, play("typeScore", 1, 0, 50, 0)).setup().recreate();
        assertEquals(1, saved("typeScore").length);
    }

    // Unlocking: a result at a level's threshold unlocks level + 4; one just below does not.
    @Test
    public void levelUnlockThresholds() {
        // {level, chars typed in 1 min, wrong chars, unlocked}: net = (chars - wrong) / 5.
        int[][] type = {{3, 106, 6, 0}, {3, 105, 5, 1}, {7, 124, 0, 0}, {7, 128, 3, 0},
                {7, 125, 0, 1}, {8, 155, 1, 0}, {8, 150, 0, 1}};
        // Each row launches a result and checks the flag named by the game key and level + 4;
        // level 3 of Type, for instance, sets type7.
        for (int[] c : type) {
            assertUnlock(play("typeScore", 1, c[0], c[1], c[2]), "type", c[0], "Type", c[3] == 1);
        }
        // {level, net, unlocked}
        int[][] get = {{0, 4, 0}, {0, 5, 1}, {4, 9, 0}, {4, 10, 1}, {11, 14, 0}, {11, 15, 1}};
        // Letters are net times five with no errors, so net is exact: at level 0, net 5 unlocks
        // get4 and net 4 does not.
        for (int[] c : get) {
            assertUnlock(play("getScore", 1, c[0], c[1] * 5, 0), "get", c[0], "Get", c[2] == 1);
        }
        // {level, minutes, correct, unlocked}: floor(correct / minutes)
        int[][] guess = {{0, 2, 3, 0}, {0, 2, 4, 1}, {4, 1, 3, 0}, {4, 1, 4, 1}, {8, 1, 7, 0}, {8, 1, 8, 1}};
        // At level 0, 4 correct in 2 minutes give 2 and unlock guess4, while 3 correct give 1 and
        // do not.
        for (int[] c : guess) {
            assertUnlock(guess(c[1], c[0], c[2], 0), "guess", c[0], "Guess", c[3] == 1);
        }
    }

    // A signed-in player with details submits the Type score worldwide.
    @Test
    public void submitWritesTheScoreWorldwide() {
        // Signed in anonymously, with the name, city and country saved that go into the submitted
        // score.
        String uid = signedInWithDetails();
        // A null value deletes the node, so no earlier score is compared.
        stored(uid, null);
        // 50 letters with 5 wrong give 45 of 50, exactly the 90 % accuracy needed.
        Activity result = launch(play("typeScore", 1, 0, 50, 5));

        tap(result, "Submit");

        assertEquals("Your Score Is Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("Submitted", text(result, R.id.submit));
        ScoreObject score = read(uid).getValue(ScoreObject.class);
        assertEquals("Ann", score.name);
        assertEquals("Pune", score.city);
        assertEquals("India", score.country);
        assertEquals(9, (int) score.wpm);
        assertEquals(90.0, score.accuracy, 0);

        // The button's label becomes Submitted, and tapping it again only shows a toast.
        tap(result, "Submitted");
        assertEquals("Your Score Is Already Submitted", ShadowToast.getTextOfLatestToast());
    }

    // Under 90 % is refused; only a higher WPM, or the same WPM with higher accuracy, replaces
    // the stored score; no connection stops the tap.
    @Test
    public void submitRules() {
        String uid = signedInWithDetails();
        stored(uid, null);
        // 89 of 100 letters right is under 90 %, so nothing is written.
        Activity result = launch(play("typeScore", 1, 0, 100, 11));
        tap(result, "Submit");
        assertEquals("Please Acheive Alteast 90 % Accuracy To Submit", ShadowToast.getTextOfLatestToast());
        assertFalse(read(uid).exists());

        // {stored wpm, stored accuracy, chars, wrong, replaced}
        Object[][] cases = {{40, 100.0, 200, 0, false}, {40, 95.0, 200, 0, true}, {39, 100.0, 205, 5, true}};
        // 200 error-free letters give 40 WPM at 100 %. That equals the first stored score, so it
        // stays, and beats the second on accuracy, so it is replaced. The third, with 200 of 205
        // letters right, is under 100 %, so replacing the stored 39 comes from a higher WPM.
        for (Object[] c : cases) {
            stored(uid, new ScoreObject("Bob", "Oslo", "Norway", (Integer) c[0], (Double) c[1]));
            result = launch(play("typeScore", 1, 0, (Integer) c[2], (Integer) c[3]));
            tap(result, "Submit");
            boolean replaced = (Boolean) c[4];
            assertEquals(replaced ? "Submitted" : "Previous High Score Already Submitted", text(result, R.id.submit));
            assertEquals(replaced ? "Ann" : "Bob", read(uid).child("name").getValue(String.class));
        }

        // With no active network, both the Submitted and Share buttons stop at the connect toast;
        // toasts are reset so each check sees only its own tap.
        shadowOf(result.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (String label : new String[]{"Submitted", "Share"}) {
            ShadowToast.reset();
            tap(result, label);
            assertEquals("Please Connect To Internet First", ShadowToast.getTextOfLatestToast());
        }
    }

    // A locale that writes decimals with a comma still saves and submits the accuracy with a point.
    @Test
    @Config(qualifiers = "de-rDE")
    public void commaLocaleSavesAndSubmitsTheAccuracy() {
        String uid = signedInWithDetails();
        stored(uid, null);
        // 29 of 30 letters right is 96.67 %, which must be saved and submitted with a decimal
        // point under the German locale.
        Activity result = launch(play("typeScore", 1, 0, 30, 1));
        assertArrayEquals(new String[]{"5,96.67,1,Noun (Easy)"}, saved("typeScore"));
        tap(result, "Submit");
        assertEquals(96.67, read(uid).child("accuracy").getValue(Double.class), 0);
    }

    // Worldwide submit without details: DetailsActivity is started for result 786, and its 786 answer submits.
    @Test
    public void submitWithoutDetailsAsksForThemFirst() {
        String uid = signedInWithDetails();
        stored(uid, null);
        // Without a saved name the details are incomplete.
        prefs().edit().remove("name").commit();
        Activity result = launch(play("typeScore", 1, 0, 100, 0));

        tap(result, "Submit");

        ShadowActivity.IntentForResult next = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(DetailsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(786, next.requestCode);
        prefs().edit().putString("name", "Ann").commit();
        // Delivering a 786 result, with the name now saved, resumes the submit; 100 error-free
        // letters give 20 WPM.
        shadowOf(result).receiveResult(next.intent, 786, null);
        AppTestSupport.idle();
        assertEquals("Submitted", text(result, R.id.submit));
        assertEquals(20, (int) read(uid).child("wpm").getValue(Integer.class));
    }

    // Share -> "Share Using" -> Other sends the screen as a PNG through the FileProvider.
    @Test
    public void shareOtherSendsAPngOfTheResult() throws IOException {
        Activity result = launch(play("typeScore", 1, 0, 100, 0));
        tap(result, "Share");
        AlertDialog dialog = latestDialog();
        // Item 1 is Other.
        choose(dialog, 1);

        Intent chooser = AppTestSupport.started(result);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.developer.ideal.catchword.fileprovider", stream.getAuthority());
        // The receiving app gets read permission on the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=developer.ideal.catchword"));
        // The image is written under images/ in the cache, and its first four bytes must match the
        // start of the PNG signature.
        File png = new File(result.getCacheDir(), "images/shared_image.png");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        assertFalse(dialog.isShowing());
    }

    // Share -> Facebook with no Facebook app: the SDK's FacebookActivity answers with an
    // error, which the result screen shows as a toast.
    @Test
    public void shareFacebookWithoutTheAppSaysSo() {
        Activity result = launch(play("typeScore", 1, 0, 50, 0));
        tap(result, "Share");
        choose(latestDialog(), 0);

        ShadowActivity.IntentForResult next = shadowOf(result).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", next.intent.getComponent().getClassName());
        // Launching the SDK's activity for real lets it finish with its error, which is then
        // handed back as the result.
        Activity facebook = launch(next.intent);
        assertTrue(facebook.isFinishing());
        shadowOf(result).receiveResult(next.intent, shadowOf(facebook).getResultCode(),
                shadowOf(facebook).getResultIntent());
        assertEquals("Something Went Wrong.\nPlease Make Sure Facebook App is Installed",
                ShadowToast.getTextOfLatestToast());
    }

    private static void choose(AlertDialog dialog, int item) {
        // Asserting first shows that the Share tap really opened the dialog.
        assertTrue(dialog.isShowing());
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        AppTestSupport.idle();
    }

    private static void assertUnlock(Intent intent, String key, int level, String game, boolean unlocked) {
        // The target key is removed first so an unlock from an earlier case cannot pass this one.
        // Toasts are reset so that a null latest toast means none was shown.
        prefs().edit().remove(key + (level + 4)).commit();
        ShadowToast.reset();
        launch(intent);
        assertEquals(key + level, unlocked, prefs().getBoolean(key + (level + 4), false));
        assertEquals(unlocked ? "Congratulation ! " + GameData.categoryValueList.get(level + 4) + " (" + game
                + ") is ready to be unlocked" : null, ShadowToast.getTextOfLatestToast());
    }

    private static String signedInWithDetails() {
        // Idling lets the sign-in finish so getCurrentUser returns the user.
        FirebaseAuth.getInstance().signInAnonymously();
        AppTestSupport.idle();
        prefs().edit().putString("name", "Ann").putString("city", "Pune").putString("country", "India").commit();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private static void stored(String uid, ScoreObject score) {
        FirebaseDatabase.getInstance().getReference("current_list").child(uid).setValue(score);
        AppTestSupport.idle();
    }

    private static DataSnapshot read(String uid) {
        // An array holds the snapshot because the anonymous listener cannot assign to a local
        // variable; it stays null if onDataChange never runs.
        final DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference("current_list").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        got[0] = snapshot;
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Idling delivers the value before it is returned.
        AppTestSupport.idle();
        return got[0];
    }

    private static String[] saved(String key) {
        // A missing key yields null from getString, which Gson turns into a null array.
        return new Gson().fromJson(prefs().getString(key, null), String[].class);
    }

    private static View row(Activity result, int position) {
        ListView rows = result.findViewById(R.id.resutlView);
        // getChildAt only sees rows on screen, so the row must be shown.
        View row = rows.getChildAt(position);
        assertTrue(row.isShown());
        return row;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int colour(Spanned text, int at) {
        // Takes the first colour span that covers the letter.
        return text.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Words of five letters, `chars` in all, typed with the last `wrong` letters mistyped. */
    private static Intent play(String scoreType, int minutes, int level, int chars, int wrong) {
        // With 12 letters and 3 wrong, the words are aaaaa, aaaaa and aa, and the typed ones are
        // aaaaa, aaaax and xx.
        String typing = "a".repeat(chars - wrong) + "x".repeat(wrong);
        ArrayList<String> words = new ArrayList<>();
        ArrayList<String> typed = new ArrayList<>();
        for (int i = 0; i < chars; i += 5) {
            words.add("a".repeat(Math.min(5, chars - i)));
            typed.add(typing.substring(i, Math.min(i + 5, chars)));
        }
        return intent(scoreType, minutes, level, words, typed);
    }

    private static Intent guess(int minutes, int level, int correct, int wrong) {
        // Correct answers come first as cat and wrong ones follow as cxt; every puzzle is c_t.
        ArrayList<String> answers = new ArrayList<>(Collections.nCopies(correct, "cat"));
        answers.addAll(Collections.nCopies(wrong, "cxt"));
        int n = correct + wrong;
        return guessIntent(minutes, level, new ArrayList<>(Collections.nCopies(n, "cat")),
                new ArrayList<>(Collections.nCopies(n, "c_t")), answers);
    }

    private static Intent intent(String scoreType, int minutes, int level, ArrayList<String> words, ArrayList<String> typed) {
        return base(minutes, level, words).putStringArrayListExtra("typeList", typed)
                .putExtra("wpm", true).putExtra("scoreType", scoreType);
    }

    private static Intent guessIntent(int minutes, int level, ArrayList<String> words,
                                      ArrayList<String> initial, ArrayList<String> answers) {
        return base(minutes, level, words).putStringArrayListExtra("guessListFinal", answers)
                .putStringArrayListExtra("guessListInitial", initial)
                .putExtra("wpm", false).putExtra("scoreType", "guessScore");
    }

    private static Intent base(int minutes, int level, ArrayList<String> words) {
        return new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putStringArrayListExtra("wordList", words).putExtra("time", minutes).putExtra("level", level);
    }
}
