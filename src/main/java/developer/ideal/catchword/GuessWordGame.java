/*
 * Runs a timed word-guessing round: words from a shuffled asset list are shown with the rounded-up
 * half of their letters blanked, and the player fills the blanks one at a time with on-screen
 * letter keys and a movable cursor. onCreate reads preferences, binds views, loads the list, then
 * either plays a chain of tutorial overlays or calls startGame, which shows the first word,
 * enables typing and starts the countdown. Each key press goes through checkGuess, which updates
 * the per-word state built by puzzleWord (revealed, hidden, solved and hint positions, lives and
 * error rows) and calls getNextWord when the word is solved or its lives run out. getNextWord
 * records each finished word's final and starting text, wrapping to the start of the list when it
 * ends. When the timer finishes, endGame blocks further input and the recorded lists go to
 * ResultActivity.
 */
package developer.ideal.catchword;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.ankushgrover.hourglass.Hourglass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuessWordGame extends AppCompatActivity {

    /**
     * Shows the puzzled word; whenever its text size changes, initListener copies that size onto
     * repeat.
     */
    SizeAwareTextView wordContainer;
    TextView repeat, hintLives, heading;
    TextView timerText, timerValue;

    Button stop, left, right;

    Toast toast;
    TextView toastTextView;
    View toastView;

    Vibrator vibrator;

    StringBuilder guessWord;
    String guessWordInitial;

    /**
     * Also the chunk size in puzzleWord, so at most one letter is revealed from each consecutive
     * pair of positions.
     */
    int displayRatio = 2; //show half of the word

    /**
     * Created only in startGame, so it stays null during the tutorial; the lifecycle and dialog
     * handlers check for null before pausing or resuming it.
     */
    Hourglass timer;
    /**
     * Round length in minutes, looked up in getPrefData from the saved time index.
     */
    int minutes;

    boolean isVibrate;
    boolean isTutorial;

    LinearLayout keyboard;

    GuideView guideWord, guideHint, guideRepeat, guideType, guideLeft, guideRight, guideStop, guideStart;

    AlertDialog.Builder builder;

    /**
     * The single exit dialog, shown both by the STOP key and by the back button.
     */
    AlertDialog alert;

    //animations for later use
    Animation animFadeIn, animBlink, animBlinkTimer;

    String wordListAsset;
    /**
     * Lines of the category asset in shuffled order; wordListCounter walks through it and wraps
     * back to the start.
     */
    ArrayList<String> wordList;
    /**
     * One entry per finished word, upper-cased: guessListFinal holds the text on screen when the
     * word ended, guessListInitial the blanked puzzle it started from, at the same position.
     */
    ArrayList<String> guessListFinal;
    ArrayList<String> guessListInitial;

    /**
     * Set once, in onTimerFinish; from then on getNextWord, onType and onNav do nothing.
     */
    volatile boolean endGame = false;

    //bool ready flag guess word type interaction
    boolean typeReady = false;

    /**
     * Index of the word on screen; -1 means no word has been taken yet, so the next advance lands
     * on 0.
     */
    int wordListCounter;

    //ad load flag
    boolean requestAdload = false;

    //navigation current hidden index
    int navCurrentHiddenIndex = 0;

    /**
     * Word being solved; checkGuess compares typed letters with its characters at the hidden
     * positions.
     */
    String originalWord;
    int wordLength;

    //indexes to display word
    int displayIndexSize;
    /**
     * Sorted positions revealed from the start; unchanged while the word is on screen.
     */
    ArrayList<Integer> displayIndex;

    //indexes to hide word
    int hiddenIndexSize;
    /**
     * Sorted positions still blank; a solved position is removed from here, and
     * navCurrentHiddenIndex indexes into this list, not into the word.
     */
    ArrayList<Integer> hiddenIndex;

    //index of hint remaining
    int hintIndexSize;
    /**
     * Shuffled copy of the hidden positions; only its first hintIndexSize entries become hint
     * letters, so one hidden letter gets no hint.
     */
    ArrayList<Integer> hintIndex;
    String hintValues;

    //indexes to display solved word
    int solvedIndexSize;
    /**
     * Positions filled by correct guesses, drawn green by setGuessWordColor.
     */
    ArrayList<Integer> solvedIndex;

    //variable to display errors
    StringBuilder[] repeatWords;
    /**
     * repeatWords holds one row per possible line of wrong guesses, each as long as the word;
     * repeatCounter is how many of those rows are shown, starting with one blank row.
     */
    int repeatCounter;
    /**
     * Lives left for this word; it starts at the word length, so a word of length L fails on its
     * (L+1)th wrong guess.
     */
    int livesCounter;
    /**
     * One " *" per remaining life; each spent life strips the first one.
     */
    String livesValues;

    //banner ad view
    private AdView mAdView;

    /**
     * Static because the static loadWordListAsset records read failures through it; onCreate sets
     * it before the list is loaded.
     */
    static FirebaseCrashlytics crashlytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_word_game);

        crashlytics = FirebaseCrashlytics.getInstance();

        // Preferences come first: minutes, isVibrate and isTutorial are read by the steps below
        // and by startGame.
        getPrefData();

        // Views must be bound before the colour, listener and tutorial steps use them as targets.
        initViews();

        initTextColorAndAndAnimation();

        initWordList();

        initListener();

        // In tutorial mode the game starts only when the last overlay is dismissed; until then
        // typeReady is false, so key presses are ignored.
        if (isTutorial) {
            initTutorialSequence();
            guideWord.show();
        } else {
            startGame();
        }
    }

    /**
     * Builds eight overlays, each pointing at one part of the screen; dismissing one shows the
     * next, in the order word, hints, errors, keyboard, left, right, stop, start. All of them must
     * exist before guideWord is shown, because each listener calls show on a field built later in
     * this method.
     */
    private void initTutorialSequence() {
        // tutorial sequence
        guideWord = new GuideView.Builder(this)
                .setTitle("Guess Hidden Word")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(wordContainer)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideHint.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();

        guideHint = new GuideView.Builder(this)
                .setTitle("Hint(s) And Remaining Live(s) Info\nWill Be Displayed Here")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(hintLives)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideRepeat.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();

        guideRepeat = new GuideView.Builder(this)
                .setTitle("Error Histroy At Specific Location\nWill Be Displayed Here")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(repeat)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideType.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();

        guideType = new GuideView.Builder(this)
                .setTitle("Use Keys To Type\nMissing Letter In Word.\nNext Word Will Be Displayed\n" +
                        "Automatically On Complete.")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(keyboard)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideLeft.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();

        guideLeft = new GuideView.Builder(this)
                .setTitle("Use Left Key For Left Navigation")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(left)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideRight.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();

        guideRight = new GuideView.Builder(this)
                .setTitle("Use Right Key For Right Navigation")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(right)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideStop.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();

        guideStop = new GuideView.Builder(this)
                .setTitle("Click Stop To Pause Or Stop Game")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(stop)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideStart.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();

        // Last step targets the whole root view; dismissing it clears the tutorial preference, so
        // later rounds skip the overlays, and starts the game.
        guideStart = new GuideView.Builder(this)
                .setTitle("Click Anywhere To Start Game")
                .setGravity(Gravity.center)
                .setTargetView(findViewById(R.id.root))
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        saveTutorialValueGuessToPref(false);
                        startGame();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
    }

    /**
     * Order matters: the first word must be on screen before typeReady lets key presses reach
     * checkGuess, and the countdown starts last. The null arguments make getNextWord record
     * nothing.
     */
    private void startGame() {
        getNextWord(null, null); //start new game
        typeReady = true;
        initTimer(minutes); //set timer
    }

    /**
     * Vibrates for 100 ms, using VibrationEffect from API 26 on and the older millisecond overload
     * below it.
     */
    private void vibrate() {
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(100,
                    VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    /**
     * The saved time choice is an index; timeValueListFile maps it to the round length in minutes.
     */
    private void getPrefData() {
        minutes = GameData.timeValueListFile.get(getTimeValueFromPref());
        isVibrate = getVibrateValueFromPref();
        isTutorial = getTutorialValueGuessFromPref();
    }

    /**
     * Makes the banner container visible, requests an ad and hands the container and the colony
     * layout to AdmobBanner as the ad listener.
     */
    private void initBannerAd() {
        LinearLayout bannerParent = findViewById(R.id.admob);
        bannerParent.setVisibility(View.VISIBLE);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        LinearLayout layout = findViewById(R.id.colony);
        mAdView.setAdListener(new AdmobBanner("YOUR_VUNGLE_BANNER_PLACEMENT_ID", bannerParent, layout));
    }

    private void initViews() {

        // The banner is set up only while the "buy" preference is false; the same flag gates the
        // interstitial request in the timer.
        if (!getBuyValueFromPref()) {
            initBannerAd();
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        wordContainer = findViewById(R.id.word);
        repeat = findViewById(R.id.repeat);
        hintLives = findViewById(R.id.lives);
        repeat.setMovementMethod(new ScrollingMovementMethod());

        timerText = findViewById(R.id.timeText);
        timerValue = findViewById(R.id.timeValue);
        heading = findViewById(R.id.heading);

        keyboard = findViewById(R.id.keyboard);

        stop = findViewById(R.id.STOP);
        left = findViewById(R.id.BACKWARD);
        right = findViewById(R.id.FARWARD);

        // The exit dialog uses the MyCustomDialog theme; initExitBuilder must run after this,
        // since it fills in this builder.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyCustomDialog));

        initExitBuilder();
    }

    /**
     * The dialog is not cancelable, so the player must pick an answer. No resumes the timer only
     * if it is paused, which STOP and back both do before showing the dialog.
     */
    private void initExitBuilder() {
        builder.setTitle("EXIT");
        builder.setMessage("Do you want to stop this Game")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (timer != null && timer.isPaused())
                            timer.resumeTimer();
                    }
                });
        alert = builder.create();
    }

    /**
     * Re-applies the heading and timer label texts with a black span over their full length.
     */
    private void initTextColorAndAndAnimation() {
        Spannable colorTimerText = new SpannableString(timerText.getText());
        colorTimerText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, colorTimerText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timerText.setText(colorTimerText);

        Spannable colorHeading = new SpannableString(heading.getText());
        colorHeading.setSpan(new ForegroundColorSpan(Color.BLACK), 0, colorHeading.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heading.setText(colorHeading);

        //initialize animation attr
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinkcustom);
        // A separate object loaded from the same resource as animBlink, so the error-row blink and
        // the timer blink each run their own Animation.
        animBlinkTimer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinkcustom);
    }

    private void initWordList() {
        getWordListData();

        //assign list to final result list
        guessListFinal = new ArrayList<>();
        guessListInitial = new ArrayList<>();

        //word list display order
        wordListCounter = -1; //start from 0
    }

    /**
     * Loads the asset named by the saved category index, splits it into lines and shuffles them,
     * so each round shows the words in a new order. String.split drops trailing empty strings, so
     * the newline that loadWordListAsset adds after the last line does not become an extra empty
     * word.
     */
    private void getWordListData() {
        wordListAsset = loadWordListAsset(this,
                GameData.categoryValueListFile.get(getCategoryValueGuessFromPref()));
        wordList = new ArrayList<>(Arrays.asList(wordListAsset.split("\n")));
        Collections.shuffle(wordList);
    }

    private SharedPreferences getPreferenceObject() {
        // Mode 0 is Context.MODE_PRIVATE; every preference getter and setter here uses this same
        // file.
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref;
        pref = getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
        return pref.edit();
    }

    private int getCategoryValueGuessFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("categoryValueGuess", GameData.categoryValueGuessDefault);
    }

    private int getTimeValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("timeValue", GameData.timeValueDefault);
    }

    private boolean getVibrateValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("vibrateValue", GameData.vibrateValueDefault);
    }

    private boolean getTutorialValueGuessFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("tutorialValueGuess", GameData.tutorialValueGuessDefault);
    }

    private void saveTutorialValueGuessToPref(boolean tutorial) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        // commit() writes synchronously, so the cleared flag is stored before startGame runs.
        editor.putBoolean("tutorialValueGuess", tutorial).commit();
    }

    private boolean getBuyValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        // Defaults to false, so without a saved purchase flag the ads are shown.
        return pref.getBoolean("buy", false);
    }

    /**
     * Reads the asset line by line and rejoins it with a newline after every line, e.g. lines CAT
     * and DOG give "CAT\nDOG\n". On IOException it returns null and records the exception, tagged
     * with the file name, through crashlytics.
     */
    public static String loadWordListAsset(Context ctx, String fileName) {
        String wordListAsset;
        StringBuilder s = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(ctx.getAssets().open(fileName)))) {
            String str;

            while ((str = in.readLine()) != null) {
                s.append(str +  "\n");
            }
            wordListAsset = s.toString();
        } catch (IOException e) {
            wordListAsset = null;
            String exceptionName = e.toString();
            String exceptionWrapper = exceptionName + " file: " + fileName;
            crashlytics.recordException(new Exception(exceptionWrapper));
        }

        return wordListAsset;
    }

    private void initListener() {

        // Compares the current sizes of both views; when they differ, repeat is set to the word's
        // new size in pixels, so the error rows stay drawn at the word's size.
        SizeAwareTextView.OnTextSizeChangedListener listener = new SizeAwareTextView.OnTextSizeChangedListener() {
            @Override
            public void onTextSizeChanged(SizeAwareTextView textView, float newSize) {
                if (repeat.getTextSize() != textView.getTextSize()) {
                    repeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                }
            }
        };

        wordContainer.setOnTextSizeChangedListener(listener);
    }

    // timer init
    private void initTimer(final int min) {
        // Total is min minutes less 1 ms, ticking once per second; e.g. min 2 gives 119,999 ms.
        timer = new Hourglass(min * 60 * 1000 - 1, 1000) {
            @Override
            public void onTimerTick(long timeRemaining) {

                // Adding a second before dividing rounds up: 119,999 ms gives 120 s and shows
                // "2:00", and 500 ms gives 1 s and shows "0:01".
                long seconds = (timeRemaining + 1000) / 1000;
                int mins = (int)seconds / 60;
                int sec = (int)(seconds % 60);

                DecimalFormat secFormat = new DecimalFormat("00");
                String secString = secFormat.format(sec);

                Spannable colorTime = new SpannableString(mins + ":" + secString);
                colorTime.setSpan(new ForegroundColorSpan(Color.RED), 0, colorTime.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(colorTime);

                // Below 10 s the time blinks on every tick. The interstitial request happens at
                // most once per round, guarded by requestAdload, and only when not bought and
                // GameData.showAd() returns true.
                if (timeRemaining < 10000) {
                    timerValue.startAnimation(animBlinkTimer);
                    if (!getBuyValueFromPref() && !requestAdload) {

                        requestAdload = true;

                        if (GameData.showAd()) {
                            AdManagerInter.getInstance();
                            AdManagerInter.createAd(getApplicationContext(),
                                    "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", "YOUR_VUNGLE_INTERSTITIAL_PLACEMENT_ID");
                        }
                    }
                }
            }

            @Override
            public void onTimerFinish() {

                Spannable colorTime = new SpannableString(" Time's Up ");
                colorTime.setSpan(new ForegroundColorSpan(Color.RED), 0, colorTime.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(colorTime);

                // Set before the results are sent, so no key press can change the lists while they
                // are handed over.
                endGame = true;

                Intent intent = new Intent(GuessWordGame.this, ResultActivity.class);
                intent.putStringArrayListExtra("guessListFinal", guessListFinal);
                intent.putStringArrayListExtra("guessListInitial", guessListInitial);
                // Once the list has wrapped, there are more results than words and the whole list
                // is sent; otherwise only the first guessListFinal.size() words go, which pair by
                // position with the results. E.g. 3 results from 10 words sends words 0 to 2.
                if (guessListFinal.size() > wordList.size()) {
                    intent.putStringArrayListExtra("wordList", wordList);
                } else {
                    intent.putStringArrayListExtra("wordList", new ArrayList<>
                            (wordList.subList(0, guessListFinal.size())));
                }
                intent.putExtra("time", min);
                intent.putExtra("wpm", false);
                intent.putExtra("scoreType", "guessScore");
                intent.putExtra("level", getCategoryValueGuessFromPref());
                startActivity(intent);
                // Finishing removes the game screen, so back from the results does not return to
                // the ended round.
                finish();
            }
        };
        timer.startTimer();
    }

    /**
     * Records the finished word and shows the next one. A null guessFinal means no word was
     * finished (game start or wrap), so nothing is recorded and guessInitial is never upper-cased.
     */
    public void getNextWord(String guessFinal, String guessInitial) {
        if (guessFinal != null) {
            guessFinal = guessFinal.toUpperCase();
            guessInitial = guessInitial.toUpperCase();
        }

        if (!endGame) {
            // True while a word remains after the current one.
            if (wordListCounter < wordList.size() - 1) {

                if (guessFinal != null) {
                    //append to result string if not game start
                    guessListFinal.add(guessFinal);
                    guessListInitial.add(guessInitial);
                }

                //get next word
                wordListCounter = wordListCounter + 1;
                String nextword = wordList.get(wordListCounter);
                setWordText(nextword);
            } else {

                // The current word is the last in the list: its result is stored here, then the
                // counter resets to -1 and the recursive call with nulls shows word 0 without
                // storing twice. E.g. a list of 3 with the counter at 2: result stored, counter
                // -1, and the call moves it to 0.
                guessListFinal.add(guessFinal);
                guessListInitial.add(guessInitial);

                //loop word list once again
                wordListCounter = -1; //start from 0
                getNextWord(null, null);
            }
        }
    }

    /**
     * Random int in [min, max], both ends included: Math.random() is below 1, so generate(2, 3) is
     * 2 + (int)(r * 2), which is 2 or 3.
     */
    public static int generate(int min, int max) {
        return min + (int)(Math.random() * ((max - min) + 1));
    }

    /**
     * Returns the positions 0 to wordLength - 1 in order, e.g. 4 gives {0, 1, 2, 3}.
     */
    public int[] loopIndex(int wordLength) {
        int[] indexArray = new int[wordLength];
        for (int i = 0; i < indexArray.length; i++) {
            indexArray[i] = i;
        }
        return indexArray;
    }

    /**
     * One " *" per life, e.g. 3 gives " * * *"; 0 gives an empty string.
     */
    public String loopLives(int livesCounter) {
        String lives = "";
        for (int i = 0; i < livesCounter; i++) {
            lives = lives + " *";
        }
        return lives;
    }

    /**
     * livesCounter + 1 rows because a word allows that many wrong guesses in total, so even if
     * every one hits the same position, each gets its own row. Rows start as spaces, one per
     * letter, and a space marks a free slot.
     */
    public StringBuilder[] loopRepeats(int livesCounter, String originalWord) {
        StringBuilder[] repeatWordArray = new StringBuilder[livesCounter + 1];
        for (int i = 0; i < repeatWordArray.length; i++) {
            repeatWordArray[i] = new StringBuilder("");
            for (int j = 0; j < originalWord.length(); j++) repeatWordArray[i].append(" ");
        }
        return repeatWordArray;
    }

    /**
     * Each hint letter follows a space, e.g. APPLE with hintIndex [4, 0, 3] and size 2 gives " E
     * A"; a size of 0 or less gives an empty string.
     */
    public String loopHints(String originalWord, ArrayList<Integer> hintIndex, int hintIndexSize) {
        String hints = "";
        for (int i = 0; i < hintIndexSize; i++) {
            hints = hints + " " + originalWord.charAt(hintIndex.get(i));
        }
        return  hints;
    }

    /**
     * Splits into consecutive pieces of chunkSize with a shorter last piece: {0, 1, 2, 3, 4} by 2
     * gives {0, 1}, {2, 3}, {4}.
     */
    public static int[][] chunkArray(int[] array, int chunkSize) {
        int numOfChunks = (int)Math.ceil((double)array.length / chunkSize);
        int[][] output = new int[numOfChunks][];

        for(int i = 0; i < numOfChunks; ++i) {
            int start = i * chunkSize;
            int length = Math.min(array.length - start, chunkSize);

            int[] temp = new int[length];
            System.arraycopy(array, start, temp, 0, length);
            output[i] = temp;
        }

        return output;
    }

    /**
     * Places a toast centred just under yourView, styles its text and cancels it after half a
     * second. It relies on toast.getView(), which returns null for text toasts from API 30, and
     * its callers only reach it below API 30.
     */
    public void positionToastAndDisplay(Toast toast, View yourView, Window window, int xOffset, int yOffset,
                                        boolean isCorrect) {
        Rect gvr = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(gvr);

        int[] location = new int[2];
        yourView.getLocationInWindow(location);

        // Converts the view's window position into coordinates relative to the visible display
        // frame read above.
        int relativeLeft = location[0] - gvr.left;
        int relativeTop = location[1] - gvr.top;

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // UNSPECIFIED specs let the toast view measure at its natural width, which is needed to
        // centre it.
        int widthMeasureSpec  = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);

        toast.getView().measure(widthMeasureSpec, heightMeasureSpec);

        int toastWidth = toast.getView().getMeasuredWidth();

        // Left edge plus half the width difference centres the toast; e.g. view left 40, view
        // width 600, toast width 200 gives x = 40 + 200 = 240. The y offset puts it just below the
        // view's bottom edge.
        toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.START, relativeLeft +
                        (yourView.getWidth() - toastWidth) / 2 + xOffset,
                relativeTop + yourView.getHeight() + yOffset);

        toastView = toast.getView();
        toastTextView = toastView.findViewById(android.R.id.message);
        toastTextView.setTypeface(null, Typeface.BOLD);

        // Correct guesses use the primary colour, wrong ones red.
        if (isCorrect) toastTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        else toastTextView.setTextColor(getResources().getColor(R.color.colorRed));

        // No shadow and a transparent background, so only the coloured bold text shows.
        toastTextView.setShadowLayer(0,0,0,0);
        toastView.setBackgroundResource(R.color.colorTransparent);

        toast.show();

        // Cancels after 500 ms, so the toast goes well before LENGTH_SHORT would end it and does
        // not overlap the next word for long.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Compares the typed letter with the word's letter under the cursor by exact char equality. A
     * match fills it in and moves that position from hiddenIndex to solvedIndex; a miss is written
     * into the error rows and costs a life, or ends the word when no lives remain.
     */
    private void checkGuess(String type) {
        if (type.charAt(0) == originalWord.charAt(hiddenIndex.get(navCurrentHiddenIndex))) {
            guessWord.setCharAt(hiddenIndex.get(navCurrentHiddenIndex), type.charAt(0));
            solvedIndex.add(hiddenIndex.get(navCurrentHiddenIndex));
            solvedIndexSize = solvedIndexSize + 1;
            // navCurrentHiddenIndex is an int, so this is remove(int index). Later entries shift
            // left, leaving the cursor on the next blank: hidden [0, 3, 4] with cursor 1 (position
            // 3) becomes [0, 4], and the cursor selects 4.
            hiddenIndex.remove(navCurrentHiddenIndex);
            hiddenIndexSize = hiddenIndexSize - 1;

            if (hiddenIndexSize == 0) {
                //colour the solved word
                setGuessWordColor();

                if (Build.VERSION.SDK_INT < 30) {
                    toast = Toast.makeText(getApplicationContext(), "    Correct !",
                            Toast.LENGTH_SHORT);
                    positionToastAndDisplay(toast, wordContainer, getWindow(), 0, 0, true);
                }

                // Passes the completed word as displayed and the blanked puzzle it started from.
                getNextWord(wordContainer.getText().toString(), guessWordInitial);
            } else {
                // Must run before recolouring: if the solved position was last in the list, the
                // cursor is now past the end and setGuessWordColor would read out of range.
                onChangeNav();
                setGuessWordColor();
            }

        } else {
            // Writes the wrong letter into the error rows at the word position under the cursor.
            checkAndSetRepeatWordsText(false, type.charAt(0), hiddenIndex.get(navCurrentHiddenIndex));

            // With no lives left this wrong guess ends the word, and the partly solved text is
            // recorded as its result.
            if (livesCounter == 0) {
                setHintLiveErrorText();

                if (Build.VERSION.SDK_INT < 30) {
                    toast = Toast.makeText(getApplicationContext(), "    Wrong !",
                            Toast.LENGTH_SHORT);
                    positionToastAndDisplay(toast, wordContainer, getWindow(), 0, 0, false);
                }

                if (isVibrate) vibrate();

                getNextWord(wordContainer.getText().toString(), guessWordInitial);
            } else if (livesCounter > 0) {
                livesCounter = livesCounter - 1;
                // Pattern.quote makes the asterisk literal; e.g. " * * *" becomes " * *".
                livesValues = livesValues.replaceFirst(Pattern.quote(" *"), "");
                setHintLiveErrorText();
            }
        }
    }

    /**
     * Rebuilds the word's colours from scratch: revealed letters blue, blanks blue except the one
     * under the cursor in red, solved letters green. No position is in more than one of the three
     * lists.
     */
    private void setGuessWordColor() {
        Spannable colorEye = new SpannableString(guessWord);
        for (int i = 0; i < guessWord.length(); i++) {
            if (displayIndex.contains(i)) {
                colorEye.setSpan(new ForegroundColorSpan(Color.BLUE), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (hiddenIndex.contains(i)) {
                // get returns an Integer; comparing it with the int i unboxes it, so values are
                // compared.
                if (hiddenIndex.get(navCurrentHiddenIndex) == i) {
                    colorEye.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    colorEye.setSpan(new ForegroundColorSpan(Color.BLUE), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (solvedIndex.contains(i)) {
                colorEye.setSpan(new ForegroundColorSpan(Color.GREEN), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        wordContainer.setText(colorEye);
    }

    /**
     * Builds all per-word state for originalWord. For APPLE: length 5, so 2 shown, 3 hidden, 2
     * hints and 5 lives. Chunks are {0,1}, {2,3}, {4}; one random position from each of the first
     * two, e.g. 1 and 2, is shown, leaving hidden positions 0, 3 and 4 and the puzzle "_PP__".
     */
    void puzzleWord(String originalWord) {

        // Scrolls the error rows back to the top for the new word.
        repeat.scrollTo(0, 0);

        this.originalWord = originalWord;
        wordLength = originalWord.length();

        //unshown part are decided from initial values
        displayIndexSize = (int)Math.floor(wordLength / displayRatio); // show half of word, rounded down
        // Hidden is the rounded-up half, so an odd length hides one more than it shows, and a
        // one-letter word shows nothing.
        hiddenIndexSize = wordLength - displayIndexSize;

        //index of hint array size remaining will 1 less than total
        hintIndexSize = hiddenIndexSize - 1;

        //set repeat live counter
        livesCounter = wordLength;

        displayIndex = new ArrayList<>();
        hiddenIndex = new ArrayList<>();

        solvedIndex = new ArrayList<>();
        // Nothing is solved yet; solvedIndexSize counts entries added by checkGuess.
        solvedIndexSize = 0;

        //error and live display
        livesValues = loopLives(livesCounter);

        //set repeat counter and repeat words
        repeatWords = loopRepeats(livesCounter, this.originalWord);
        repeatCounter = 1; // counter start from one

        int[] indexArray = loopIndex(wordLength);

        int[][] chunks = chunkArray(indexArray, displayRatio);
        // Only the first displayIndexSize chunks are used, and each of them has two positions,
        // because displayIndexSize equals the number of full pairs; for an odd length the last
        // position is never revealed.
        for (int i = 0; i < displayIndexSize; i++) {
            //pick one random index to display from each chunk
            int fromIndex = chunks[i][0];
            int toIndex = chunks[i][chunks[i].length - 1];

            int randomIndex = generate(fromIndex, toIndex);
            displayIndex.add(randomIndex);
        }
        //sort display index
        Collections.sort(displayIndex);

        //collect indexes that are not displayed
        for (int i = 0; i < wordLength; i++) {
            if (!displayIndex.contains(i)) {
                hiddenIndex.add(i);
            }
        }

        //sort hidden index
        Collections.sort(hiddenIndex);

        //hint indexes are a copy of the hidden indexes
        hintIndex = new ArrayList<>(hiddenIndex);

        //shuffle array to display in random order
        Collections.shuffle(hintIndex);

        // Built once per word; checkGuess does not change the hint text.
        hintValues = loopHints(this.originalWord, hintIndex, hintIndexSize);

        //mutable of originalword
        guessWord = new StringBuilder(this.originalWord);

        // Blanks each hidden position with an underscore, so only revealed letters show.
        for (int i = 0; i < hiddenIndex.size(); i++) {
            guessWord.setCharAt(hiddenIndex.get(i), '_');
        }

        //puzzled word with hidden letters as underscores
        guessWordInitial = guessWord.toString();

        //set first navigation index is lowest index
        navCurrentHiddenIndex = 0;
    }

    /**
     * Shows a new word: builds the puzzle, colours it with the cursor on the lowest blank, fades
     * it in, resets the error rows to one blank row and refreshes the hints and lives.
     */
    public void setWordText(String originalWord) {

        puzzleWord(originalWord);

        //puzzled word
        setGuessWordColor();
        wordContainer.startAnimation(animFadeIn);

        //error and live display
        checkAndSetRepeatWordsText(true, ' ',0);
        setHintLiveErrorText();
    }

    /**
     * The hiddenIndex parameter is a word position and hides the field of the same name. With
     * isInit it only redraws; otherwise the letter goes into the first shown row whose slot there
     * is free, else a new row opens. E.g. wrong X then Q at position 2: X fills row 0, Q finds row
     * 0 used, repeatCounter becomes 2 and Q goes in row 1. Then the view scrolls so that row is at
     * the top.
     */
    private void checkAndSetRepeatWordsText(boolean isInit, char type, int hiddenIndex) {
        if (isInit) {
            setRepeatWordText(isInit);
        } else {
            int index = repeatIndex(hiddenIndex);

            if (index != -1) {
                repeatWords[index].setCharAt(hiddenIndex, type);
            } else {
                repeatCounter = repeatCounter + 1;
                index = repeatCounter - 1;
                repeatWords[index].setCharAt(hiddenIndex, type);
            }

            setRepeatWordText(isInit);

            // Row i is line i of the text, because each row is followed by a newline.
            int lineTop = repeat.getLayout().getLineTop(index);
            repeat.scrollTo(0, lineTop);
        }
    }

    /**
     * Joins the shown rows with a newline after each one and colours them all red; a new word
     * fades in, and an update blinks.
     */
    private void setRepeatWordText(boolean isInit) {
        String repeatString = "";
        for (int i = 0; i < repeatCounter; i++) {
            repeatString = repeatString + repeatWords[i] + "\n";
        }

        Spannable colorText = new SpannableString(repeatString);
        colorText.setSpan(new ForegroundColorSpan(Color.RED), 0, repeatString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        repeat.setText(colorText);

        if (isInit) repeat.startAnimation(animFadeIn);
        else repeat.startAnimation(animBlink);
    }

    /**
     * Returns the first shown row with a space at that position, or -1 when every shown row is
     * already used there.
     */
    private int repeatIndex(int hiddenIndex) {
        for (int i = 0; i < repeatCounter; i++) {
            if (repeatWords[i].charAt(hiddenIndex) == ' ') return i;
        }
        return -1;
    }

    /**
     * Two lines, hints then lives, all green; the two labels are then turned black.
     */
    private void setHintLiveErrorText() {
        String hintText = "Hint(s) : " + hintValues + "\n";
        String liveText = "Live(s) : " + livesValues;
        String finalString = hintText + liveText;
        Spannable colorLiveHint = new SpannableString(finalString);
        colorLiveHint.setSpan(new ForegroundColorSpan(Color.GREEN), 0, finalString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintLives.setText(colorLiveHint);

        setHighLightedText(hintLives, "Hint(s) :");
        setHighLightedText(hintLives, "Live(s) :");
    }

    /**
     * Puts a black span over each occurrence of textToHighlight, each search starting one past the
     * previous match. The copy keeps the view's existing spans, so the green colour and the other
     * label's highlight stay; the text is set again after each match.
     */
    void setHighLightedText(TextView tv, String textToHighlight) {

        String tvt = tv.getText().toString();

        int ofe = tvt.indexOf(textToHighlight, 0);
        Spannable wordToSpan = new SpannableString(tv.getText());
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(textToHighlight, ofs);
            if (ofe == -1) {
                break;
            } else {

                wordToSpan.setSpan(new ForegroundColorSpan(Color.BLACK), ofe,
                        ofe + textToHighlight.length(), 0);
                tv.setText(wordToSpan);
            }
        }
    }

    //onclick button listener
    public void onClickButton(View view) {
        //ignore clicks until the game is ready
        if (!typeReady) {
            return;
        }

        // Letter keys pass their upper-case letter to onType and the arrow keys move the cursor.
        // STOP pauses a running timer and shows the exit dialog, whose No button resumes it.
        switch (view.getId()) {
            case R.id.A: onType("A");
                break;
            case R.id.B: onType("B");
                break;
            case R.id.C: onType("C");
                break;
            case R.id.D: onType("D");
                break;
            case R.id.E: onType("E");
                break;
            case R.id.F: onType("F");
                break;
            case R.id.G: onType("G");
                break;
            case R.id.H: onType("H");
                break;
            case R.id.I: onType("I");
                break;
            case R.id.J: onType("J");
                break;
            case R.id.K: onType("K");
                break;
            case R.id.L: onType("L");
                break;
            case R.id.M: onType("M");
                break;
            case R.id.N: onType("N");
                break;
            case R.id.O: onType("O");
                break;
            case R.id.P: onType("P");
                break;
            case R.id.Q: onType("Q");
                break;
            case R.id.R: onType("R");
                break;
            case R.id.S: onType("S");
                break;
            case R.id.T: onType("T");
                break;
            case R.id.U: onType("U");
                break;
            case R.id.V: onType("V");
                break;
            case R.id.W: onType("W");
                break;
            case R.id.X: onType("X");
                break;
            case R.id.Y: onType("Y");
                break;
            case R.id.Z: onType("Z");
                break;

            case R.id.FARWARD: onNav("FARWARD");
                break;
            case R.id.BACKWARD: onNav("BACKWARD");
                break;

            case R.id.STOP:
                if (timer != null && !timer.isPaused()) timer.pauseTimer();
                alert.show();
                break;
        }
    }

    //handle a typed letter
    private void onType(String letter) {
        //check game state
        if (!endGame) checkGuess(letter);
    }

    //on right left navigation change
    void onChangeNav() {
        // After a solve removes an entry, the cursor wraps to 0 if it now points past the end of
        // the list.
        if (navCurrentHiddenIndex > hiddenIndex.size() - 1) {
            navCurrentHiddenIndex = 0;
        }
    }

    /**
     * Moves the cursor through hiddenIndex, wrapping at both ends, then recolours. E.g. with 3
     * blanks, FARWARD from 2 goes to 0 and BACKWARD from 0 goes to 2. With one blank there is
     * nowhere to move, so it does nothing.
     */
    private void onNav(String type) {
        //if hidden index is more than one
        if (!endGame && hiddenIndexSize > 1) {
            if (type.equals("FARWARD")) {
                if (navCurrentHiddenIndex < hiddenIndex.size() - 1) navCurrentHiddenIndex = navCurrentHiddenIndex + 1;
                else navCurrentHiddenIndex = 0;
                setGuessWordColor();
            } else {
                if (navCurrentHiddenIndex > 0) navCurrentHiddenIndex = navCurrentHiddenIndex - 1;
                else navCurrentHiddenIndex = hiddenIndex.size() - 1;
                setGuessWordColor();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the countdown while the activity is not in the foreground.
        if (timer != null && !timer.isPaused()) timer.pauseTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (timer != null && timer.isPaused()) {
            // Resumes only when the exit dialog is not showing; otherwise the timer stays paused
            // until the player answers No.
            if (alert == null || !alert.isShowing()) timer.resumeTimer();
        }
    }

    @Override
    public void onBackPressed() {

        // Back pauses the timer and asks through the exit dialog instead of leaving at once.
        if (timer != null && !timer.isPaused()) timer.pauseTimer();

        if (alert != null) alert.show();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
