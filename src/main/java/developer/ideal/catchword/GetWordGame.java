/*
 * Runs a timed listening-and-spelling game: a text-to-speech engine speaks a word drawn at random
 * from a category word list, and the player types it on an on-screen keyboard. Control starts in
 * onCreate, which starts the speech engine; its init callback either shows an error panel or runs
 * loadEngine, getSettingValuesFromPref and loadGame, which builds the views and then opens a
 * tutorial chain or calls startGame. Each word is shown through getNextWord and setWordText, and
 * afterTextChanged judges every keystroke against currentWord and moves to the next word when the
 * entry is complete. The countdown starts only when the engine first reports that speech has
 * started, or an online error, and typing is locked until then. When time runs out, the typed
 * entries and their matching target words are sent to ResultActivity.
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GetWordGame extends AppCompatActivity implements TextWatcher {

    /**
     * game holds the play screen and error holds the panel shown by displayError; both stay hidden
     * until the speech engine finishes initialising.
     */
    LinearLayout game,error;
    Vibrator v;
    /**
     * Static so the static loadWordListAsset can log failures; it is assigned in onCreate before
     * any word list is read.
     */
    static FirebaseCrashlytics crashlytics;
    AlertDialog.Builder builder;

    private AdView mAdView;

    TextView msgText,speakerText;
    Button tts;

    private TextToSpeech textToSpeech;
    HashMap<String, String> speechParam;
    /**
     * toast is reused so each new engine error message cancels the one before it; toastR holds the
     * latest Correct or Wrong toast.
     */
    Toast toast,toastR;
    View toastView;
    TextView toastTextView;

    /**
     * Lists the size-aware views whose text sizes are kept equal by the listener built in
     * initListener.
     */
    List<SizeAwareTextView> textViewList = new ArrayList<>();
    TextView timerValue,timerText,heading;
    SizeAwareTextView wordContainer,typeContainer;
    Animation animFadeIn,animBlink;
    Hourglass timer;
    /**
     * wordListCounter is the index of the word now on screen, or -1 before the first word; minutes
     * is the game length read from settings.
     */
    int wordListCounter,minutes;
    boolean isVibrate,isTutorial;
    AlertDialog alert;
    /**
     * typeList collects each finished entry in upper case, in the same order as the words played
     * from wordList.
     */
    ArrayList<String> wordList,typeList;
    LinearLayout keyboard;
    Button stop,del;
    /**
     * currentWord is the target of the entry being typed; it starts empty so afterTextChanged has
     * a length to compare against before the first word arrives.
     */
    String wordListAsset, currentWord ="";
    /**
     * These flags are set from speech-engine and timer callbacks and read by key handlers. endGame
     * stops all typing and progress, engineLoaded makes sure the timer starts only once, typeReady
     * unlocks the keyboard, and requestAdload limits the full-screen ad request to one per game.
     */
    volatile boolean endGame=false,engineLoaded=false,typeReady=false,requestAdload=false;
    /**
     * onlineTTS records whether network synthesis was requested, and onlineTTSMsg holds a notice
     * that is shown once when the timer starts.
     */
    boolean onlineTTS=false;
    String onlineTTSMsg="";
    /**
     * Lets the offline speech-error report go to Crashlytics only once for each activity instance.
     */
    boolean isCrash = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_word_game);

        // The crash reporter is fetched first, because later steps, including the static word-list
        // loader, log through it.
        crashlytics = FirebaseCrashlytics.getInstance();
        game=findViewById(R.id.game);
        error=findViewById(R.id.error);
        msgText=findViewById(R.id.msg);
        tts=findViewById(R.id.tts);
        speakerText=findViewById(R.id.speakerText);

        initAudio();

    }

    /**
     * Creates the speech engine asynchronously; nothing else in the game is built until its init
     * callback runs.
     */
    private void initAudio() {
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                boolean success=false;
                // lang starts at -10 so it holds no real language result until setLanguage runs.
                // The local error code shadows the error panel field: 1 selects the "Install TTS"
                // action and 2 selects "Open TTS Settings".
                int lang=-10,error=1;
                String msg="";
                if(status==TextToSpeech.SUCCESS)
                {
                    // The saved locale setting is an index into GameData.localeValueListFile,
                    // which gives the Locale requested from the engine.
                    lang=textToSpeech.setLanguage(GameData.localeValueListFile.get(getLocalValueFromPref()));
                    // A missing or unsupported voice means the engine exists but cannot speak this
                    // language, so the player is sent to the engine's settings instead of being
                    // told to install it.
                    if(lang==TextToSpeech.LANG_MISSING_DATA || lang==TextToSpeech.LANG_NOT_SUPPORTED)
                    {
                            error=2;
                            msg="The English Language (US or UK) Voice Data is not Installed in your Text-to-Speech Engine. " +
                                    "\n Please Install it.";
                    }
                    else
                        success=true;
                }
                else
                    msg="Initialization Failed! \n Please Verify that Text-to-Speech Engine is Installed on Your Device.";
                // The order matters: loadEngine fills the speech parameters and registers the
                // progress listener before loadGame speaks the first word, and settings are read
                // before the timer length is needed.
                if(success)
                {
                    loadEngine();
                    getSettingValuesFromPref();
                    loadGame();
                }
                else
                    displayError(msg,error);
            }
        });

    }


    /**
     * Reports a network only when an active network exists and says it is connected; with no
     * active network, getActiveNetworkInfo returns null and the method returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Prepares the parameters sent with every utterance and registers the progress listener whose
     * first onStart, or online onError, starts the game clock.
     */
    private void loadEngine() {
        speechParam = new HashMap<>();
        // The speech engine only reports progress for utterances that carry an ID, so every word
        // is spoken with the same "load" ID to make onStart and onError fire.
        speechParam.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "load");
        // Network synthesis is requested only when the saved setting allows it, the current
        // language lists the network-synthesis feature, and a connection is up. Otherwise an
        // explanation is stored, and initTimer later shows it and turns the setting off.
        if(getInternetValueFromPref()) {
            if (textToSpeech.getLanguage() != null && textToSpeech.getFeatures(textToSpeech.getLanguage()) != null && textToSpeech.getFeatures(textToSpeech.getLanguage()).contains(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS)) {
                if(isNetworkAvailable()) {
                    speechParam.put(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS,"true");
                    onlineTTS =true;
                }
                else
                    onlineTTSMsg ="Offline Text-to-Speech is Selected." +
                            "\nPlease Connect to Internet and Re-enable Online TTS Setting in App.";
            } else {
                onlineTTSMsg="Offline Text-to-Speech is Selected." +
                        "\nOnline TTS is not supported by your TTS Engine or Language.";
            }
        }
        // The listener callbacks arrive off the main thread, so each one hops to the UI thread
        // before touching views or the timer.
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String utteranceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onStart fires for every spoken word, and this guard limits the unlock
                        // and timer start to the first one.
                        if(!engineLoaded)
                        {
                            engineLoaded=true;
                            typeReady =true;
                            initTimer(minutes);
                        }
                    }
                });

            }

            @Override
            public void onDone(final String utteranceId) {

            }

            @Override
            public void onError(final String utteranceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With online speech, a failure is taken to be a network problem. The game
                        // still unlocks and starts its clock so the player can go on, and replay
                        // stays available.
                        if(onlineTTS)
                        {
                            if (toast != null)
                                toast.cancel();
                            toast = Toast.makeText(getApplicationContext(), "Please Connect to Internet or" +
                                    "\nDisable Online Text-to-Speech Setting in App.", Toast.LENGTH_SHORT);
                            // The positioned toast reads toast.getView(), which text toasts no
                            // longer provide from Android R onward, so newer versions use the
                            // default placement.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                                positionToastAndDisplay(toast, speakerText, getWindow(), 0, 0);
                            else
                                toast.show();
                            if(!engineLoaded)
                            {
                                engineLoaded=true;
                                typeReady =true;
                                initTimer(minutes);
                            }
                        }
                        else
                        {
                            if (toast != null)
                                toast.cancel();
                            toast = Toast.makeText(getApplicationContext(), "Something Went Wrong. Please check your Text-to-Speech Settings in Mobile.", Toast.LENGTH_SHORT);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                                positionToastAndDisplay(toast, speakerText, getWindow(), 0, 0);
                            else
                                toast.show();

                            // Logs the default engine, the installed engines, US/UK availability,
                            // the current language and, on Lollipop and later, the current voice,
                            // with one recorded exception for each activity instance.
                            if(isCrash)
                            {
                                String logMsg="Something Went Wrong. Please check your Text-to-Speech Settings in Mobile." +
                                        ". Engine is "+textToSpeech.getDefaultEngine()+
                                        ". Engines are "+textToSpeech.getEngines().toString();
                                String logMsg2="And is locale us available "+textToSpeech.isLanguageAvailable(Locale.US)
                                        +" And is locale uk available "+textToSpeech.isLanguageAvailable(Locale.UK)
                                        +" And current lang is "+textToSpeech.getLanguage();
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    logMsg2 = logMsg2+" And current voice is "+textToSpeech.getVoice();

                                crashlytics.log(logMsg);
                                crashlytics.log(logMsg2);
                                crashlytics.recordException(new Exception(logMsg));
                                isCrash =false;
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Fills the error panel; the action label set here is what tts(View) later reads to pick
     * between installing an engine and opening its settings.
     */
    private void displayError(String msg,int type) {
        msgText.setText(msg);
        if(type==1)
            tts.setText("Install TTS");
        else
            tts.setText("Open TTS Settings");
        error.setVisibility(View.VISIBLE);
    }

    /**
     * Gives a 100 ms buzz for a wrong answer, using VibrationEffect on Oreo and later and the
     * older duration-only call before that.
     */
    private void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }

    /**
     * Each stored setting is an index into a GameData list, which gives the real value used:
     * minutes of play, speech rate and pitch. The vibrator service is fetched here too, because
     * vibrate needs it.
     */
    private void getSettingValuesFromPref() {
        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        minutes=GameData.timeValueListFile.get(getTimeValueFromPref());
        textToSpeech.setSpeechRate(GameData.speedValueListFile.get(getSpeedValueFromPref()));
        textToSpeech.setPitch(GameData.pitchValueListFile.get(getPitchValueFromPref()));
        isVibrate =getVibrateValueFromPref();
        isTutorial =getTutorialValueGetFromPref();
    }

    /**
     * Mode 0 is MODE_PRIVATE; all settings live in the single GameData.PREF_FILE store.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE,
                0);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {

        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                GameData.PREF_FILE, 0);
        return pref.edit();
    }

    private int getTimeValueFromPref() {

        return getPreferenceObject().getInt("timeValue",
                GameData.timeValueDefault);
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
     * commit writes synchronously, so the value is on disk before the method returns.
     */
    private void saveInternetValueToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("internetValue", value);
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
     * Storing false means the tutorial runs only until its last step is dismissed, not on every
     * launch.
     */
    private void saveTutorialValueGetToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("tutorialValueGet", value);
        editor.commit();
    }

    /**
     * A stored purchase flag of true suppresses both the banner and the interstitial ad.
     */
    private boolean getBuyValueFromPref() {
        return getPreferenceObject().getBoolean("buy", false);
    }

    /**
     * initViews must run first, because the tutorial targets and the text listener need the views
     * it looks up, and initWordList must come before startGame reads wordList.
     */
    private void loadGame()
    {
        game.setVisibility(View.VISIBLE);
        initViews();
        initTextColorAndAndAnimation();
        initWordList();
        initListener();
        if(isTutorial)
        {
            initTutorialSequence();
            guideWord.show();
        }
        else
            startGame();
    }

    /**
     * The five guides are chained through their dismiss listeners: word, keyboard, delete key,
     * stop key, then a whole-screen guide whose dismissal starts the game.
     */
    GuideView guideWord,guideType,guideDel,guideStop,guideStart;
    private void initTutorialSequence() {
        String playSpeaker = "<font color='green'>Tap Speaker To Replay Word</font>";
        String clickAnywhere = "Click Anywhere To Continue";
        String lineBreak = "<br>";
        String contentText = playSpeaker+lineBreak+clickAnywhere;
        // The content is HTML, so the first line appears in green; Html.fromHtml gives a Spanned
        // object, which is cast to Spannable for the builder.
        guideWord = new GuideView.Builder(this)
                .setTitle("Type Spoken Word")
                .setContentSpan((Spannable) Html.fromHtml(contentText))
                .setGravity(Gravity.center)
                .setTargetView(wordContainer)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideType.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle (Typeface.BOLD))
                .build();
        guideType = new GuideView.Builder(this)
                .setTitle("Use Keys To Type Word.\nNext Word Will Be Played\nAutomatically On Complete.")
                .setContentText(clickAnywhere)
                .setGravity(Gravity.center)
                .setTargetView(keyboard)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideDel.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle (Typeface.BOLD))
                .build();
        guideDel = new GuideView.Builder(this)
                .setTitle("Use Del Key To Delete Letter")
                .setContentText(clickAnywhere)
                .setGravity(Gravity.center)
                .setTargetView(del)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideStop.show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle (Typeface.BOLD))
                .build();
        guideStop = new GuideView.Builder(this)
                .setTitle("Click Stop To Pause Or Stop Game")
                .setContentText(clickAnywhere)
                .setGravity(Gravity.center)
                .setTargetView(stop)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        guideStart.show();
                        Toast.makeText(getApplicationContext(),"Click Anywhere To Start Game",Toast.LENGTH_SHORT).show();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle (Typeface.BOLD))
                .build();

        guideStart = new GuideView.Builder(this)
                .setTitle("Click Anywhere To Start Game")
                .setGravity(Gravity.auto)
                .setTargetView(findViewById(R.id.game))
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Saving the flag before startGame means a player who quits mid-game does
                        // not see the tutorial again.
                        saveTutorialValueGetToPref(false);
                        startGame();
                    }
                })
                .setTitleTypeFace(Typeface.defaultFromStyle (Typeface.BOLD))
                .build();

    }

    /**
     * Passing null means no entry is recorded; it only shows and speaks the first word.
     */
    private void startGame() {
        getNextWord(null);
    }


    private void initBannerAd() {
        LinearLayout admobLayout=findViewById(R.id.admob);
        admobLayout.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);
        // The banner row is made visible before the ad loads; the listener receives both the AdMob
        // row and the alternative colony row.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout colonyLayout=findViewById(R.id.colony);
        //Use this listener for banner ads in admob
        mAdView.setAdListener(new AdmobBanner("YOUR_BANNER_ZONE_ID",admobLayout,colonyLayout));
    }

    private void initViews() {
        if (!getBuyValueFromPref())
            initBannerAd();

        wordContainer = findViewById(R.id.word);
        typeContainer =  findViewById(R.id.typeWord);

        timerText = findViewById(R.id.timeText);
        timerValue = findViewById(R.id.timeValue);
        heading=findViewById(R.id.heading);
        keyboard=findViewById(R.id.keyboard);
        stop=findViewById(R.id.STOP);
        del=findViewById(R.id.DEL);


        // One themed builder is created here and configured by initExitBuilder, so the exit dialog
        // exists before any back or stop press can show it.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyCustomDialog));
        // Only these two views take part in text-size syncing, and only wordContainer has the size
        // listener, so the typing field follows the word field.
        textViewList.add(wordContainer);
        textViewList.add(typeContainer);

        initExitBuilder();
    }


    private void initExitBuilder() {

        builder.setTitle("EXIT");
        // The dialog cannot be cancelled by tapping outside it, so the timer paused before showing
        // it is only resumed through the No button.
        builder.setMessage("Do you want to stop this Game").setCancelable(false)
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

    private void initTextColorAndAndAnimation() {

        // Rewraps the labels' existing text in a black colour span without changing the words.
        Spannable timeText = new SpannableString(timerText.getText());
        timeText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timerText.setText(timeText);


        Spannable headingText = new SpannableString(heading.getText());
        headingText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, headingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heading.setText(headingText);

        // The fade plays on each new word, and the blink plays on the timer during its last ten
        // seconds.
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);

        animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);
    }

    private void initWordList() {
        getWordListData();
        typeList=new ArrayList<>();
        // Starting at -1 lets the first getNextWord step to index 0.
        wordListCounter=-1;
    }

    private void getWordListData() {
        // The saved category setting picks the asset file name. Splitting on newlines gives one
        // entry per line; String.split drops the trailing empty string left by the final "\n".
        wordListAsset = loadWordListAsset(this, GameData.categoryValueListFile.get(getCategoryValueGetFromPref()));
        wordList = new ArrayList<>(Arrays.asList(wordListAsset.split("\n")));
        // Shuffling once per game gives a new order each session; the order then stays fixed,
        // including after the list wraps around.
        Collections.shuffle(wordList);
    }

    /**
     * Reads an asset text file line by line and returns it with every line ending in "\n", so
     * "CAT" and "DOG" become "CAT\nDOG\n". On an IOException it logs the file name and returns
     * null.
     */
    public static String loadWordListAsset(Context context, String fileName) {
        String wordListAsset=null;
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            StringBuilder wordListAssetBuilder = new StringBuilder();
            String temp = bufferedReader.readLine();
            while (temp != null) {
                wordListAssetBuilder.append(temp + "\n");
                temp = bufferedReader.readLine();
            }
            wordListAsset = wordListAssetBuilder.toString();
        } catch (IOException e) {
            String log = e.toString() + " file: " + fileName;
            crashlytics.recordException(new Exception(log));
        }
        return wordListAsset;
    }


    private void initListener() {
        // When one synced view auto-sizes to a new pixel size, every other view in the list whose
        // size differs is locked to that single preset size, so the spoken word and the typed
        // letters stay the same size.
        SizeAwareTextView.OnTextSizeChangedListener sizeChangedListener = new SizeAwareTextView.OnTextSizeChangedListener() {
            @Override
            public void onTextSizeChanged(SizeAwareTextView textView, float newSize) {
                for (SizeAwareTextView theTextView : textViewList)
                    if (!theTextView.equals(textView)) {
                        if (theTextView.getTextSize() != textView.getTextSize())
                            theTextView.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{(int) newSize}, TypedValue.COMPLEX_UNIT_PX);
                    }
            }
        };
        // The activity itself watches the typing field; every key press reaches afterTextChanged.
        typeContainer.addTextChangedListener(this);
        wordContainer.setOnTextSizeChangedListener(sizeChangedListener);

    }

    /**
     * Counts down one minute less one millisecond per minute, ticking every second. Adding 1000 ms
     * back for display makes a tick at 59 999 ms show 1:00, because 60 999 ms is 60 whole seconds,
     * which is 1 minute and 0 seconds.
     */
    private void initTimer(int min) {
        (timer = new Hourglass(min * 60 * 1000 - 1, 1000) {
            @Override
            public void onTimerTick(long timeRemaining) {


                long mSecs = timeRemaining + 1000;
                int minutes = (int) (mSecs / 1000) / 60;
                int seconds = (int) ((mSecs / 1000) % 60);
                DecimalFormat format = new DecimalFormat("00");
                Spannable timerText = new SpannableString(minutes + ":" + format.format(seconds));
                timerText.setSpan(new ForegroundColorSpan(Color.RED), 0, timerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(timerText);
                // During the last ten seconds the blink restarts on each tick. The first such tick
                // also asks for a full-screen ad once, for players without the purchase flag, when
                // GameData.showAd allows it.
                if (timeRemaining < 10 * 1000) {
                    timerValue.startAnimation(animBlink);
                    if (!getBuyValueFromPref()&& !requestAdload) {
                        requestAdload = true;
                        if (GameData.showAd()) {
                            AdManagerInter.getInstance();
                            AdManagerInter.createAd(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000", "YOUR_FULLSCREEN_ZONE_ID");
                        }
                    }

                }
            }

            @Override
            public void onTimerFinish() {
                Spannable timerText = new SpannableString(" Time's Up ");
                timerText.setSpan(new ForegroundColorSpan(Color.RED), 0, timerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timerValue.setText(timerText);
                // Setting endGame first stops the key handlers and afterTextChanged from changing
                // the lists while the result screen is being built.
                endGame=true;
                Intent scoreActivity = new Intent(GetWordGame.this, ResultActivity.class);
                scoreActivity.putStringArrayListExtra("typeList", typeList);
                // The word list is cut to the number of entries so each typed word lines up with
                // the word it answered. If the list wrapped and the player typed more entries than
                // there are words, the whole list is sent.
                if(typeList.size()>wordList.size())
                scoreActivity.putStringArrayListExtra("wordList", wordList);
                else
                    scoreActivity.putStringArrayListExtra("wordList",new ArrayList<String>(wordList.subList(0,typeList.size())));

                scoreActivity.putExtra("time",min);
                scoreActivity.putExtra("wpm", true);
                scoreActivity.putExtra("scoreType", "getScore");
                scoreActivity.putExtra("level", getCategoryValueGetFromPref());
                startActivity(scoreActivity);
                finish();
            }
        }).startTimer();
        // The online speech notice is shown once, together with the clock start, and the online
        // setting is switched off so later games do not try network synthesis again without the
        // player re-enabling it.
        if(!onlineTTSMsg.equals("")) {
            Toast toast = Toast.makeText(this,onlineTTSMsg,Toast.LENGTH_LONG);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                positionToastAndDisplay(toast, speakerText, getWindow(), 0, 0);
            else
                toast.show();
            onlineTTSMsg = "";
            saveInternetValueToPref(false);
        }
    }



    /**
     * Records a finished entry in upper case and plays the following word. For a list of 3,
     * indexes 0, 1 and 2 are played; after index 2 the entry is recorded, the counter goes back to
     * -1, and the recursive call with null plays index 0 again without recording anything more.
     */
    public void getNextWord(String typeWord) {
        if(typeWord !=null)
            typeWord=typeWord.toUpperCase();
        // After time is up, nothing is recorded and no word is played.
        if (!endGame) {
            if (wordListCounter < wordList.size() - 1) {
                if(typeWord !=null)
                typeList.add(typeWord);
                wordListCounter++;
                setWordText(wordList.get(wordListCounter));
            } else {
                typeList.add(typeWord);
                wordListCounter = -1;
                getNextWord(null);
            }
        }
    }

    /**
     * Places a short feedback toast centred under rootView. For a view at x = 100 within the
     * visible frame, 400 px wide, and a toast measured at 200 px, the toast's left edge goes to
     * 100 + (400 - 200) / 2 = 200; its top is the view's bottom edge plus the y offset.
     */
    public void positionToastAndDisplay(final Toast toast, View rootView, Window window, int extraXofset, int extraYofset, boolean isCorrect) {
        Rect gvr = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(gvr);

        int[] location = new int[2];
        rootView.getLocationInWindow(location);
        int viewXInWindow = location[0] - gvr.left;
        int viewYInWindow = location[1] - gvr.top;

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Measuring with UNSPECIFIED specs bounded by the screen size gives the toast's natural
        // width before it has been laid out, which the centring needs.
        int w = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);
        toast.getView().measure(w, h);
        int toastWidth = toast.getView().getMeasuredWidth();

        int horizontal = viewXInWindow + (rootView.getWidth() - toastWidth) / 2 + extraXofset;
        int vertical = viewYInWindow + rootView.getHeight() + extraYofset;
        toast.setGravity(android.view.Gravity.TOP|android.view.Gravity.START, horizontal, vertical);
        toastView = toast.getView();
        toastTextView = toastView.findViewById(android.R.id.message);
        // A bold coloured message on a transparent background replaces the default toast look; the
        // primary colour marks correct answers and red marks wrong ones.
        toastTextView.setTypeface(null, Typeface.BOLD);
        if(isCorrect)
        toastTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        else
            toastTextView.setTextColor(getResources().getColor(R.color.colorRed));
        toastTextView.setShadowLayer(0, 0, 0, 0);
        toastView.setBackgroundResource(R.color.colorTransparent);
        toast.show();
        // The toast is cancelled after 500 ms, well before LENGTH_SHORT ends, so it does not
        // overlap the next word.
        new Handler().postDelayed(new Runnable()
        {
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
     * Judges the field after every change. Clearing the field with setText("") calls this method
     * again with empty text, which the length check turns into a no-op.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        String inputTxt = s.toString();
        if (!endGame) {
            // Input longer than the target is taken as a finished entry without a verdict and
            // moves straight to the next word.
            if(inputTxt.length()>currentWord.length())
            {
                typeContainer.setText("");
                getNextWord(inputTxt);
            }
            else if (inputTxt.length()>0) {
                // A full-length entry that matches while ignoring case counts as correct; the
                // on-screen keys only type capitals, so case in the word list does not matter
                // here.
                if (inputTxt.regionMatches(true, 0, currentWord, 0, inputTxt.length()) && inputTxt.length() == currentWord.length()) {
                    typeContainer.setText("");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                        positionToastAndDisplay(toastR = Toast.makeText(getApplicationContext(), "    Correct !", Toast.LENGTH_SHORT), wordContainer,getWindow(), 0, 0, true);

                    getNextWord(inputTxt);
                } else {

                    // A full-length mismatch is still recorded and the game moves on; it only adds
                    // the Wrong feedback and an optional vibration.
                    if (inputTxt.length() == currentWord.length()) {
                        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.R)
                            positionToastAndDisplay(toastR =Toast.makeText(getApplicationContext(), "    Wrong !", Toast.LENGTH_SHORT),  wordContainer, getWindow(), 0, 0, false);

                        typeContainer.setText("");
                        if (isVibrate)
                            vibrate();
                        getNextWord(inputTxt);
                    } else {
                        // The watcher is detached while the coloured copy is written back, so this
                        // setText does not call afterTextChanged again.
                        typeContainer.removeTextChangedListener(this);
                        Spannable tempSpannedString = new SpannableString(s);

                        for (int i = 0; i < tempSpannedString.length(); i++) {
                            // Each typed letter is compared with the target letter at the same
                            // index, case-sensitively, and coloured green on a match or red
                            // otherwise; the index is in range because input here is shorter than
                            // currentWord.
                            if (tempSpannedString.charAt(i) == currentWord.charAt(i))
                                tempSpannedString.setSpan(new ForegroundColorSpan(Color.GREEN), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            else
                                tempSpannedString.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        typeContainer.setText(tempSpannedString);
                        typeContainer.addTextChangedListener(this);
                    }
                }
            }
        }
    }



    /**
     * The word is spoken and set as the target, then drawn with a transparent span. The view
     * therefore keeps its size for auto-sizing and for the tutorial highlight, but the player
     * cannot read the answer.
     */
    public void setWordText(String word) {
        playAudio(word);
        currentWord = word;
        Spannable wordText = new SpannableString(word);
        wordText.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, wordText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordContainer.setText(wordText);
        wordContainer.startAnimation(animFadeIn);
    }

    /**
     * Uses the same placement as the six-argument version but keeps the default toast style and
     * normal duration; it is used for engine and online-speech messages.
     */
    public void positionToastAndDisplay(final Toast toast, View rootView, Window window, int extraXofset, int extraYofset) {
        Rect gvr = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(gvr);

        int[] location = new int[2];
        rootView.getLocationInWindow(location);
        int viewXInWindow = location[0] - gvr.left;
        int viewYInWindow = location[1] - gvr.top;

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int w = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);
        toast.getView().measure(w, h);
        int toastWidth = toast.getView().getMeasuredWidth();

        int horizontal = viewXInWindow + (rootView.getWidth() - toastWidth) / 2 + extraXofset;
        int vertical = viewYInWindow + rootView.getHeight() + extraYofset;
        toast.setGravity(android.view.Gravity.TOP|android.view.Gravity.START, horizontal, vertical);
        toast.show();
    }

    private void playAudio(String word) {
        // Speaks a lower-case copy; QUEUE_FLUSH drops anything still being spoken, so a replay or
        // a new word cuts off the previous one.
        word=word.toLowerCase();
        textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, speechParam);
    }


    //keyboard click
    public void onClickButton(View v) {
        // Keys do nothing until the first utterance unlocks typing.
        if(!typeReady)
            return;
        switch (v.getId()) {
            case (R.id.A): {
                onType("A");
                break;
            }
            case R.id.B: {
                onType("B");
                break;
            }
            case R.id.C: {
                onType("C");
                break;
            }
            case R.id.D: {
                onType("D");
                break;
            }
            case R.id.E: {
                onType("E");
                break;
            }
            case R.id.F: {
                onType("F");
                break;
            }
            case R.id.G: {
                onType("G");
                break;
            }
            case R.id.H: {
                onType("H");
                break;
            }
            case R.id.I: {
                onType("I");
                break;
            }
            case R.id.J: {
                onType("J");
                break;
            }
            case R.id.K: {
                onType("K");
                break;
            }
            case R.id.L: {
                onType("L");
                break;
            }
            case R.id.M: {
                onType("M");
                break;
            }
            case R.id.N: {
                onType("N");
                break;
            }
            case R.id.O: {
                onType("O");
                break;
            }
            case R.id.P: {
                onType("P");
                break;
            }
            case R.id.Q: {
                onType("Q");
                break;
            }
            case R.id.R: {
                onType("R");
                break;
            }
            case R.id.S: {
                onType("S");
                break;
            }
            case R.id.T: {
                onType("T");
                break;
            }
            case R.id.U: {
                onType("U");
                break;
            }
            case R.id.V: {
                onType("V");
                break;
            }
            case R.id.W: {
                onType("W");
                break;
            }
            case R.id.X: {
                onType("X");
                break;
            }
            case R.id.Y: {
                onType("Y");
                break;
            }
            case R.id.Z: {
                onType("Z");
                break;
            }
            // Pauses the clock before the exit dialog opens; choosing No resumes it.
            case R.id.STOP: {
                if (timer != null && !timer.isPaused()) {
                    timer.pauseTimer();
                }
                alert.show();
                break;
            }
            case R.id.DEL: {
                onDelete();
                break;
            }
            // The OPT key acts as a second delete key.
            case R.id.OPT: {
                onDelete();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Appends one capital letter; the resulting text change is what drives scoring in
     * afterTextChanged.
     */
    private void onType(String text) {
        if (!endGame) {
            String tempTxt = typeContainer.getText().toString();
            typeContainer.setText(tempTxt + text);
        }
    }

    /**
     * Deleting from an empty field is ignored, so removeLastChar never sees an empty string.
     */
    private void onDelete() {
        if (!endGame) {
            String tempTxt = typeContainer.getText().toString();
            if (tempTxt.length() > 0) {
                typeContainer.setText(removeLastChar(tempTxt));
            }
        }
    }

    /**
     * The input must hold at least one character.
     */
    private static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clock stops whenever the activity leaves the foreground, so background time does not
        // count.
        if (timer != null && !timer.isPaused()) {
            timer.pauseTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clock is not resumed while the exit dialog is open; it waits for the dialog's No
        // button.
        if (timer != null && timer.isPaused()) {
            if (alert == null || !alert.isShowing()) {
                timer.resumeTimer();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Once the game views exist, back pauses the game and asks for confirmation; before that,
        // for example on the error panel, it behaves normally.
        if (timer != null && !timer.isPaused()) {
            timer.pauseTimer();
        }
        if(alert != null)
            alert.show();
       else
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and shutting down frees the speech engine that was bound in initAudio.
        if(textToSpeech!=null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Leaves directly, without the confirmation dialog.
     */
    public void back(View v) {
        super.onBackPressed();
    }

    /**
     * Reads the hidden word back from the word view and speaks it again, but only after typing has
     * been unlocked.
     */
    public void replayAudio(View view) {
        if(!typeReady)
            return;
        String word = wordContainer.getText().toString();
        playAudio(word);
    }

  /**
   * Opens the system text-to-speech settings screen and closes the game, so it is rebuilt on the
   * next launch with any new engine settings. If no activity handles the action, the failure is
   * logged and a short message is shown.
   */
  public void openTTSSettings()
  {
      try {
          startActivity(new Intent().setAction("com.android.settings.TTS_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          finish();
      }
      catch (Exception e)
      {
           String log = "TTS Setting Exception " + e.toString();
          crashlytics.recordException(new Exception(log));
          Toast.makeText(this,"Something Went Wrong",Toast.LENGTH_SHORT).show();
      }
  }

  /**
   * First tries to open the speech engine's listing in the store app. If that app is missing, it
   * opens the same link with any app that can view it, and in both cases closes the game.
   */
  private void installTTS()
  {
       Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"));
      try {
          startActivity(new Intent(intent).setPackage("com.android.vending"));
          finish();
      } catch (ActivityNotFoundException e) {
          startActivity(intent);
          finish();
      }

  }
    /**
     * The button's label, set by displayError, decides whether to install an engine or open its
     * settings.
     */
    public void tts(View view) {
       if(tts.getText().equals("Install TTS"))
           installTTS();
       else
           openTTSSettings();
    }
}
