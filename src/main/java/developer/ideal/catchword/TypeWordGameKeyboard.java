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
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.ankushgrover.hourglass.Hourglass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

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
 * Type Word played on the system keyboard. The game is TypeWordGame's (the word is shown and
 * judged when the typed length reaches its length); the input is GetWordGameKeyboard's (keys come
 * in through dispatchKeyEvent, and displayKeyboard toggles the soft keyboard).
 */
public class TypeWordGameKeyboard extends AppCompatActivity implements TextWatcher {
    SizeAwareTextView wordContainer, typeContainer;
    TextView timerText, timerValue, heading, displayKeyboard;
    List<SizeAwareTextView> textViewList = new ArrayList<>();
    private AdView mAdView;

    ArrayList<String> wordList, typeList;
    Toast toast;
    Animation animFadeIn, animBlink;

    Hourglass timer;
    AlertDialog.Builder builder; // alert for exiting
    AlertDialog alert;
    int minutes;
    boolean isVibrate, isTutorial;
    Vibrator v;
    String currentWord = "";
    /**
     * These flags are read in key and text callbacks, so they are volatile.
     */
    volatile boolean endGame = false, typeReady = false, requestAdload = false;
    int wordListCounter;
    GuideView guideWord, guideType, guideStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_word_game_keyboard);
        getPrefData();
        initViews();
        initTextColorAndAndAnimation();
        initWordList();
        initListener();
        if (isTutorial) {
            initTutorialSequence();
            guideWord.show();
        } else
            startGame();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always passed on so the exit dialog still works. Every other key is swallowed
        // until startGame has shown the first word.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (!typeReady) {
            return true;
        }
        // Keys are acted on at key-up only, and never reach the views, so text gets into
        // typeContainer only through onType and onDelete. Enter deletes too, because Del does
        // not work on some keyboards.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_ENTER) {
                onDelete();
            } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                // KEYCODE_A to KEYCODE_Z are consecutive, so the offset gives the capital letter.
                onType(String.valueOf((char) ('A' + keyCode - KeyEvent.KEYCODE_A)));
            }
            return true;
        }
        return false;
    }

    /**
     * The three guides are chained: dismissing one shows the next. The tutorial flag is cleared
     * only after the last guide, so quitting midway shows the tutorial again next time.
     */
    private void initTutorialSequence() {
        guideWord = new GuideView.Builder(this)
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
        guideType = new GuideView.Builder(this)
                .setTitle("Use Keys To Type Word.\nNext Word Will Be Displayed\nAutomatically On Complete.")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(displayKeyboard)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideStart.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
        guideStart = new GuideView.Builder(this)
                .setTitle("Click Anywhere To Start Game")
                .setGravity(Gravity.auto)
                .setTargetView(findViewById(R.id.game))
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Saved before the game starts, so the tutorial is not repeated on the
                        // next launch.
                        saveTutorialValueTypeToPref(false);
                        startGame();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
    }

    private void startGame() {
        // Forces the soft keyboard open for typing.
        toggleKeyboard();
        getNextWord(null);
        // Set only after the first word is shown, so typing is never checked against an empty
        // currentWord.
        typeReady = true;
        initTimer(minutes);
    }

    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }

    private void getPrefData() {
        // The stored preference is an index into GameData.timeValueListFile, not a number of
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
        // The keyboard zone makes ColonyBanner's fallback banner non-focusable, so it cannot take
        // the key events this screen plays on.
        mAdView.setAdListener(new AdmobBanner(GameData.Keyboard_COL_Banner, adSpace, bar));
    }

    private void initViews() {
        v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The banner is loaded only when the "buy" preference is false.
        if (!getBuyValueFromPref())
            initBannerAd();
        wordContainer = findViewById(R.id.word);
        typeContainer = findViewById(R.id.typeWord);
        timerText = findViewById(R.id.timeText);
        timerValue = findViewById(R.id.timeValue);
        heading = findViewById(R.id.heading);
        displayKeyboard = findViewById(R.id.displayKeyboard);
        builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.MyCustomDialog));
        textViewList.add(wordContainer);
        textViewList.add(typeContainer);
        initExitBuilder();
    }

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
                        // The timer is null if the dialog is answered during the tutorial.
                        if (timer != null && timer.isPaused())
                            timer.resumeTimer();
                    }
                });
        alert = builder.create();
    }

    private void initTextColorAndAndAnimation() {
        Spannable spannable = new SpannableString(timerText.getText());
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timerText.setText(spannable);
        spannable = new SpannableString(heading.getText());
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heading.setText(spannable);
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
    }

    private void initWordList() {
        getWordListData();
        typeList = new ArrayList<>();
        // -1 means no word has been shown yet.
        wordListCounter = -1;
    }

    private void getWordListData() {
        // The same asset and shuffle as TypeWordGame, through its loader.
        String wordListAsset = TypeWordGame.loadWordListAsset(this, GameData.categoryValueListFile.get(getCategoryValueTypeFromPref()));
        wordList = new ArrayList<>(Arrays.asList(wordListAsset.split("\n")));
        Collections.shuffle(wordList);
    }

    private SharedPreferences getPreferenceObject() {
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
        getPreferenceEditObject().putBoolean("tutorialValueType", value).commit();
    }

    private boolean getBuyValueFromPref() {
        return getPreferenceObject().getBoolean("buy", false);
    }

    private void initListener() {
        // Only wordContainer reports size changes, so typeContainer always follows the size of the
        // displayed word.
        SizeAwareTextView.OnTextSizeChangedListener textSizeListener = new SizeAwareTextView.OnTextSizeChangedListener() {
            @Override
            public void onTextSizeChanged(SizeAwareTextView textView, float textSize) {
                for (SizeAwareTextView txtView : textViewList) {
                    if (!txtView.equals(textView)) {
                        if (txtView.getTextSize() != textView.getTextSize())
                            txtView.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{(int) textSize}, TypedValue.COMPLEX_UNIT_PX);
                    }
                }
            }
        };
        typeContainer.addTextChangedListener(this);
        wordContainer.setOnTextSizeChangedListener(textSizeListener);
        displayKeyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleKeyboard();
            }
        });
    }

    private void initTimer(final int minutes) {
        // Total length is minutes * 60000 - 1 ms with 1 s ticks, so the first tick shows the
        // full time.
        timer = new Hourglass(minutes * 60 * 1000 - 1, 1000) {

            @Override
            public void onTimerTick(long timeRemaining) {
                // Rounds the remaining seconds up: 59999 ms shows "1:00", 8500 ms shows "0:09".
                long seconds = (timeRemaining + 1000) / 1000;
                int mins = (int) seconds / 60;
                int sec = (int) (seconds % 60);
                DecimalFormat secFormat = new DecimalFormat("00");
                String secString = secFormat.format(sec);
                Spannable spannable = new SpannableString(mins + ":" + secString);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(spannable);
                // In the last 10 s the value blinks on every tick. requestAdload limits the
                // interstitial request to once per game, and none is requested when "buy" is set.
                if (timeRemaining < 10000) {
                    timerValue.startAnimation(animBlink);
                    if (!getBuyValueFromPref() && !requestAdload) {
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
                // Set before starting ResultActivity so key presses stop changing typeList.
                endGame = true;
                Intent resultIntent = new Intent(TypeWordGameKeyboard.this, ResultActivity.class);
                resultIntent.putStringArrayListExtra("typeList", typeList);
                // Only as many words as were answered are sent. After a wrap-around typeList is
                // longer, so the whole wordList is sent instead.
                if (typeList.size() > wordList.size())
                    resultIntent.putStringArrayListExtra("wordList", wordList);
                else
                    resultIntent.putStringArrayListExtra("wordList", new ArrayList<String>(wordList.subList(0, typeList.size())));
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
     * A null typedWord moves to the next word without recording anything. A non-null value is
     * upper-cased and stored in typeList. The list wraps around when it is exhausted.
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
     * Shows the toast just below targetView, centred on it, in bold primary (correct) or red
     * (wrong) text on a transparent background, and cancels it after 500 ms. Callers use this
     * only below Android R, where a text toast still has a view.
     */
    public void positionToastAndDisplay(final Toast toast, View targetView, Window window,
                                        int horizontalOffset, int verticalOffset, boolean color) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] targetXY = {0, 0};
        targetView.getLocationInWindow(targetXY);

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);
        toast.getView().measure(widthMeasureSpec, heightMeasureSpec);
        int toastWidth = toast.getView().getMeasuredWidth();

        int xOffset = targetXY[0] - rect.left + (targetView.getWidth() - toastWidth) / 2 + horizontalOffset;
        int yOffset = targetXY[1] - rect.top + targetView.getHeight() + verticalOffset;
        toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.START, xOffset, yOffset);
        View toastView = toast.getView();
        TextView toastTextView = toastView.findViewById(android.R.id.message);
        toastTextView.setTypeface(null, Typeface.BOLD);
        if (color)
            toastTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        else
            toastTextView.setTextColor(getResources().getColor(R.color.colorRed));
        toastTextView.setShadowLayer(0, 0, 0, 0);
        toastView.setBackgroundResource(R.color.colorTransparent);
        toast.show();
        new Handler().postDelayed(new Runnable() {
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
     * Each key press adds one character. Reaching the word's length ends the attempt, and anything
     * shorter is only recoloured. The setText("") calls re-enter this method with empty text, and
     * that nested call does nothing.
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
                if (currentString.regionMatches(true, 0, currentWord, 0, currentString.length()) && (currentString.length() == currentWord.length())) {
                    typeContainer.setText("");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        toast = Toast.makeText(getApplicationContext(), "    Correct !", Toast.LENGTH_SHORT);
                        positionToastAndDisplay(toast, wordContainer, getWindow(), 0, 0, true);
                    }
                    getNextWord(currentString);
                } else if (currentString.length() == currentWord.length()) {
                    typeContainer.setText("");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        toast = Toast.makeText(getApplicationContext(), "    Wrong !", Toast.LENGTH_SHORT);
                        positionToastAndDisplay(toast, wordContainer, getWindow(), 0, 0, false);
                    }
                    if (isVibrate)
                        vibrate();
                    getNextWord(currentString);
                } else {
                    // The listener is removed while the coloured text is set back, otherwise
                    // setText would call this method again.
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

    public void setWordText(String word) {
        currentWord = word;
        Spannable spannable = new SpannableString(word);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordContainer.setText(spannable);
        wordContainer.startAnimation(animFadeIn);
    }

    private void onType(String letter) {
        if (!endGame) {
            String str = typeContainer.getText().toString();
            typeContainer.setText(str + letter);
        }
    }

    private void onDelete() {
        if (!endGame) {
            String str = typeContainer.getText().toString();
            if (str.length() > 0)
                typeContainer.setText(str.substring(0, str.length() - 1));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null && !timer.isPaused())
            timer.pauseTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the exit dialog is open only its "No" button resumes the game.
        if (timer != null && timer.isPaused())
            if (alert == null || !alert.isShowing())
                timer.resumeTimer();
    }

    @Override
    public void onBackPressed() {
        // The timer is paused before the exit dialog appears, so time spent deciding is not
        // counted.
        if (timer != null && !timer.isPaused())
            timer.pauseTimer();
        if (alert != null)
            alert.show();
        else
            super.onBackPressed();
    }
}
