/*
 * Shows the end-of-game result screen for the typing and guessing modes. onCreate reads the game's
 * word lists from the launching intent and builds a colored per-entry table from them. It then
 * works out net WPM or guess counts and accuracy, keeps a best-first top-ten score list per score
 * type in shared preferences, and unlocks the next level tier when thresholds in GameData are met.
 * The setup steps must run in a fixed order, because each one reads fields that an earlier step
 * fills. For the "typeScore" mode, a submit button reads the player's entry under
 * "current_list/<uid>" in Firebase and writes the new score only when it beats that entry. The
 * screen also offers sharing of a screenshot, and it can show an interstitial ad one second after
 * opening when the "buy" preference is unset.
 */
package developer.ideal.catchword;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;

import com.adcolony.sdk.AdColonyInterstitial;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ResultActivity extends AppCompatActivity{

    /**
     * The played words from the intent. populateList goes through this list again from its start
     * when there are more entries than words.
     */
    ArrayList<String> wordList;
    /**
     * What was typed for each entry in WPM mode. getGameActivityData reads it only when isWpm is
     * true, so it stays null in guess mode.
     */
    ArrayList<String> typeList;
    /**
     * Guess mode only: each entry as first shown. populateList greens a final letter only where
     * this string holds '_' at the same position.
     */
    ArrayList<String> guessListInitial;
    ArrayList<String> guessListFinal;
    /**
     * Table rows for ResultViewAdapter, one map per entry, keyed by the column constants below.
     */
    private ArrayList<HashMap<String,Spannable>> list ;
    public static final String SR_COLUMN = "sr";
    public static final String FIRST_COLUMN = "First";
    public static final String SECOND_COLUMN = "Second";
    /**
     * Used only by guess-mode rows, which hold the correct word in this column.
     */
    private static final String Third_COLUMN = "Third";
    /**
     * Chooses between the typing statistics and the guess statistics in every step. It comes from
     * the "wpm" extra and defaults to true.
     */
    private boolean isWpm;
    /**
     * Minutes played, from the int extra "time" (default 1). The WPM rates divide by it, and the
     * displayed and saved values use Math.round of it.
     */
    private double timeinMin;
    /**
     * Compared with "getScore", "typeScore" and "guessScore" throughout. It is also the preference
     * key under which saveScore keeps that mode's score list.
     */
    private String scoreType = "";
    /**
     * Index into GameData.categoryValueList. Levels are grouped in tiers of four for unlocking.
     */
    private int playingLevel;
    TextView result ,netwpm ,acccuracy ,time ,wordGuessed ,correct ,wrong;
    /**
     * Count of typed characters that differ from the target word at the same position.
     */
    private double uncorrectErrors;
    /**
     * Count of every typed character compared, right or wrong.
     */
    private double allTypedEntries;
    private double errosWpm;
    private double grossWpm;
    /**
     * Accuracy as a percentage from 0 to 100, set by calculateResult in either mode.
     */
    private double Acccuracy;
    /**
     * Net WPM floored to a whole number. Only calculateResult's WPM branch sets it.
     */
    BigDecimal netWpmDecimal;

    /**
     * Entries whose final guess equals the word exactly; counted by populateList.
     */
    private int correctValue;
    private int wrongValue;
    private int wordGuessedValue;
    LinearLayout wpm,guess1,guess2,guess3;
    ListView resutlView;

    private AdView mAdView;
    static FirebaseCrashlytics crashlytics;
    /**
     * Up to two decimals with no trailing zeros. 96.5 prints as "96.5" and 96.0 as "96". The point
     * is fixed whatever the locale, since the text is parsed back and saved in comma-separated rows.
     */
    private static DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * The "Share Using" dialog. Its item handler dismisses it through this field.
     */
    AlertDialog share;

    /**
     * Receives Facebook share results; onActivityResult forwards to it.
     */
    CallbackManager callbackManager ;
    ShareDialog shareDialog;
    Button submit;
    AlertDialog.Builder builder;
    /**
     * The Firebase "current_list" node. Only tournamentCheck sets it, and only in the "typeScore"
     * mode.
     */
    DatabaseReference current_list;
    FirebaseDatabase database;
    ValueEventListener listener;
    /**
     * Set by a successful worldwide write. Once true, submitWorldWide only shows a toast and does
     * not submit again.
     */
    volatile boolean isSavedAlready = false;
    /**
     * True while a submit is in flight. onDataChange does nothing unless it is set, and onDestroy
     * clears it for "typeScore".
     */
    boolean skipSave = false;
    /**
     * True when the screen is rebuilt (a turn of the device, or a restart after the process was
     * killed). The same game was saved by the first creation, so it is not saved again.
     */
    private boolean recreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recreated = savedInstanceState != null;
        // Stored in a static field so that the share code can record exceptions through it.
        crashlytics = FirebaseCrashlytics.getInstance();
        setContentView(R.layout.activity_result);
        callbackManager = CallbackManager.Factory.create();
        // Order matters here. The intent extras must be read before initViews, which switches on
        // scoreType and isWpm. populateList fills the counters that calculateResult uses.
        // calculateResult sets netWpmDecimal and Acccuracy before displayResult saves the score
        // (on the first creation only) and checks unlocks.
        getGameActivityData();
        initViews();
        populateList();

        // Built after populateList, so the adapter receives the filled rows.
        resutlView.setAdapter(new ResultViewAdapter(this, list,isWpm));

        calculateResult();
        displayResult();
        tournamentCheck();

        // Interstitials are shown only when the "buy" preference is false and GameData.showAdCheck
        // is set.
        if(!getBuyValueFromPref() && GameData.showAdCheck)
        {
            AdManagerInter  adManagerInter  = AdManagerInter.getInstance();
            final InterstitialAd interstitialAdmob   = adManagerInter.getInterstitialAdmob();
            final AdColonyInterstitial interstitialAdColony  = adManagerInter.getInterstitialAdColony();
            // AdMob is tried first, if it is not blocked and an ad is loaded. Otherwise AdColony
            // is tried if it is unblocked and not expired. Either ad shows one second after
            // creation.
            if(!GameData.blockedAdmob1 && interstitialAdmob != null && interstitialAdmob.isLoaded()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAdmob.show();
                }
            }, 1000);


        }
        else
            if(GameData.unBlockedAdcolony1 && interstitialAdColony != null && !interstitialAdColony.isExpired()){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAdColony.show();
                    }
                }, 1000);


            }
        }
    }

    /**
     * Only the typing mode gets the Firebase reference and a visible submit button. In other modes
     * current_list stays null and the button stays hidden.
     */
    private void tournamentCheck() {
        if(scoreType.equals("typeScore"))
        {
            database = FirebaseDatabase.getInstance();
            current_list = database.getReference("current_list");
            submit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handler taking the View. If the details are incomplete, it opens DetailsActivity with
     * request code 786, and onActivityResult resumes the submit when that activity returns result
     * code 786.
     */
    public void submit(View view){
        if(isNetworkAvailable()){
            if(checkDetails())
            {
             submitWorldWide();
            }
            else
            {
                Intent intent = new Intent(this,DetailsActivity.class);
                startActivityForResult(intent,786);
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Please Connect To Internet First",Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private String getNameValueFromPref() {
        return  getPreferenceObject().getString("name", "");
    }
    private String getCityValueFromPref() {
        return  getPreferenceObject().getString("city", "");
    }
    private String getCountryValueFromPref() {
        return  getPreferenceObject().getString("country", "");
    }
    /**
     * Returns an empty string when no user is signed in, so the child path would be the empty key.
     */
    private String getUUIDValueFromFirebase() {
        if(FirebaseAuth.getInstance().getCurrentUser() == null)
            return "";
        return  FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
    private boolean checkAuth(){
     return  FirebaseAuth.getInstance().getCurrentUser() != null ;
    }

    /**
     * All three stored details must be non-blank after trimming, and a Firebase user must be
     * signed in.
     */
    private boolean checkDetails() {
         return !getNameValueFromPref().trim().equals("") &&
                 !getCityValueFromPref().trim().equals("")&&
                 !getCountryValueFromPref().trim().equals("")&&
                 checkAuth();
    }

    /**
     * First reads the player's stored entry once, then in the listener decides whether to write
     * the new score. Button text and enabled state report progress, and isSavedAlready stops a
     * repeat after a success.
     */
    private void submitWorldWide()
    {
        if(!isSavedAlready)
        {
            // Scores below 90 percent accuracy are never sent.
            if(Acccuracy>=90){

                if(isNetworkAvailable()){
                    double accuracy;
                    // Rounds to two decimals through df. For example, 96.456 formats as "96.46"
                    // and parses back to 96.46. The US symbols keep the point parseable in any
                    // locale.
                    accuracy = Double.parseDouble(df.format(Acccuracy));
                    final ScoreObject scoreObject = new ScoreObject(getNameValueFromPref(),getCityValueFromPref(),
                            getCountryValueFromPref(),netWpmDecimal.intValue(),accuracy);
                    // The button is disabled while the read and write run, so a second tap cannot
                    // start another submit.
                    skipSave = true;
                    submit.setText("Submitting Please Wait...");
                    submit.setEnabled(false);

                    listener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            if(skipSave)
                            {
                                // An existing entry is compared first. A missing node goes to the
                                // direct write below.
                                if(dataSnapshot.exists() && dataSnapshot.hasChildren()  )
                                {
                                    // Defaults of 0 apply when either child is missing. Then any
                                    // new score above 0 wpm wins.
                                    Integer  prevWpm = 0;
                                    Double prevAccuracy = 0.0;

                                    if (dataSnapshot.child("wpm").exists() && dataSnapshot.child("accuracy").exists()){
                                        prevWpm = dataSnapshot.child("wpm").getValue(Integer.class);
                                        prevAccuracy = dataSnapshot.child("accuracy").getValue(Double.class);
                                    }

                                    // A higher wpm wins, and accuracy breaks ties. For example,
                                    // against a stored 40 wpm at 95.5, a new 40 at 97 is written,
                                    // but a new 39 at 100 is not.
                                    if(scoreObject.wpm>prevWpm  || (scoreObject.wpm.equals(prevWpm) && scoreObject.accuracy>prevAccuracy) ) {

                                        // The success listener is tied to this activity, so the
                                        // Tasks API drops it when the activity stops. The failure
                                        // listener is not tied to it.
                                        current_list.child(getUUIDValueFromFirebase()).setValue(scoreObject)
                                                .addOnSuccessListener(ResultActivity.this, new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        isSavedAlready = true;
                                                        Toast.makeText(getApplicationContext(),"Your Score Is Submitted",Toast.LENGTH_SHORT).show();
                                                        if(submit  != null)
                                                        submit.setText("Submitted");
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
                                                        if(submit  != null)
                                                        {
                                                            submit.setEnabled(true);
                                                            submit.setText("Retry");
                                                        }
                                                    }
                                                });

                                    }
                                    else
                                        {
                                        // An equal or lower score is not written, and the button
                                        // is re-enabled.
                                        Toast.makeText(getApplicationContext(),"Your Previous High Score Is Already Submitted",Toast.LENGTH_SHORT).show();
                                        if(submit !=null)
                                        {
                                            submit.setText("Previous High Score Already Submitted");
                                            submit.setEnabled(true);
                                        }
                                    }
                                }
                                else {
                                    // No entry exists for this user yet, so the score is written
                                    // directly.
                                    current_list.child(getUUIDValueFromFirebase()).setValue(scoreObject)
                                            .addOnSuccessListener(ResultActivity.this, new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    isSavedAlready = true;
                                                    Toast.makeText(getApplicationContext(),"Your Score Is Submitted",Toast.LENGTH_SHORT).show();
                                                    if(submit !=null)
                                                    submit.setText("Submitted");
                                                }
                                            })
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
                                                    if(submit !=null)
                                                    {
                                                        submit.setEnabled(true);
                                                        submit.setText("Retry");
                                                    }
                                                }
                                            });

                                }

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // The read was cancelled. The button is re-enabled so the user can try
                            // again.
                            Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
                            if(submit != null)
                            {
                                submit.setEnabled(true);
                                submit.setText("Error");
                            }
                        }
                    };
                    // A single-value read: the listener fires once and is not left attached.
                    current_list.child(getUUIDValueFromFirebase()).addListenerForSingleValueEvent(listener);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please Connect To Internet First",Toast.LENGTH_SHORT).show();
                    return;
                }


            }
            else
            {
                Toast.makeText(getApplicationContext(),"Please Acheive Alteast 90 % Accuracy To Submit",Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            Toast.makeText(getApplicationContext(),"Your Score Is Already Submitted",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any late onDataChange for this screen do nothing.
        if(scoreType.equals("typeScore"))
        {

            skipSave = false;
        }
    }

    private boolean getBuyValueFromPref() {
        return  getPreferenceObject().getBoolean("buy", false);
    }

    /**
     * Must run before initViews, because scoreType, isWpm and playingLevel choose the views and
     * header.
     */
    private void getGameActivityData() {
        Intent intent = getIntent();
        wordList = intent.getStringArrayListExtra("wordList");
        // Read as an int and stored as a double; defaults to 1 minute when the extra is missing.
        timeinMin = intent.getIntExtra("time",1);
        isWpm = intent.getBooleanExtra("wpm",true);
        scoreType = intent.getStringExtra("scoreType");
        playingLevel = intent.getIntExtra("level",0);

        // Only one pair of lists is read, matching the mode. The other list stays null.
        if(isWpm)
        {
            typeList = intent.getStringArrayListExtra("typeList");
        }
        else
        {
            guessListInitial = intent.getStringArrayListExtra("guessListInitial");
            guessListFinal = intent.getStringArrayListExtra("guessListFinal");
        }
    }

    /**
     * Makes the AdMob container visible and loads a banner. The AdmobBanner listener receives both
     * the AdMob and the AdColony containers.
     */
    private void initBannerAd() {
        LinearLayout admob = findViewById(R.id.admob);
        admob.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout colony = findViewById(R.id.colony);

        mAdView.setAdListener(new AdmobBanner("YOUR_ADCOLONY_ZONE_ID",admob,colony));
    }

    private void initViews() {

        // The banner is skipped when the "buy" preference is set.
        if(!getBuyValueFromPref()) initBannerAd();

        result = findViewById(R.id.result);

        // The header combines the mode name with the category name at playingLevel. A scoreType
        // matching no case leaves the header as it was.
        switch (scoreType) {
            case "getScore":
                result.setText("Result\n" + "Get Word" +"\n"+ GameData.categoryValueList.get(playingLevel));
                break;
            case "typeScore":
                result.setText("Result\n" + "Type Word" +"\n"+ GameData.categoryValueList.get(playingLevel));
                break;
            case "guessScore":
                result.setText("Result\n" + "Guess Word" +"\n"+ GameData.categoryValueList.get(playingLevel));
                break;
        }
        // netwpm is bound only in WPM mode, and the three guess counters only in guess mode. So
        // displayResult must take the same isWpm branch, or it would use unbound views.
        if(isWpm)
            netwpm = findViewById(R.id.netWpm);
        else
        {
            wpm = findViewById(R.id.wpm);
            wpm.setVisibility(View.GONE);
            guess1 = findViewById(R.id.guess1);
            guess1.setVisibility(View.VISIBLE);
            guess2 = findViewById(R.id.guess2);
            guess2.setVisibility(View.VISIBLE);
            guess3 = findViewById(R.id.guess3);
            guess3.setVisibility(View.VISIBLE);
            wordGuessed = findViewById(R.id.wordGuessed);
            correct = findViewById(R.id.correct);
            wrong = findViewById(R.id.wrong);
        }
        resutlView = findViewById(R.id.resutlView);
        acccuracy = findViewById(R.id.acccuracy);
        time = findViewById(R.id.time);

        submit = findViewById(R.id.submit);
    }

    /**
     * Fills list and the counters that calculateResult reads, so it must run first.
     */
    private void populateList() {

        list=new ArrayList<>();
        if(isWpm)
        {
            // round tracks how many passes through wordList have been made, and j is the word
            // index within the current pass. For example, with 3 words and 7 entries, i=3 sets j=0
            // (round 2) and i=6 sets j=0 again (round 3), so entry 7 is checked against word 1.
            int round = 1 ;
            for(int i=0,j = 0 ;i<typeList.size() ;++i,++j)
            {
                if(i==wordList.size()*round )
                {
                    round++;
                    j=0;
                }
               HashMap< String,Spannable> mostradMap = new HashMap<>();


                // Row numbers are 1-based.
                Spannable no = new SpannableString(String.valueOf(i+1));
                no.setSpan(new ForegroundColorSpan(Color.BLACK), 0, no.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Spannable word = new SpannableString(wordList.get(j));
                word.setSpan(new ForegroundColorSpan(Color.BLUE), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Spannable type = new SpannableString(typeList.get(i));

                // k runs over the typed length and also indexes the target word, so each typed
                // entry must be no longer than its word. Untyped trailing letters of the word are
                // not counted.
                for(int k=0;k<typeList.get(i).length();k++)
                {
                    if(typeList.get(i).charAt(k)==wordList.get(j).charAt(k))
                    {
                        type.setSpan(new ForegroundColorSpan(Color.GREEN), k, k+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //correct entries
                    }
                    else
                    {
                        type.setSpan(new ForegroundColorSpan(Color.RED), k, k+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        uncorrectErrors++;
                    }
                    allTypedEntries++;
                }
                mostradMap.put(SR_COLUMN,no);
                mostradMap.put(FIRST_COLUMN,word);
                mostradMap.put(SECOND_COLUMN,type);
                list.add(mostradMap);
            }

        }//result for guess score
        else
        {
            int round = 1 ;
            // Walks the final guesses with the same cycling over wordList as the typing branch.
            for(int i=0,j = 0 ;i<guessListFinal.size() ;++i,++j)
            {
                if(i==wordList.size()*round )
                {
                    round++;
                    j=0;
                }
                HashMap< String,Spannable> mostradMap = new HashMap<>();

                Spannable no = new SpannableString(String.valueOf(i+1));
                no.setSpan(new ForegroundColorSpan(Color.BLACK), 0, no.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Spannable word = new SpannableString(wordList.get(j));
                word.setSpan(new ForegroundColorSpan(Color.GREEN), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Spannable guessInitial = new SpannableString(guessListInitial.get(i));
                guessInitial.setSpan(new ForegroundColorSpan(Color.BLUE), 0, guessInitial.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                Spannable guessFinal = new SpannableString(guessListFinal.get(i));

                // A letter is green only where it matches the word and the initial string had '_'
                // there. Letters that were already given stay blue even when they are right.
                for(int k=0;k<guessListFinal.get(i).length();k++)
                {
                    if(guessListFinal.get(i).charAt(k)==wordList.get(j).charAt(k) && guessListInitial.get(i).charAt(k) == '_')
                    {
                        guessFinal.setSpan(new ForegroundColorSpan(Color.GREEN), k, k+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    else
                    {
                        guessFinal.setSpan(new ForegroundColorSpan(Color.BLUE), k, k+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

                // Only an exact whole-word match counts as correct. Any other answer, including a
                // partly right one, counts as wrong.
                if(guessListFinal.get(i).equals(wordList.get(j))) {
                    correctValue++;
                } else {
                    wrongValue++;
                }

                mostradMap.put(SR_COLUMN,no);
                // Guess rows show the initial string, then the final answer, then the correct
                // word.
                mostradMap.put(FIRST_COLUMN,guessInitial);
                mostradMap.put(SECOND_COLUMN,guessFinal);
                mostradMap.put(Third_COLUMN,word);
                list.add(mostradMap);
            }

        }
    }

    /**
     * Must run after populateList and before displayResult, which shows and saves these values.
     */
    private void calculateResult() {
        if(isWpm)
        {
            // Five characters count as one word. For example, 250 characters with 20 wrong in 2
            // minutes gives gross 25, errors 2, and net 23.
            grossWpm = (allTypedEntries/5)/timeinMin ;
            errosWpm = (uncorrectErrors/5)/timeinMin;

            netWpmDecimal = BigDecimal.valueOf(grossWpm);
            netWpmDecimal = netWpmDecimal.subtract(BigDecimal.valueOf(errosWpm));
            // The floor drops the fraction, so a net of 23.8 becomes 23.
            netWpmDecimal = netWpmDecimal.setScale(0, RoundingMode.FLOOR);
            // A net below 1 sets accuracy to 0. This also avoids 0/0 when nothing was typed and
            // grossWpm is 0.
            if(netWpmDecimal.compareTo(BigDecimal.valueOf(1)) < 0) {
                Acccuracy = 0;
            }else
                Acccuracy = ((grossWpm-errosWpm)/grossWpm)*100;
        }
        else
        {
            // Every final answer counts as guessed, whether right or wrong.
            wordGuessedValue = guessListFinal.size();
            if(wordGuessedValue > 0) {
                // Equals correct over guessed. For example, 8 guessed with 2 wrong gives 75.
                Acccuracy = (double) (wordGuessedValue - wrongValue) / wordGuessedValue * 100;
            }
            else {
                Acccuracy = 0;
            }
        }
    }

    /**
     * Shows the values, then saves the score, then checks unlocks. Both of those later steps read
     * netWpmDecimal or the counters set earlier.
     */
    private void displayResult() {
        if(isWpm)
        {
            int dps = 15;
            final float scale = getResources().getDisplayMetrics().density;
            // Converts dp to pixels, with rounding to the nearest pixel. For example, 15 dp at
            // density 2.0 gives 30 px.
            int pixels = (int) (dps * scale + 0.5f);
            findViewById(R.id.padding).setPadding(pixels,pixels,pixels,pixels);
            netwpm.setText(" "+netWpmDecimal);
            acccuracy.setText(" "+ df.format(Acccuracy)+" %");
            time.setText(" "+ Math.round(timeinMin)+" min(s)");
            saveScore();
        }
        else
        {
            int dps = 10;
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (dps * scale + 0.5f);
            findViewById(R.id.padding).setPadding(pixels,pixels,pixels,pixels);
            wordGuessed.setText(" "+wordGuessedValue);
            correct.setText(" "+correctValue);
            wrong.setText(" "+wrongValue);
            acccuracy.setText(" "+ df.format(Acccuracy)+" %");
            time.setText(" "+ Math.round(timeinMin)+" min(s)");
            saveScore();
        }
        unLockLevelIfPassed();
    }

    /**
     * The preference key is the prefix plus the level index; for example, "type" and 6 give
     * "type6".
     */
    private boolean getLevelValueFromPref(String key, int position) {
        return  getPreferenceObject().getBoolean(key +position, false);
    }
    private void saveLevelValueToPref(String key, int position,boolean value) {
        // commit writes synchronously, so the flag is stored before the toast.
        getPreferenceEditObject().putBoolean(key +position, value).commit();
    }


    /**
     * Levels 0–3 unlock level+4 against the medium thresholds, 4–7 against the hard ones, and 8–11
     * against the expert ones; 12 and above unlock nothing. The already-set check means each
     * unlock toast appears only once.
     */
    private void unLockLevelIfPassed() {
        if(scoreType.equals("typeScore"))
        {
            if(playingLevel<4) {
                // For example, at level 2 in "typeScore", "type6" is set when net wpm reaches
                // typeMediumWpm and accuracy reaches typeMediumAccuracy.
                if(!getLevelValueFromPref("type",playingLevel+4) && netWpmDecimal.intValue()>=GameData.typeMediumWpm && Acccuracy>=GameData.typeMediumAccuracy )
                {
                    saveLevelValueToPref("type",playingLevel+4,true);
                    Toast.makeText(this,"Congratulation ! "+ GameData.categoryValueList.get(playingLevel+4)+" (Type) is ready to be unlocked",Toast.LENGTH_LONG).show();
                }
            }
            else if(playingLevel<8) {
                if(!getLevelValueFromPref("type",playingLevel+4) && netWpmDecimal.intValue()>=GameData.typeHardWpm && Acccuracy>=GameData.typeHardAccuracy )
                {
                    saveLevelValueToPref("type", playingLevel + 4, true);
                    Toast.makeText(this, "Congratulation ! " + GameData.categoryValueList.get(playingLevel + 4) + " (Type) is ready to be unlocked", Toast.LENGTH_LONG).show();
                }
            }
            else if(playingLevel<12) {
                if(!getLevelValueFromPref("type",playingLevel+4) && netWpmDecimal.intValue()>=GameData.typeExpertWpm && Acccuracy >=GameData.typeExpertAccuracy)
                {
                    saveLevelValueToPref("type",playingLevel+4,true);
                    Toast.makeText(this,"Congratulation ! "+ GameData.categoryValueList.get(playingLevel+4)+" (Type) is ready to be unlocked",Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(scoreType.equals("getScore"))
        {
            if(playingLevel<4) {
                // The "getScore" mode checks net wpm only, with no accuracy threshold.
                if(!getLevelValueFromPref("get",playingLevel+4) && netWpmDecimal.intValue()>=GameData.getMediumWpm )
                {
                    saveLevelValueToPref("get",playingLevel+4,true);
                    Toast.makeText(this,"Congratulation ! "+ GameData.categoryValueList.get(playingLevel+4)+" (Get) is ready to be unlocked",Toast.LENGTH_LONG).show();
                }
            }
            else if(playingLevel<8) {
                if(!getLevelValueFromPref("get",playingLevel+4) && netWpmDecimal.intValue()>=GameData.getHardWpm )
                {
                    saveLevelValueToPref("get",playingLevel+4,true);
                    Toast.makeText(this,"Congratulation ! "+ GameData.categoryValueList.get(playingLevel+4)+" (Get) is ready to be unlocked",Toast.LENGTH_LONG).show();
                }
            }
            else if(playingLevel<12) {
                if(!getLevelValueFromPref("get",playingLevel+4) && netWpmDecimal.intValue()>=GameData.getExpertWpm )
                {
                    saveLevelValueToPref("get",playingLevel+4,true);
                    Toast.makeText(this,"Congratulation ! "+ GameData.categoryValueList.get(playingLevel+4)+" (Get) is ready to be unlocked",Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(scoreType.equals("guessScore"))
        {
            // Math.round returns a long, so this is integer division; 7 correct in 2 minutes gives
            // 3. The rounded minutes must be at least 1, or the division throws.
            int guessPerMin = (int) Math.floor(correctValue/(Math.round(timeinMin)));
            if(playingLevel<4) {
                if(!getLevelValueFromPref("guess",playingLevel+4) && guessPerMin>=GameData.guessMediumGuess )
                {
                    saveLevelValueToPref("guess",playingLevel+4,true);
                    Toast.makeText(this,"Congratulation ! "+ GameData.categoryValueList.get(playingLevel+4)+" (Guess) is ready to be unlocked",Toast.LENGTH_LONG).show();
                }
            }
            else if(playingLevel<8) {
                if(!getLevelValueFromPref("guess",playingLevel+4) && guessPerMin>=GameData.guessHardGuess )
                {
                    saveLevelValueToPref("guess",playingLevel+4,true);
                    Toast.makeText(this,"Congratulation ! "+ GameData.categoryValueList.get(playingLevel+4)+" (Guess) is ready to be unlocked",Toast.LENGTH_LONG).show();
                }
            }
            else if(playingLevel<12) {
                if(!getLevelValueFromPref("guess",playingLevel+4) && guessPerMin>=GameData.guessExpertGuess )
                {
                    saveLevelValueToPref("guess",playingLevel+4,true);
                    Toast.makeText(this,"Congratulation ! "+ GameData.categoryValueList.get(playingLevel+4)+" (Guess) is ready to be unlocked",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void saveScore(){
        // A rebuilt screen (turned, or restored after the process was killed) shows the same
        // game again, which was saved on its first creation.
        if(recreated)
            return;

        // One JSON list per scoreType, best first, at most ten rows. WPM rows are
        // "net,accuracy,minutes,category", and guess rows are
        // "guessed,correct,wrong,accuracy,minutes,category".
        ArrayList<String> saveList;
        boolean flag = false;
        String key = scoreType;
        saveList = getArrayList(key);
        if(saveList != null && saveList.size() != 0) {

            // The new row is inserted before the first row it strictly beats. A tie goes below the
            // existing equal rows.
            for (int i = 0; i < saveList.size(); i++) {
                String[] prevDetail = saveList.get(i).split(",");
                if(isWpm)
                {
                    // WPM rows are ranked by net wpm in field 0.
                    int prevWpmValue = Integer.valueOf(prevDetail[0]);
                    if (netWpmDecimal.intValue() > prevWpmValue) {
                        saveList.add(i, netWpmDecimal + "," + df.format(Acccuracy) + ","
                                + Math.round(timeinMin)+","+GameData.categoryValueList.get(playingLevel));
                        flag = true;
                        break;
                    }
                }
                else
                {
                    // Guess rows are ranked by correct count in field 1, not by accuracy.
                    int prevCorrectValue = Integer.valueOf(prevDetail[1]);
                    if ( correctValue > prevCorrectValue) {
                        saveList.add(i, wordGuessedValue + "," +correctValue + ","
                                + wrongValue+ "," +df.format(Acccuracy) + ","
                                + Math.round(timeinMin)+","+GameData.categoryValueList.get(playingLevel));
                        flag = true;
                        break;
                    }
                }

            }
            if (flag) {
                // An insertion into a full list leaves 11 rows, so the lowest is dropped. For
                // example, in a list of 50 down to 41, a new 45 goes in at index 5 and the 41 row
                // falls off.
                if(saveList.size()>=10) {
                    ArrayList<String> finalList = new ArrayList<>(saveList.subList(0, 10));
                    saveArrayList(key, finalList);
                }
                else {
                    saveArrayList(key, saveList);
                }
            } else {
                // A score that beats no row is appended only while the list has room.
                if(saveList.size()<10) {
                    saveList.add(isWpm? netWpmDecimal + "," + df.format(Acccuracy) + ","
                            + Math.round(timeinMin)+","+GameData.categoryValueList.get(playingLevel):
                            wordGuessedValue + "," +correctValue + ","
                                    + wrongValue+ "," +df.format(Acccuracy) + ","
                                    + Math.round(timeinMin)+","+GameData.categoryValueList.get(playingLevel));
                    saveArrayList(key, saveList);
                }
            }

        }else{
            // getArrayList returns null when the key was never saved, so a new list is started.
            saveList = new ArrayList<>();
            saveList.add(isWpm? netWpmDecimal + "," + df.format(Acccuracy) + ","
                    + Math.round(timeinMin)+","+GameData.categoryValueList.get(playingLevel):
                    wordGuessedValue + "," +correctValue + ","
                            + wrongValue+ "," +df.format(Acccuracy) + ","
                            + Math.round(timeinMin)+","+GameData.categoryValueList.get(playingLevel));

            saveArrayList(key, saveList);
        }

    }

    private SharedPreferences getPreferenceObject() {
        // Mode 0 is MODE_PRIVATE.
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }
    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
        return pref.edit();
    }
    /**
     * Stores the list as a JSON string under the key; commit writes synchronously.
     */
    public void saveArrayList(String key, ArrayList<String> list){
        SharedPreferences.Editor pref = getPreferenceEditObject();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        pref.putString(key, json);
        pref.commit();
    }
    public ArrayList<String> getArrayList(String key){
        SharedPreferences pref = getPreferenceObject();
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing key makes this method return null.
        String json = pref.getString(key,null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as available only when an active network exists and reports itself connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Offers Facebook or a system chooser. Both options share a screenshot of the result screen,
     * and both require a network first.
     */
    public void share(View view)
    { if(isNetworkAvailable()) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyCustomDialog));
        builder.setTitle("Share Using");
        String[] gmodes = {"Facebook", "Other"};
        builder.setItems(gmodes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String packageName = getPackageName();
                switch (which) {
                    case 0:

                        resultShareFb(packageName);
                        share.dismiss();
                        break;

                    case 1:
                        // The screenshot is written to a cache file, then shared through its
                        // content URI.
                        Uri myImageUri = saveImage(takeScreenshot());
                        resultShareOther(myImageUri, packageName);
                        share.dismiss();
                        break;

                }
            }
        });
        share = builder.create();
        share.show();
    }
    else {
        Toast.makeText(getApplicationContext(),"Please Connect To Internet First",Toast.LENGTH_SHORT).show();
        return;
    }
    }

    /**
     * Registers the result callback before showing the dialog. Success and cancel are ignored,
     * while errors are recorded in Crashlytics and shown as a toast.
     */
    private void resultShareFb(String packageName){
        shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                crashlytics.recordException(new Exception("Please Make Sure Facebook App is Installed share result : "+error.getMessage()));
                Toast.makeText(getApplicationContext(),"Something Went Wrong.\nPlease Make Sure Facebook App is Installed",Toast.LENGTH_SHORT).show();
            }

        });

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            String SHARE_URL = "https://play.google.com/store/apps/details?id="+
                    packageName;
            String SHARE_HASHTAG = "Catch Word \n";
            Bitmap image = takeScreenshot();

            // Shares the screenshot as a photo. The hashtag text carries the app name and the
            // store link for this package.
            SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag(SHARE_HASHTAG+SHARE_URL)
                            .build())
                    .build();

            shareDialog.show(content);
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Something Went Wrongi.\nPlease Make Sure Facebook App is Installed",Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Returns the drawing cache of the result root view, captured from what is currently drawn.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(R.id.resultScreen);
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }
    /**
     * Writes images/shared_image.png in the cache directory, replacing it each time, and returns
     * its FileProvider content URI. It returns null if writing fails.
     */
    private Uri saveImage(Bitmap bitmap) {
        File imagesFolder = new File(getCacheDir(), "images");
        Uri uri = null;
        try {
            imagesFolder.mkdirs();
            File file = new File(imagesFolder, "shared_image.png");

            FileOutputStream stream = new FileOutputStream(file);
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();
            // The authority string must match the provider declared for the app, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(this, "com.developer.ideal.catchword.fileprovider", file);

        } catch (IOException e) {
            String message = "IOException while trying to write file for sharing: " + e.getMessage();
            crashlytics.recordException(new Exception(message));

        }
        return uri;

    }
    /**
     * Sends the link as text and the image as a stream. The read grant lets the chosen app open
     * the content URI.
     */
    private void resultShareOther(Uri uri,String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Catch Word \nhttps://play.google.com/store/apps/details?id=" + packageName);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(Intent.createChooser(intent,"choose one"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager lets the Facebook share callback fire.
        callbackManager.onActivityResult(requestCode,resultCode,data);
        // Request and result code 786 both mark a return from DetailsActivity with saved details,
        // so the submit is retried.
        if(requestCode== 786 && resultCode == 786)
        {
            submitWorldWide();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
