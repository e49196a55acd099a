/*
 * A timed typing game screen: it loads a word list from the assets for the chosen category,
 * shuffles it, and shows one word at a time while the player builds an answer with on-screen
 * letter buttons. Button taps go through onClickButton into typeContainer, and afterTextChanged
 * decides when an answer is complete. A complete answer is recorded in typeList and getNextWord
 * advances to the next word; a partial answer is colored letter by letter instead. An Hourglass
 * countdown updates the clock and, when it finishes, sends the typed and target lists to
 * ResultActivity. The flags endGame and typeReady gate all input, and onCreate's setup order
 * matters because each step reads state prepared by the one before.
 */
package developer.ideal.catchword;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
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
import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * The activity is its own TextWatcher on typeContainer, so every key tap, deletion or programmatic
 * clear ends up in afterTextChanged, where the game logic lives.
 */
public class TypeWordGame extends AppCompatActivity implements TextWatcher {
    SizeAwareTextView wordContainer, typeContainer;
    TextView timerText, timerValue, heading;
    LinearLayout keyboard;
    Button stop, opt, del;
    /**
     * Holds both containers so that a text size change on one can be copied to the other by the
     * listener built in initListener.
     */
    List<SizeAwareTextView> textViewList = new ArrayList<>();
    private AdView mAdView;

    /**
     * wordList is the shuffled target order, and typeList is the player's answers in the order
     * given. Within one pass through wordList, answer i belongs to word i.
     */
    ArrayList<String> wordList, typeList;
    String wordListAsset;
    Toast toast;
    View toastView;
    TextView toastTextView;
    Animation animFadeIn, animBlink;

