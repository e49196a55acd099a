/*
 * Runs a listen-and-type game: a text-to-speech engine speaks a word drawn from a shuffled asset
 * list, the player types it, and a countdown timer limits the round before the typed and spoken
 * words are handed to ResultActivity. onCreate starts the speech engine, and only a successful
 * init with a usable language leads on to loadEngine, the preference reads and loadGame; otherwise
 * an error panel offers to install an engine or open its settings. The timer is created when the
 * first utterance starts, and until then typeReady blocks input. Keys reach typeContainer through
 * dispatchKeyEvent, and afterTextChanged judges each attempt and calls getNextWord to record it
 * and speak the next word.
 */
package developer.ideal.catchword;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GetWordGameKeyboard extends AppCompatActivity implements TextWatcher {
    /**
     * game is the play area made visible by loadGame; error is the panel made visible by
     * displayError.
     */
    LinearLayout game,error;
    AlertDialog alert;
    AlertDialog.Builder builder;
    Toast toast,resultToast;
    View toastView;
    TextView toastTextView;
    TextView timerText, timerValue, heading,displayKeyboard,msgText,speakerText;
    /**
     * wordContainer holds the current word drawn in a transparent colour; typeContainer holds the
     * player's input and is watched by this activity's TextWatcher methods.
     */
    SizeAwareTextView wordContainer, typeContainer;
    private AdView mAdView;
    /**
     * Both views whose text sizes are kept equal by the resize listener in initListener; filled in
     * initViews.
     */
    List<SizeAwareTextView> textViewList = new ArrayList<>();
    /**
     * The word being spoken, which afterTextChanged compares input against; it starts empty so the
     * length checks have a value before the first word arrives.
     */
    String currentWord = "";
    /**
     * endGame is set by onTimerFinish and stops typing and word changes; engineLoaded makes the
     * timer start once; typeReady gates key input and replay; requestAdload limits the
     * interstitial request to one per round.
     */
    volatile boolean endGame = false, engineLoaded = false, typeReady = false,requestAdload=false;
    /**
     * Parameters passed to every speak call: the utterance ID lets the progress listener receive
     * callbacks, and the network-synthesis entry is added only when online speech is used.
     */
    HashMap<String, String> speechParam;
    Hourglass timer;
    Animation animFadeIn, animBlink;
    String wordListAsset;
    /**
     * wordList holds the shuffled words; typeList holds the player's submitted attempts in order,
     * so entry i answers wordList entry i during the first pass through the list.
     */
    ArrayList<String> wordList;
    ArrayList<String> typeList;
    /**
     * wordListCounter indexes the current word and is -1 before the first one; minutes is the
     * round length read from preferences.
     */
    int wordListCounter, minutes;
    private TextToSpeech textToSpeech;
    GuideView guideWord, guideType, guideStart;
    /**
     * onlineTTS becomes true only when loadEngine asked the engine for network synthesis.
     */
    boolean isVibrate, isTutorial,onlineTTS=false;
    Vibrator vibrator;
    Button tts;
    /**
     * Explains why online speech could not be used; initTimer shows it once and clears it, and an
     * empty string means there is nothing to show.
     */
    String onlineTTSMsg = "";
    /**
     * Static so the static loadWordListAsset can report read failures; assigned in onCreate before
     * any use.
     */
    static FirebaseCrashlytics crashlytics;
    /**
     * Lets the offline TTS error details reach Crashlytics at most once for this activity.
     */
    boolean isCrash = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_word_game_keyboard);
        crashlytics = FirebaseCrashlytics.getInstance();
        game = findViewById(R.id.game);
        error = findViewById(R.id.error);
        msgText = findViewById(R.id.msg);
        tts=findViewById(R.id.tts);
        speakerText = findViewById(R.id.speakerText);
        // The views used by displayError are bound before initAudio because the engine's init
        // callback may show the error panel; the game views are bound later in loadGame.
        initAudio();
    }

    private void initAudio() {
        // The init callback receives the engine status; the language comes from GameData's locale
        // list at the stored preference index. On success the order matters: loadEngine must
        // prepare speechParam and the progress listener, and getSettingValuesFromPref must set
        // minutes, before loadGame speaks the first word.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int initStatus) {
                String msg="";
                int type=0;
                boolean success=false;
                if (initStatus == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(GameData.localeValueListFile.get(getLocalValueFromPref()));
                    // Missing voice data and an unsupported language both end in error type 2,
                    // which offers the engine settings rather than an install.
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        msg="The English Language (US or UK) Voice Data is not Installed in your Text-to-Speech Engine. \n Please Install it.";
                        type=2;
                    } else {
                        success=true;
                    }
                } else {
                    msg="Initialization Failed! \n Please Verify that Text-to-Speech Engine is Installed on Your Device.";
                    type=1;
                }
                // A failed init is type 1, so displayError labels the button for installing an
                // engine.
                if(success){
                    loadEngine();
                    getSettingValuesFromPref();
                    loadGame();
                }else{
                    displayError(msg,type);
                }
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives null and therefore false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Online synthesis is requested only when the preference is on, the engine lists network
     * synthesis among its features for the current language, and a network is connected. In the
     * other two cases onlineTTSMsg records why offline speech is used, and initTimer later shows
     * that message and switches the preference off.
     */
    private void loadEngine() {
        speechParam = new HashMap<>();
        speechParam.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "load");
        if(getInternetValueFromPref()){
            if (textToSpeech.getLanguage() != null && textToSpeech.getFeatures(textToSpeech.getLanguage()) != null && textToSpeech.getFeatures(textToSpeech.getLanguage()).contains(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS)) {
                if(isNetworkAvailable()){
                    speechParam.put(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS,"true");
                    onlineTTS=true;
                }else{
                    onlineTTSMsg="Offline Text-to-Speech is Selected.\nPlease Connect to Internet and Re-enable Online TTS Setting in App.";
                }
            } else {
                onlineTTSMsg="Offline Text-to-Speech is Selected.\nOnline TTS is not supported by your TTS Engine or Language.";
            }
        }

        // The listener's work is posted to the UI thread because it starts the timer, shows toasts
        // and changes views.
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first utterance that begins playing starts the round; engineLoaded
                        // keeps later words, replays and errors from creating a second timer.
                        if(!engineLoaded){
                            engineLoaded=true;
                            typeReady=true;
                            initTimer(minutes);
                        }
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {

            }

            @Override
            public void onError(String utteranceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With online speech on, an error still starts the round after a toast
                        // asking to reconnect or to turn the setting off.
                        if(onlineTTS){
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(getApplicationContext(), "Please Connect to Internet or\nDisable Online Text-to-Speech Setting in App." , Toast.LENGTH_SHORT);
                            // Custom placement is used only below Android 11, because text toasts
                            // there no longer expose the view that positionToastAndDisplay
                            // measures and restyles.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                positionToastAndDisplay(toast, speakerText, getWindow(), 0, 0);
                            }else{
                                toast.show();
                            }
                            if(!engineLoaded){
                                engineLoaded=true;
                                typeReady=true;
                                initTimer(minutes);
                            }
                        }else{
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(getApplicationContext(), "Something Went Wrong. Please check your Text-to-Speech Settings in Mobile.", Toast.LENGTH_SHORT);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                positionToastAndDisplay(toast, speakerText, getWindow(), 0, 0);
                            }else{
                                toast.show();
                            }
                            // Sends the default engine, installed engines, US and UK availability,
                            // the current language and, from API 21, the current voice to
                            // Crashlytics as one recorded exception plus logs.
                            if (isCrash) {
                                String error = "Something Went Wrong. Please check your Text-to-Speech Settings in Mobile.";
                                String engineError = ". Engine is " + textToSpeech.getDefaultEngine() + ". Engines are " + textToSpeech.getEngines().toString();
                                error= error+ engineError;
                                String errorOne = "And is locale us available " + textToSpeech.isLanguageAvailable(Locale.US) + " And is locale uk available " + textToSpeech.isLanguageAvailable(Locale.UK) + " And current lang is " + textToSpeech.getLanguage();
                                String errorTwo=errorOne;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    errorTwo = errorOne + " And current voice is " + textToSpeech.getVoice();
                                }
                                crashlytics.log(error);
                                crashlytics.log(errorTwo);
                                crashlytics.recordException(new Exception(error));
                                isCrash = false;
                            }
                        }
                    }
                });
            }
        });
    }

    // type 1: the TTS engine failed to initialize; otherwise the voice data is missing
    private void displayError(String msg,int type) {
        msgText.setText(msg);
        // The label chosen here is what tts(View) later compares to decide between installing an
        // engine and opening the engine settings.
        if (type==1) {
            tts.setText("Install TTS");
        }else{
            tts.setText("Open TTS Settings");
        }
        error.setVisibility(View.VISIBLE);
    }

    /**
     * Gives a 100 ms pulse, using VibrationEffect from API 26 and the older millisecond overload
     * below it.
     */
    private void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    /**
     * The stored integers are indices into GameData's lists, which map them to the round length in
     * minutes, the speech rate and the pitch.
     */
    private void getSettingValuesFromPref() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        minutes = GameData.timeValueListFile.get(getTimeValueFromPref());
        textToSpeech.setSpeechRate(GameData.speedValueListFile.get(getSpeedValueFromPref()));
        textToSpeech.setPitch(GameData.pitchValueListFile.get(getPitchValueFromPref()));
        isVibrate=getVibrateValueFromPref();
        isTutorial = getTutorialValueGetFromPref();
    }

    /**
     * Mode 0 is MODE_PRIVATE; every getter and the editor below open the same GameData.PREF_FILE.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }

    /**
     * A new editor is returned each call; the save methods commit it synchronously.
     */
    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
        return sharedpreferences.edit();
    }

    /**
     * Each getter below returns the stored value, or GameData's default when the key has never
     * been written; integer values are list indices.
     */
    private int getTimeValueFromPref() {
        return getPreferenceObject().getInt("timeValue", GameData.timeValueDefault);
    }

    private int getCategoryValueGetFromPref() {
        return getPreferenceObject().getInt("categoryValueGet", GameData.categoryValueGetDefault);
    }

    private int getLocalValueFromPref() {
        return getPreferenceObject().getInt("localeValue", GameData.localeValueDefault);
    }

    private boolean getInternetValueFromPref() {
        return getPreferenceObject().getBoolean("internetValue", GameData.internetValueDefault);
    }

    /**
     * Set to false by initTimer after online speech fell back to offline, so the next round does
     * not try it again.
     */
    private void saveInternetValueToPref(boolean isInternet) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("internetValue", isInternet);
        editor.commit();
    }

    private int getSpeedValueFromPref() {
        return getPreferenceObject().getInt("speedValue", GameData.speedValueDefault);
    }

    private int getPitchValueFromPref() {
        return getPreferenceObject().getInt("pitchValue", GameData.pitchValueDefault);
    }

    private boolean getVibrateValueFromPref() {
        return getPreferenceObject().getBoolean("vibrateValue", GameData.vibrateValueDefault);
    }

    private boolean getTutorialValueGetFromPref() {
        return getPreferenceObject().getBoolean("tutorialValueGet", GameData.tutorialValueGetDefault);
    }

    /**
     * Written false when the last tutorial guide is dismissed, so later rounds skip the tutorial.
     */
    private void saveTutorialValueGetToPref(boolean isTutorialStatus) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("tutorialValueGet", isTutorialStatus);
        editor.commit();
    }

    /**
     * When "buy" is true the banner in initViews and the interstitial in the timer are skipped; it
     * defaults to false.
     */
    private boolean getBuyValueFromPref() {
        return getPreferenceObject().getBoolean("buy", false);
    }

    /**
     * Views must be bound before recolouring and listeners, and the word list must exist before
     * startGame speaks from it; with the tutorial on, startGame waits until the last guide is
     * dismissed.
     */
    private void loadGame() {
        game.setVisibility(View.VISIBLE);
        initViews();
        initTextColorAndAndAnimation();
        initWordList();
        initListener();
        if (isTutorial) {
            initTutorialSequence();
            guideWord.show();
        } else {
            startGame();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is passed on so onBackPressed can show the exit dialog.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            return super.dispatchKeyEvent(event);
        }
        // Until the engine has started the first word, every other key is consumed and ignored.
        if (!typeReady) {
            return true;
        }
        int action = event.getAction();
        // Only key-up events change the text, so each press adds or removes one character; every
        // key-up is consumed, mapped or not, while other actions return false without reaching the
        // superclass.
        if (action == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                onDelete();
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                onDelete();
            } else if (keyCode == KeyEvent.KEYCODE_A) {
                // Letters are added as upper-case strings; onType appends them and the text change
                // triggers afterTextChanged.
                onType("A");
            } else if (keyCode == KeyEvent.KEYCODE_B) {
                onType("B");
            } else if (keyCode == KeyEvent.KEYCODE_C) {
                onType("C");
            } else if (keyCode == KeyEvent.KEYCODE_D) {
                onType("D");
            } else if (keyCode == KeyEvent.KEYCODE_E) {
                onType("E");
            } else if (keyCode == KeyEvent.KEYCODE_F) {
                onType("F");
            } else if (keyCode == KeyEvent.KEYCODE_G) {
                onType("G");
            } else if (keyCode == KeyEvent.KEYCODE_H) {
                onType("H");
            } else if (keyCode == KeyEvent.KEYCODE_I) {
                onType("I");
            } else if (keyCode == KeyEvent.KEYCODE_J) {
                onType("J");
            } else if (keyCode == KeyEvent.KEYCODE_K) {
                onType("K");
            } else if (keyCode == KeyEvent.KEYCODE_L) {
                onType("L");
            } else if (keyCode == KeyEvent.KEYCODE_M) {
                onType("M");
            } else if (keyCode == KeyEvent.KEYCODE_N) {
                onType("N");
            } else if (keyCode == KeyEvent.KEYCODE_O) {
                onType("O");
            } else if (keyCode == KeyEvent.KEYCODE_P) {
                onType("P");
            } else if (keyCode == KeyEvent.KEYCODE_Q) {
                onType("Q");
            } else if (keyCode == KeyEvent.KEYCODE_R) {
                onType("R");
            } else if (keyCode == KeyEvent.KEYCODE_S) {
                onType("S");
            } else if (keyCode == KeyEvent.KEYCODE_T) {
                onType("T");
            } else if (keyCode == KeyEvent.KEYCODE_U) {
                onType("U");
            } else if (keyCode == KeyEvent.KEYCODE_V) {
                onType("V");
            } else if (keyCode == KeyEvent.KEYCODE_W) {
                onType("W");
            } else if (keyCode == KeyEvent.KEYCODE_X) {
                onType("X");
            } else if (keyCode == KeyEvent.KEYCODE_Y) {
                onType("Y");
            } else if (keyCode == KeyEvent.KEYCODE_Z) {
                onType("Z");
            }
            return true;
        }
        return false;
    }

    /**
     * Builds three guides that chain through their dismiss listeners: the word guide shows the
     * type guide, which shows the start guide, which saves the tutorial flag and starts the game.
     * All three are built before the first is shown, and each listener reads its field only on
     * dismissal.
     */
    private void initTutorialSequence() {
        String format = "<font color='green'>Tap Speaker To Replay Word</font><br>Click Anywhere To Continue";
        Spannable spannable = (Spannable) Html.fromHtml(format);
        guideWord = new GuideView.Builder(this)
                .setTitle("Type Spoken Word")
                .setContentSpan(spannable)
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
                .setTitle("Use Keys To Type Word.\nNext Word Will Be Played\nAutomatically On Complete.")
                .setContentText("Click Anywhere To Continue")
                .setGravity(Gravity.center)
                .setTargetView(displayKeyboard)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        Toast.makeText(getApplicationContext(), "Click Anywhere To Start Game", Toast.LENGTH_SHORT).show();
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
                        saveTutorialValueGetToPref(false);
                        startGame();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
    }

    /**
     * Forces the soft keyboard open, then asks for the first word with null so no attempt is
     * recorded; the timer starts later when that word begins playing.
     */
    private void startGame() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        getNextWord(null);
    }

    /**
     * Makes the ad container visible and loads a banner; the AdmobBanner listener receives both
     * the container and the second layout.
     */
    private void initBannerAd() {
        final LinearLayout admob = findViewById(R.id.admob);
        admob.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout adcolonyBanner = findViewById(R.id.colony);
        mAdView.setAdListener(new AdmobBanner("YOUR_ADCOLONY_BANNER_ZONE_ID", admob, adcolonyBanner));
    }

    /**
     * Called once per successful engine init, so textViewList receives exactly the two containers.
     */
    private void initViews() {
        if (!getBuyValueFromPref()) {
            initBannerAd();
        }
        wordContainer = findViewById(R.id.word);
        typeContainer = findViewById(R.id.typeWord);
        timerText = findViewById(R.id.timeText);
        timerValue = findViewById(R.id.timeValue);
        heading = findViewById(R.id.heading);
        displayKeyboard = findViewById(R.id.displayKeyboard);
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyCustomDialog));
        textViewList.add(wordContainer);
        textViewList.add(typeContainer);
        initExitBuilder();
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so the player must answer; Yes finishes
     * the activity and No resumes the timer that onBackPressed paused.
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
                        if (timer != null && timer.isPaused()) {
                            timer.resumeTimer();
                        }
                    }
                });
        alert = builder.create();
    }

    /**
     * Applies black spans over the existing label text and loads the fade used by setWordText and
     * the blink used in the last ten seconds.
     */
    private void initTextColorAndAndAnimation() {
        Spannable spannable = new SpannableString(timerText.getText());
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timerText.setText(spannable);
        spannable = new SpannableString(heading.getText());
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heading.setText(spannable);
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
    }

    private void initWordList() {
        getWordListData();
        typeList = new ArrayList<>();
        // Starting at -1 lets the first getNextWord call advance to index 0.
        wordListCounter = -1;
    }

    /**
     * loadWordListAsset ends every line with a newline, and String.split drops trailing empty
     * strings, so "CAT\nDOG\n" becomes [CAT, DOG] with no blank entry; the list is shuffled each
     * game.
     */
    private void getWordListData() {
        wordListAsset = loadWordListAsset(this, GameData.categoryValueListFile.get(getCategoryValueGetFromPref()));
        String[] wordListArr = wordListAsset.split("\n");
        wordList = new ArrayList<>(Arrays.asList(wordListArr));
        Collections.shuffle(wordList);
    }

    public static String loadWordListAsset(Context context, String fileName) {
        // The reader is closed by try-with-resources; on an IOException the failure and file name
        // go to Crashlytics and null is returned.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName)))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                stringBuilder.append(line + "\n");
                line = reader.readLine();
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            String error = e.toString() + " file: " + fileName;
            crashlytics.recordException(new Exception(error));
            return null;
        }
    }

    private void initListener() {
        // When one view auto-sizes, every other view in textViewList with a different size is
        // pinned to the same pixel size through a one-entry preset list; only wordContainer
        // registers it, so typeContainer follows the spoken word's size.
        SizeAwareTextView.OnTextSizeChangedListener resizeListener = new SizeAwareTextView.OnTextSizeChangedListener() {
            @Override
            public void onTextSizeChanged(SizeAwareTextView textView, float newSize) {
                for (SizeAwareTextView view : textViewList) {
                    if (!view.equals(textView)) {
                        if (view.getTextSize() != textView.getTextSize()) {
                            int[] sizes = {(int) newSize};
                            view.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
                        }
                    }
                }
            }
        };
        typeContainer.addTextChangedListener(this);
        wordContainer.setOnTextSizeChangedListener(resizeListener);
        // Lets the player reopen the soft keyboard after it has been dismissed.
        displayKeyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
    }

    private void initTimer(int duration) {
        // The duration in minutes becomes milliseconds minus one with one-second ticks; for 2
        // minutes that is 119999 ms.
        timer = new Hourglass(duration * 60 * 1000 - 1, 1000) {
            @Override
            public void onTimerTick(long timeRemaining) {
                // Adding 1000 before dividing shows the current second in full: 119999 ms gives
                // 120 s, shown as "2:00", and 59000 ms gives 60 s, shown as "1:00".
                long remainingSeconds = (timeRemaining + 1000) / 1000;
                int minute = (int) remainingSeconds / 60;
                int second = (int) remainingSeconds % 60;
                String timeInTwoDigits = new DecimalFormat("00").format(second);
                Spannable spannable = new SpannableString(minute + ":" + timeInTwoDigits);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(spannable);
                // Below ten seconds the value blinks on every tick, and the first such tick
                // requests an interstitial once, if nothing was bought and GameData.showAd allows
                // it.
                if (timeRemaining < 10000) {
                    timerValue.startAnimation(animBlink);
                    if(!getBuyValueFromPref() && !requestAdload){
                        requestAdload=true;
                        if(GameData.showAd()){
                            AdManagerInter adManagerInter= AdManagerInter.getInstance();
                            adManagerInter.createAd(getApplicationContext(),"ca-app-pub-0000000000000000/0000000000","YOUR_ADCOLONY_FULLSCREEN_ZONE_ID");
                        }
                    }
                }
            }

            @Override
            public void onTimerFinish() {
                Spannable spannable = new SpannableString(" Time's Up ");
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(spannable);
                // endGame stops onType, onDelete, afterTextChanged and getNextWord from changing
                // anything once the round is over.
                endGame = true;
                Intent intent = new Intent(GetWordGameKeyboard.this, ResultActivity.class);
                intent.putStringArrayListExtra("typeList", typeList);
                // The spoken list is cut to the number of attempts so the two lists line up; for 5
                // attempts from 30 words, the first 5 words are sent, and when attempts outnumber
                // words after a wrap the whole list is sent.
                if(typeList.size() > wordList.size()) {
                    intent.putStringArrayListExtra("wordList", wordList);
                }else {
                    intent.putStringArrayListExtra("wordList", new ArrayList<String>(wordList.subList(0, typeList.size())));
                }
                intent.putExtra("time", duration);
                intent.putExtra("wpm",true);
                intent.putExtra("scoreType", "getScore");
                intent.putExtra("level",getCategoryValueGetFromPref());
                startActivity(intent);
                // Finishing means Back from the results screen does not return to an ended round.
                finish();
            }
        };
        timer.startTimer();
        // Shows the offline fallback reason once, then clears it and switches the online
        // preference off.
        if (!onlineTTSMsg.equals("")) {
            Toast toast = Toast.makeText(this,onlineTTSMsg,Toast.LENGTH_LONG);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                positionToastAndDisplay(toast, speakerText, getWindow(), 0, 0);
            } else {
                toast.show();
            }
            onlineTTSMsg = "";
            saveInternetValueToPref(false);
        }
    }

    /**
     * A null word means no attempt to record, as on the first call; other words are upper-cased
     * before being stored. At the end of the list the attempt is recorded, the counter resets to
     * -1 and a recursive null call speaks index 0 again: with 3 words and the counter at 2, the
     * answer is stored and the next word is wordList[0].
     */
    public void getNextWord(String word) {
        if (word != null) {
            word = word.toUpperCase();
        }
        if (!endGame) {
            if (wordListCounter < (wordList.size() - 1)) {
                if (word != null) {
                    typeList.add(word);
                }
                wordListCounter = wordListCounter + 1;
                setWordText(wordList.get(wordListCounter));
            } else {
                typeList.add(word);
                wordListCounter = -1;
                getNextWord(null);
            }
        }
    }

    /**
     * Places the toast just below clickedView and centred on it: positions are taken relative to
     * the visible display frame, and the toast's width comes from measuring its view unbounded at
     * screen size. For a view at x 100 and 200 wide with a 120-wide toast, the offset is 100 + 40
     * = 140. The text is made bold, coloured by isPositive, shown on a transparent background, and
     * cancelled after 500 ms by a Handler on the calling thread.
     */
    public void positionToastAndDisplay(Toast aToast, View clickedView, Window window, int offsetX, int offsetY, boolean isPositive) {
        int[] location = new int[2];
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        clickedView.getLocationInWindow(location);
        int x = location[0] - r.left;
        int y = location[1] - r.top;

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);

        aToast.getView().measure(widthSpec, heightSpec);
        int toastWidth = aToast.getView().getMeasuredWidth();

        int finalXOffset = x + (clickedView.getWidth() - toastWidth) / 2 + offsetX;
        int finalYOffset = y + clickedView.getHeight() + offsetY;
        aToast.setGravity(android.view.Gravity.TOP | android.view.Gravity.START, finalXOffset, finalYOffset);
        toastView = aToast.getView();
        toastTextView = toastView.findViewById(android.R.id.message);
        toastTextView.setTypeface(null, Typeface.BOLD);
        if (isPositive) {
            toastTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            toastTextView.setTextColor(getResources().getColor(R.color.colorRed));
        }
        toastTextView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        toastView.setBackgroundResource(R.color.colorTransparent);
        aToast.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aToast.cancel();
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
     * Runs after every change to typeContainer, including the clearing done here; an empty text
     * matches none of the branches, so clearing does nothing further. Text longer than the word is
     * submitted as it stands, equal length decides correct or wrong, and shorter text is only
     * recoloured.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String typeWord = s.toString();
        if (!endGame) {
            if (typeWord.length() > currentWord.length()) {
                typeContainer.setText("");
                getNextWord(typeWord);
            } else if (typeWord.length() > 0) {
                // With equal lengths this check is a full match that ignores case; the toast is
                // shown only below Android 11.
                if (typeWord.regionMatches(true, 0, currentWord, 0, typeWord.length()) && typeWord.length() == currentWord.length()) {
                    typeContainer.setText("");
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                        resultToast = Toast.makeText(getApplicationContext(), "    Correct !", Toast.LENGTH_SHORT);
                        positionToastAndDisplay(resultToast, wordContainer, getWindow(), 0, 0, true);
                    }
                    getNextWord(typeWord);
                } else if (typeWord.length() == currentWord.length()) {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                        resultToast = Toast.makeText(getApplicationContext(), "    Wrong !", Toast.LENGTH_SHORT);
                        positionToastAndDisplay(resultToast, wordContainer, getWindow(), 0, 0, false);
                    }
                    typeContainer.setText("");
                    // A wrong answer still moves on to the next word after the optional vibration.
                    if (isVibrate) {
                        vibrate();
                    }
                    getNextWord(typeWord);
                } else {
                    // The watcher is removed while the coloured text is set, because setText would
                    // otherwise re-enter this method. For the word "HOUSE" and input "HOX", H and
                    // O turn green and X red; this per-character check is case-sensitive, unlike
                    // the full-match check above.
                    typeContainer.removeTextChangedListener(this);
                    Spannable spannable = new SpannableString(s);
                    for (int i = 0; i < spannable.length(); i++) {
                        if (spannable.charAt(i) == currentWord.charAt(i)) {
                            spannable.setSpan(new ForegroundColorSpan(Color.GREEN), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannable.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    typeContainer.setText(spannable);
                    typeContainer.addTextChangedListener(this);
                }
            }
        }
    }

    /**
     * The word is spoken first, then stored as currentWord and shown in a transparent colour, so
     * it is laid out and sized but not readable; replayAudio reads it back from this view.
     */
    public void setWordText(String word) {
        playAudio(word);
        currentWord = word;
        Spannable spannable = new SpannableString(word);
        spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordContainer.setText(spannable);
        wordContainer.startAnimation(animFadeIn);
    }

    /**
     * Uses the same placement as the six-argument overload but keeps the toast's default look and
     * duration.
     */
    public void positionToastAndDisplay(Toast aToast, View clickedView, Window window, int offsetX, int offsetY) {
        int[] location = new int[2];

        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        clickedView.getLocationInWindow(location);
        int x = location[0] - r.left;
        int y = location[1] - r.top;

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);
        aToast.getView().measure(widthSpec, heightSpec);
        int toastWidth = aToast.getView().getMeasuredWidth();
        int finalXOffset = x + (clickedView.getWidth() - toastWidth) / 2 + offsetX;
        int finalYOffset = y + clickedView.getHeight() + offsetY;
        aToast.setGravity(android.view.Gravity.TOP | android.view.Gravity.START, finalXOffset, finalYOffset);
        aToast.show();
    }

    /**
     * QUEUE_FLUSH drops any utterance still playing or queued, so a new word or a replay
     * interrupts the previous one; every call reuses the "load" utterance ID.
     */
    private void playAudio(String word) {
        word = word.toLowerCase();
        textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, speechParam);
    }

    /**
     * The new text triggers afterTextChanged, which judges the attempt.
     */
    private void onType(String character) {
        if (!endGame) {
            String str = typeContainer.getText().toString();
            str += character;
            typeContainer.setText(str);
        }
    }

    private void onDelete() {
        if (!endGame) {
            String str = typeContainer.getText().toString();
            // Empty input is skipped because removeLastChar needs at least one character.
            if (str.length() > 0) {
                str = removeLastChar(str);
                typeContainer.setText(str);
            }
        }
    }

    private static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    /**
     * Pausing keeps the round from running down while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null && !timer.isPaused()) {
            timer.pauseTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null && timer.isPaused()) {
            // If the exit dialog is open the timer stays paused, and the dialog's No button
            // resumes it instead.
            if (alert == null || !alert.isShowing()) {
                timer.resumeTimer();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog exists only after loadGame, so during engine init or on the error panel Back
        // leaves at once.
        if (timer != null && !timer.isPaused()) {
            timer.pauseTimer();
        }
        if (alert != null) {
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping and shutting down releases the speech engine that initAudio created.
        super.onDestroy();
        if(textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Leaves directly through the superclass, skipping the exit dialog.
     */
    public void back(View view) {
        super.onBackPressed();
    }

    public void replayAudio(View view){
        // Replay is ignored until the first word has started playing.
        if (typeReady) {
            playAudio(wordContainer.getText().toString());
        }
    }

    /**
     * Opens the system text-to-speech settings and finishes the game, so it starts afresh
     * afterwards; if the launch throws, the error is recorded, a toast is shown and the activity
     * stays open.
     */
    public void openTTSSettings() {
        try {
            Intent settingsIntent= new Intent().setAction("com.android.settings.TTS_SETTINGS")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settingsIntent);
            finish();
        } catch (Exception e) {
            String error="TTS Setting Exception " +e.toString();
            crashlytics.recordException(new Exception(error));
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The store app package is tried first; if no activity handles it, the same view intent is
     * sent without a package so any handler can open the link.
     */
    private void installTTS() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"));
        try {
            startActivity(new Intent(intent)
                    .setPackage("com.android.vending"));
            finish();
        } catch (ActivityNotFoundException ex) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Picks the action by the button label that displayError set.
     */
    public void tts(View view) {
        if(tts.getText().equals("Install TTS")){
            installTTS();
        }else{
            openTTSSettings();
        }

    }
}