    Hourglass timer;             // timer
    AlertDialog.Builder builder; // alert for exiting
    AlertDialog alert;
    int minutes;
    boolean isVibrate, isTutorial;
    Vibrator v;
    String currentWord = "";
    /**
     * endGame is set when the timer finishes and blocks typing and word changes from then on.
     * typeReady turns on in startGame, so key taps during the tutorial are ignored. requestAdload
     * ensures the interstitial is requested at most once per game.
     */
    volatile boolean endGame = false, typeReady = false, requestAdload = false;
    /**
     * Index of the word currently shown; kept at -1 before the first word so the first increment
     * lands on index 0.
     */
    int wordListCounter;
    GuideView guideStart, guideStop, guideDel, guideType, guideWord;
    static FirebaseCrashlytics crashlytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crashlytics = FirebaseCrashlytics.getInstance();
        setContentView(R.layout.activity_type_word_game);
        // Preferences come first because minutes and isTutorial are needed below. Views must exist
        // before their text is recolored, and the word list and listeners must be ready before
        // startGame shows the first word.
        getPrefData();
        initViews();
        initTextColorAndAndAnimation();
        initWordList();
        initListener();
        // In tutorial mode the timer is not started here; startGame runs only when the last guide
        // is dismissed.
        if (isTutorial) {
            initTutorialSequence();
            guideWord.show();
        } else
            startGame();
    }


    /**
     * Builds five guides that chain through onDismiss: word, keyboard, delete key, stop button,
     * then a full-screen prompt that starts the game. Each listener reads the next guide's field
     * only when it is dismissed, so all five must be built before guideWord.show() is called.
     */
    private void initTutorialSequence() {
        guideWord = new GuideView.Builder(TypeWordGame.this)
                .setTitle("Type Displayed Word")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(wordContainer)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideType.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
        guideType = new GuideView.Builder(TypeWordGame.this)
                .setTitle("Use Keys To Type Word.\nNext Word Will Be Displayed\nAutomatically On Complete.")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(keyboard)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideDel.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
        guideDel = new GuideView.Builder(TypeWordGame.this)
                .setTitle("Use Del Key To Delete Letter")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(del)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideStop.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
        guideStop = new GuideView.Builder(TypeWordGame.this)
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
        guideStart = new GuideView.Builder(TypeWordGame.this)
                .setTitle("Click Anywhere To Start Game")
                .setGravity(Gravity.center)
                .setTargetView(findViewById(R.id.root))
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Clears the stored tutorial flag, so later games skip the guides and
                        // start directly.
                        saveTutorialValueTypeToPref(false);
                        startGame();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
    }


    private void startGame() {
        // A null argument shows the first word without recording an answer. Letter keys are
        // enabled only after that, and the countdown starts last.
        getNextWord(null);
        typeReady = true;
        initTimer(minutes);
    }

    private void vibrate() {
        // A 100 ms buzz, using VibrationEffect on API 26 and later and the older long overload
        // below that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }

    private void getPrefData() {
        // The stored time preference is an index into GameData.timeValueListFile, not a number of
        // minutes.
        this.minutes = GameData.timeValueListFile.get(getTimeValueFromPref());
        this.isVibrate = getVibrateValueFromPref();
        this.isTutorial = getTutorialValueTypeFromPref();
    }

    private void initBannerAd() {
        LinearLayout adSpace = findViewById(R.id.admob);
        adSpace.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout bar = findViewById(R.id.colony);
        // The banner listener is given the ad container and the colony bar so it can adjust them
        // according to how the load turns out.
        mAdView.setAdListener(new AdmobBanner("YOUR_BANNER_ZONE_ID", adSpace, bar));
    }

    private void initViews() {
        v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The banner is set up only when the "buy" preference is false.
        if (!getBuyValueFromPref())
            initBannerAd();
        wordContainer = findViewById(R.id.word);
        typeContainer = findViewById(R.id.typeWord);
        timerText = findViewById(R.id.timeText);
        timerValue = findViewById(R.id.timeValue);
        heading = findViewById(R.id.heading);
        keyboard = findViewById(R.id.keyboard);
        stop = findViewById(R.id.STOP);
        opt = findViewById(R.id.OPT);
        del = findViewById(R.id.DEL);
        // The dialog builder is themed with MyCustomDialog; the exit dialog built from it is
        // created once and reused by the STOP button and the back key.
        builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.MyCustomDialog));
        textViewList.add(wordContainer);
        textViewList.add(typeContainer);
        initExitBuilder();
    }

    /**
     * "Yes" closes the activity. "No" dismisses the dialog and resumes the timer if the STOP
     * button or back key paused it. setCancelable(false) forces the player to pick one of the two.
     */
    private void initExitBuilder() {
        builder.setTitle("EXIT");
        builder.setMessage("Do you want to stop this Game?")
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

    private void initTextColorAndAndAnimation() {
        // Colors the whole timer label and heading black with a span covering the full text.
        Spannable spannable = new SpannableString(timerText.getText());
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timerText.setText(spannable);
        spannable = new SpannableString(heading.getText());
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heading.setText(spannable);
        // fade_in plays each time a new word appears; blink plays on the clock during the last ten
        // seconds.
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
    }

    private void initWordList() {
        getWordListData();
        typeList = new ArrayList<>();
        // Starts before the first word so that the first getNextWord increments to index 0.
        wordListCounter = -1;
    }

    private void getWordListData() {
        // The category preference is an index into GameData.categoryValueListFile, giving the
        // asset file name. Splitting on "\n" matches the newline that loadWordListAsset adds after
        // every line; String.split drops trailing empty strings, so the final newline adds no
        // empty word.
        wordListAsset = loadWordListAsset(this, GameData.categoryValueListFile.get(getCategoryValueTypeFromPref()));
        wordList = new ArrayList<>(Arrays.asList(wordListAsset.split("\n")));
        Collections.shuffle(wordList);
    }

    private SharedPreferences getPreferenceObject() {
        // Mode 0 is Context.MODE_PRIVATE; every preference read and write here goes through the
        // same GameData.PREF_FILE.
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0).edit();
    }

    private int getCategoryValueTypeFromPref() {
        return getPreferenceObject().getInt("categoryValueType", GameData.categoryValueTypeDefault);
    }

    private int getTimeValueFromPref() {
        return getPreferenceObject().getInt("timeValue", GameData.timeValueDefault);
    }

    private boolean getVibrateValueFromPref() {
        return getPreferenceObject().getBoolean("vibrateValue", GameData.vibrateValueDefault);
    }

    private boolean getTutorialValueTypeFromPref() {
        return getPreferenceObject().getBoolean("tutorialValueType", GameData.tutorialValueTypeDefault);
    }

    private void saveTutorialValueTypeToPref(boolean value) {
        // commit writes synchronously, so the flag is stored before the game starts.
        getPreferenceEditObject().putBoolean("tutorialValueType", value).commit();
    }

    private boolean getBuyValueFromPref() {
        return getPreferenceObject().getBoolean("buy", false);
    }

    /**
     * Reads the asset line by line and joins the lines with "\n" after each one, so a file holding
     * "CAT\r\nDOG" yields "CAT\nDOG\n". If reading fails, the exception and file name go to
     * Crashlytics and null is returned. The method depends on the static crashlytics field that
     * onCreate sets.
     */
    public static String loadWordListAsset(Context context, final String wordListFile) {
        String wordListAsset = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(wordListFile)))) {
            String line = null;
            StringBuilder wordListAssetBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                wordListAssetBuilder.append(line + "\n");
            }
            wordListAsset = wordListAssetBuilder.toString();
        } catch (IOException e) {
            String error = e.toString() + " file " + wordListFile;
            crashlytics.recordException(new Exception(error));
        }
        return wordListAsset;
    }


    private void initListener() {
        // When wordContainer's auto-sized text changes size, every other view in the list whose
        // size differs is pinned to that single preset size in pixels. Only wordContainer gets
        // this listener, so typeContainer follows the word's size and not the other way round.
        SizeAwareTextView.OnTextSizeChangedListener textSizeListener = new SizeAwareTextView.OnTextSizeChangedListener() {
            @Override
            public void onTextSizeChanged(SizeAwareTextView textView, float textSize) {
                for (SizeAwareTextView txtView : textViewList) {
                    if (!txtView.equals(textView))
                    {
                        if (txtView.getTextSize() != textView.getTextSize())
                            txtView.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{(int) textSize}, TypedValue.COMPLEX_UNIT_PX);
                    }
                }
            }
        };
        typeContainer.addTextChangedListener(this);
        wordContainer.setOnTextSizeChangedListener(textSizeListener);

    }

    private void initTimer(final int minutes) {
        // The total time is minutes × 60000 − 1 ms, ticking every second; for example, 1 minute
        // gives 59999 ms.
        timer = new Hourglass(minutes * 60 * 1000 - 1, 1000) {

            @Override
            public void onTimerTick(long timeRemaining) {
                // Adds one second before integer division: 59999 ms gives 60 s, shown as "1:00",
                // and 4500 ms gives 5 s, shown as "0:05"; DecimalFormat("00") pads the seconds.
                long seconds = (timeRemaining + 1000) / 1000;
                int mins = (int) seconds / 60;
                int sec = (int) (seconds % 60);
                DecimalFormat secFormat = new DecimalFormat("00");
                String secString = secFormat.format(sec);
                Spannable spannable = new SpannableString(mins + ":" + secString);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(spannable);
                // Under ten seconds the clock blinks on every tick. For players without the "buy"
                // flag, GameData.showAd is asked once whether to preload an interstitial.
                if (timeRemaining < 10000) {
                    timerValue.startAnimation(animBlink);
                    if (!getBuyValueFromPref())
                        if (requestAdload == false) {
                            requestAdload = true;
                            if (GameData.showAd()) {
                                AdManagerInter.getInstance();
                                AdManagerInter.createAd(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "YOUR_INTERSTITIAL_ZONE_ID");
                            }
                        }
                }
            }

            @Override
            public void onTimerFinish() {
                Spannable spannable = new SpannableString(" Time's Up ");
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(spannable);
                // Setting endGame stops onType, onDelete, afterTextChanged and getNextWord from
                // acting on any later input.
                endGame = true;
                Intent resultIntent = new Intent(TypeWordGame.this, ResultActivity.class);
                resultIntent.putStringArrayListExtra("typeList", typeList);
                // wordList is cut to the first typeList.size() entries so both lists line up. For
                // example, 3 answers send the first 3 words. If the player wrapped past the end of
                // the list, typeList is longer and the whole wordList is sent instead.
                if (typeList.size() > wordList.size())
                    resultIntent.putStringArrayListExtra("wordList", wordList);
                else
                    resultIntent.putStringArrayListExtra("wordList", new ArrayList(wordList.subList(0, typeList.size())));
                // Passes the game length, a wpm flag, the score type and the category index;
                // finish() removes this screen so back does not return to a finished game.
                resultIntent.putExtra("time", minutes);
                resultIntent.putExtra("wpm", true);
                resultIntent.putExtra("scoreType", "typeScore");
                resultIntent.putExtra("level", getCategoryValueTypeFromPref());
                startActivity(resultIntent);
                finish();
            }
        };

        timer.startTimer();
    }

    /**
     * Upper-cases the answer and records it. While the counter is before the last index, it
     * advances and shows that word. At the last word it records the answer, resets the counter to
     * -1 and calls itself with null. That call shows index 0 again without recording anything:
     * with 3 words and the counter at 2, the answer is stored and word 0 reappears.
     */
    public void getNextWord(String typedWord) {
        if (typedWord != null)
            typedWord = typedWord.toUpperCase();
        if (!endGame)
            if (wordListCounter < wordList.size() - 1) {
                if (typedWord != null)
                    typeList.add(typedWord);
                wordListCounter++;
                setWordText(wordList.get(wordListCounter));
            } else {
                typeList.add(typedWord);
                wordListCounter = -1;
                getNextWord(null);
            }
    }


    /**
     * Places the toast just below targetView and centers it horizontally, using coordinates
     * relative to the visible display frame. The toast view is measured without limits at screen
     * size, and x = left + (targetWidth − toastWidth)/2 + horizontalOffset. For example, left 100,
     * width 400 and toast width 200 give x = 200. The text is bold and uses the primary color for
     * a correct answer or red for a wrong one, with no shadow and a transparent background. A
     * Handler cancels the toast after 500 ms.
     */
    public void positionToastAndDisplay(final Toast toast, View targetView, Window window,
                                        int horizontalOffset, int verticalOffset, boolean color) {
        Rect rect = new Rect();
        Rect targetPosition = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] targetXY = {0, 0};
        // gets window coordinates of the target view
        targetView.getLocationInWindow(targetXY);

        targetPosition.left = targetXY[0] - rect.left;
        targetPosition.top = targetXY[1] - rect.top;

        DisplayMetrics metrics = new DisplayMetrics();

        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);

        toast.getView().measure(widthMeasureSpec, heightMeasureSpec);
        int toastWidth = toast.getView().getMeasuredWidth();

        // computing the target point considering the width of the toast
        int xOffset = (targetPosition.left
                + ((targetView.getWidth() - toastWidth) / 2))
                + horizontalOffset;
        int yOffset = targetPosition.top
                + targetView.getHeight() + verticalOffset;

        toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.START, xOffset, yOffset);
        toastView = toast.getView();
        toastTextView = toastView.findViewById(android.R.id.message);
        toastTextView.setTypeface(null, Typeface.BOLD);
        if (color)
            toastTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        else
            toastTextView.setTextColor(getResources().getColor(R.color.colorRed));
        toastTextView.setShadowLayer(0, 0, 0, 0);
        toastView.setBackgroundResource(R.color.colorTransparent);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Handles three cases by length. Text longer than the current word is recorded and skipped.
     * Text of the same length is judged correct or wrong, cleared and recorded. Shorter text is
     * recolored per letter. For the word "CAT", "CA" is colored, "CAT" is correct and "CAX" is
     * wrong. The setText("") calls re-enter this method with empty text, and neither branch acts
     * on that.
     */
    @Override
    public void afterTextChanged(Editable editableObject) {
        String currentString = editableObject.toString();
        if (!endGame) {
            if (currentString.length() > currentWord.length()) // longer than the word: move on
            {
                typeContainer.setText("");
                getNextWord(currentString);
            } else if (currentString.length() > 0) {
                // regionMatches with ignoreCase over the full typed length, together with the
                // equal-length check, amounts to a case-insensitive equality test.
                if (currentString.regionMatches(true, 0, currentWord, 0, currentString.length()) && (currentString.length() == currentWord.length())) {
                    typeContainer.setText("");
                    // The positioned toast is shown only below API 30; from 30 on, the answer is
                    // recorded and the game advances without it.
                    if (android.os.Build.VERSION.SDK_INT < 30) {
                        toast = Toast.makeText(getApplicationContext(), "    Correct !", Toast.LENGTH_SHORT);
                        positionToastAndDisplay(toast, wordContainer, getWindow(), 0, 0, true);
                    }
                    getNextWord(currentString);
                } else if (currentString.length() == currentWord.length()) {
                    typeContainer.setText("");
                    if (android.os.Build.VERSION.SDK_INT < 30) {
                        toast = Toast.makeText(getApplicationContext(), "    Wrong !", Toast.LENGTH_SHORT);
                        positionToastAndDisplay(toast, wordContainer, getWindow(), 0, 0, false);
                    }
                    // Only a wrong answer of full length vibrates, and only when the vibrate
                    // preference is on.
                    if (isVibrate)
                        vibrate();
                    getNextWord(currentString);
                } else {
                    // The watcher is detached while the colored text is set, otherwise setText
                    // would call this method again. Indexing currentWord by i is in range because
                    // this branch runs only for text shorter than the word. Letters are compared
                    // exactly here, unlike the case-insensitive check for whole words.
                    typeContainer.removeTextChangedListener(this);
                    Spannable spannable = new SpannableString(editableObject);
                    for (int i = 0; i < spannable.length(); ++i) {
                        if (spannable.charAt(i) == currentWord.charAt(i)) {
                            spannable.setSpan(new ForegroundColorSpan(Color.GREEN), i, i + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannable.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    typeContainer.setText(spannable);
                    typeContainer.addTextChangedListener(this);
                }
            }
        }
    }

    /**
     * currentWord is what afterTextChanged compares against, so it must change together with the
     * displayed word.
     */
    public void setWordText(String word) {
        currentWord = word;
        Spannable spannable = new SpannableString(word);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordContainer.setText(spannable);
        wordContainer.startAnimation(animFadeIn);
    }

    /**
     * Every tap is ignored until startGame sets typeReady. Letter keys append their letter. STOP
     * pauses the clock and shows the exit dialog. OPT and DEL both delete the last letter.
     */
    public void onClickButton(View view) {
        if (!typeReady)
            return;
        switch (view.getId()) {
            case R.id.A:
                onType("A");
                break;
            case R.id.B:
                onType("B");
                break;
            case R.id.C:
                onType("C");
                break;
            case R.id.D:
                onType("D");
                break;
            case R.id.E:
                onType("E");
                break;
            case R.id.F:
                onType("F");
                break;
            case R.id.G:
                onType("G");
                break;
            case R.id.H:
                onType("H");
                break;
            case R.id.I:
                onType("I");
                break;
            case R.id.J:
                onType("J");
                break;
            case R.id.K:
                onType("K");
                break;
            case R.id.L:
                onType("L");
                break;
            case R.id.M:
                onType("M");
                break;
            case R.id.N:
                onType("N");
                break;
            case R.id.O:
                onType("O");
                break;
            case R.id.P:
                onType("P");
                break;
            case R.id.Q:
                onType("Q");
                break;
            case R.id.R:
                onType("R");
                break;
            case R.id.S:
                onType("S");
                break;
            case R.id.T:
                onType("T");
                break;
            case R.id.U:
                onType("U");
                break;
            case R.id.V:
                onType("V");
                break;
            case R.id.W:
                onType("W");
                break;
            case R.id.X:
                onType("X");
                break;
            case R.id.Y:
                onType("Y");
                break;
            case R.id.Z:
                onType("Z");
                break;
            case R.id.STOP:
                if (timer != null)
                    if (!timer.isPaused())
                        timer.pauseTimer();
                alert.show();
                break;
            case R.id.OPT:
                onDelete();
                break;
            case R.id.DEL:
                onDelete();
                break;
        }
    }

    private void onType(String letter) {
        if (!endGame) {
            String str = typeContainer.getText().toString();
            // Changing the text fires afterTextChanged, which decides whether the answer is now
            // complete.
            typeContainer.setText(str + letter);
        }
    }

    private void onDelete() {
        if (!endGame) {
            String str = typeContainer.getText().toString();
            // Checking for empty text keeps removeLastChar from running on an empty string.
            if (str.length() > 0)
                typeContainer.setText(removeLastChar(str));
        }
    }

    /**
     * Requires a non-empty string; it returns the string without its final character.
     */
    private static String removeLastChar(String str) {
        return str.substring(0, str.length() - 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the countdown whenever the screen leaves the foreground, so time is not used up
        // in the background.
        if (timer != null)
            if (!timer.isPaused())
                timer.pauseTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if the exit dialog is not showing, so a player who left with the dialog
        // open still has a stopped clock until they press "No".
        if (timer != null)
            if (timer.isPaused())
                if (alert == null || !alert.isShowing())
                    timer.resumeTimer();
    }

    @Override
    public void onBackPressed() {
        // The back key works like STOP: it pauses the timer and asks before leaving. The default
        // back behavior runs only if no dialog was created.
        if (timer != null)
            if (!timer.isPaused())
                timer.pauseTimer();
        if (alert != null)
            alert.show();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
