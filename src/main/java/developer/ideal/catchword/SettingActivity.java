/*
 * Shows and edits the game's stored settings. On creation it fills each label and switch from one
 * SharedPreferences file, then attaches click and toggle handlers that write changes straight
 * back. Locale, speed and pitch are edited in single-choice dialogs. Time, the three word
 * categories and the profile are edited in other activities started for a result, and
 * onActivityResult saves and redisplays their replies. Every read goes through a getter that
 * supplies a GameData default, and every write commits at once, so a read right after a save sees
 * the new value.
 */
package developer.ideal.catchword;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;

import com.adcolony.sdk.AdColonyInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity {

    /**
     * Dialogs are kept in fields so each dialog's anonymous item listener can dismiss the dialog
     * it belongs to; each field is reassigned every time its dialog is opened.
     */
    AlertDialog localeAlert, speedAlert, pitchAlert;
    private AdView mAdView;
    /**
     * Labels that show the current choice as text and open an editor when tapped.
     */
    SizeAwareTextView timeValue, categoryValueType, categoryValueGet, categoryValueGuess, ttsValue, localeValue, speedValue, pitchValue, profileValue;
    /**
     * Toggles whose checked state mirrors a stored boolean and is written back on every change.
     */
    SwitchCompat internetValue, vibrateValue, tutorialValueType, tutorialValueGet, tutorialValueGuess, keyboardValueType, keyboardValueGet;
    /**
     * Static and assigned in onCreate; it is used later to report a failure to open the speech
     * settings screen.
     */
    static FirebaseCrashlytics crashlytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        crashlytics = FirebaseCrashlytics.getInstance();
        
        // Views must be looked up before listeners can be attached to them. Because initViews also
        // restores the switches before initListeners runs, setting their stored state fires no
        // change listener and causes no write.
        initViews();
        initListeners();
        // An interstitial is considered only when the purchase flag is false, GameData.adDensity
        // is above 2 and showAdCheckOther is set; for example, a density of 3 passes this test and
        // a density of 2 does not.
        if (!getBuyValueFromPref() && (GameData.adDensity > 2) && GameData.showAdCheckOther) {
            AdManagerInterOther.getInstance();
            InterstitialAd mInterstitialAdmob = AdManagerInterOther.getInterstitialAdmob();
            AdColonyInterstitial interstitialAdColony = AdManagerInterOther.getInterstitialAdColony();

            // Prefer AdMob, fall back to AdColony
            if (!GameData.blockedAdmob2 && mInterstitialAdmob != null && mInterstitialAdmob.isLoaded()) {
                mInterstitialAdmob.show();
            } else if (GameData.unBlockedAdcolony2 && interstitialAdColony != null && !interstitialAdColony.isExpired()) {
                interstitialAdColony.show();
            }
        }
    }

    /**
     * The purchase flag defaults to false when it was never stored, which is the case that enables
     * the banner and the interstitial.
     */
    private boolean getBuyValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        boolean buyValue = pref.getBoolean("buy", false);
        return buyValue;
    }

    /**
     * Stores a whole integer list as one JSON string under the key; for example, a list holding 1
     * and 4 is saved as the text [1,4].
     */
    public void saveArrayList(String key, ArrayList<Integer> list) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * The passed list is serialized first and used as the fallback string. When the key is absent,
     * the default therefore goes through Gson and back, and the method returns a new list equal to
     * it rather than the default object itself.
     */
    public ArrayList<Integer> getArrayList(String key, ArrayList<Integer> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences prefs = getPreferenceObject();
        json = prefs.getString(key, json);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Integer>, so Gson
        // builds Integer elements instead of its default number type.
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        list = gson.fromJson(json, type);
        return list;
    }

    /**
     * All reads and writes go through the application context and the file name from GameData in
     * private mode (0), so this screen shares its values with any other code that uses that file.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }

    /**
     * Each call returns a fresh editor; callers put one value and commit right away.
     */
    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
        return pref.edit();
    }

    /**
     * The stored time is an index into GameData.timeValueList, not a duration; initViews and
     * onActivityResult use it to pick the label.
     */
    private int getTimeValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("timeValue", GameData.timeValueDefault);
    }

    /**
     * commit is synchronous, which lets onActivityResult read the value back on the very next line
     * and get the new one.
     */
    private void saveTimeValueToPref(int value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putInt("timeValue", value).commit();
    }

    private boolean getVibrateValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("vibrateValue", GameData.vibrateValueDefault);
    }

    private void saveVibrateValueToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("vibrateValue", value).commit();
    }

    /**
     * Each mode's category is an index into GameData.categoryValueList, with its own key and its
     * own default.
     */
    private int getCategoryValueTypeFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("categoryValueType", GameData.categoryValueTypeDefault);
    }

    private void saveCategoryValueTypeToPref(int value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putInt("categoryValueType", value).commit();
    }

    /**
     * Each mode also keeps a list of category indices stored as JSON; it is sent to
     * WordCategoryActivity and is replaced only when that activity returns result code 2.
     */
    private ArrayList<Integer> getCategoryValueDisableTypeFromPref() {
        return getArrayList("categoryValueDisableType", GameData.categoryValueListDisableTypeDefault);
    }

    private void saveCategoryValueDisableTypeToPref(ArrayList<Integer> categoryValueList) {
        saveArrayList("categoryValueDisableType", categoryValueList);
    }

    private int getCategoryValueGetFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("categoryValueGet", GameData.categoryValueGetDefault);
    }

    private void saveCategoryValueGetToPref(int value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putInt("categoryValueGet", value).commit();
    }

    private ArrayList<Integer> getCategoryValueDisableGetFromPref() {
        return getArrayList("categoryValueDisableGet", GameData.categoryValueListDisableGetDefault);
    }

    private void saveCategoryValueDisableGetToPref(ArrayList<Integer> categoryValueListDisable) {
        saveArrayList("categoryValueDisableGet", categoryValueListDisable);
    }

    private int getCategoryValueGuessFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("categoryValueGuess", GameData.categoryValueGuessDefault);
    }

    private void saveCategoryValueGuessToPref(int value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putInt("categoryValueGuess", value).commit();
    }

    private ArrayList<Integer> getCategoryValueDisableGuessFromPref() {
        return getArrayList("categoryValueDisableGuess", GameData.categoryValueListDisableGuessDefault);
    }

    private void saveCategoryValueDisableGuessToPref(ArrayList<Integer> categoryValueDisableGuess) {
        saveArrayList("categoryValueDisableGuess", categoryValueDisableGuess);
    }

    /**
     * The tutorial and keyboard flags are plain booleans, one key per mode, each with a default
     * from GameData.
     */
    private boolean getTutorialValueTypeFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("tutorialValueType", GameData.tutorialValueTypeDefault);
    }

    private void saveTutorialValueTypeToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("tutorialValueType", value).commit();
    }

    private boolean getTutorialValueGetFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("tutorialValueGet", GameData.tutorialValueGetDefault);
    }

    private void saveTutorialValueGetToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("tutorialValueGet", value).commit();
    }

    private boolean getTutorialValueGuessFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("tutorialValueGuess", GameData.tutorialValueGuessDefault);
    }

    private void saveTutorialValueGuessToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("tutorialValueGuess", value).commit();
    }

    private boolean getKeyboardValueTypeFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("keyboardValueType", GameData.keyboardValueTypeDefault);
    }

    private void saveKeyboardValueTypeToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("keyboardValueType", value).commit();
    }

    private boolean getKeyboardValueGetFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("keyboardValueGet", GameData.keyboardValueGetDefault);
    }

    private void saveKeyboardValueGetToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("keyboardValueGet", value).commit();
    }

    /**
     * Locale, speed and pitch are stored as indices into GameData's string arrays; the same index
     * chooses the label and the preselected item in the dialog.
     */
    private int getLocalValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("localeValue", GameData.localeValueDefault);
    }

    private void saveLocalValueToPref(int value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putInt("localeValue", value).commit();
    }

    /**
     * This class only stores and displays this toggle's state.
     */
    private boolean getInternetValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("internetValue", GameData.internetValueDefault);
    }

    private void saveInternetValueToPref(boolean value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putBoolean("internetValue", value).commit();
    }

    private int getSpeedValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("speedValue", GameData.speedValueDefault);
    }

    private void saveSpeedValueToPref(int value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putInt("speedValue", value).commit();
    }

    private int getPitchValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getInt("pitchValue", GameData.pitchValueDefault);
    }

    private void savePitchValueToPref(int value) {
        SharedPreferences.Editor editor = getPreferenceEditObject();
        editor.putInt("pitchValue", value).commit();
    }

    /**
     * Makes the banner container visible and starts loading an ad. The listener gets a zone id
     * string and both layouts; this method only looks up the second layout and passes it on.
     */
    private void initBannerAd() {
        LinearLayout admobLayout, colonyLayout;
        admobLayout = findViewById(R.id.admob);
        admobLayout.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        colonyLayout = findViewById(R.id.colony);

        mAdView.setAdListener(new AdmobBanner("YOUR_ADCOLONY_ZONE_ID", admobLayout, colonyLayout));
    }

    private void initViews() {

        // Banner setup runs only while the purchase flag is false; otherwise mAdView stays
        // unassigned.
        if (!getBuyValueFromPref()) {
            initBannerAd();
        }

        timeValue = findViewById(R.id.timeValue);
        categoryValueType = findViewById(R.id.categoryValueType);
        categoryValueGet = findViewById(R.id.categoryValueGet);
        categoryValueGuess = findViewById(R.id.categoryValueGuess);
        ttsValue = findViewById(R.id.ttsValue);
        localeValue = findViewById(R.id.localeValue);
        internetValue = findViewById(R.id.internetValue);
        speedValue = findViewById(R.id.speedValue);
        pitchValue = findViewById(R.id.pitchValue);
        profileValue = findViewById(R.id.profileValue);

        vibrateValue = findViewById(R.id.vibrateValue);
        tutorialValueType = findViewById(R.id.tutorialValueType);
        tutorialValueGet = findViewById(R.id.tutorialValueGet);
        tutorialValueGuess = findViewById(R.id.tutorialValueGuess);
        keyboardValueType = findViewById(R.id.keyboardValueType);
        keyboardValueGet = findViewById(R.id.keyboardValueGet);

        // Each stored index picks its label, so a stored index must be a valid position in the
        // matching list or array; for example, a stored time of 2 shows the third entry of
        // timeValueList.
        timeValue.setText(GameData.timeValueList.get(getTimeValueFromPref()));
        categoryValueType.setText(GameData.categoryValueList.get(getCategoryValueTypeFromPref()));
        categoryValueGet.setText(GameData.categoryValueList.get(getCategoryValueGetFromPref()));
        categoryValueGuess.setText(GameData.categoryValueList.get(getCategoryValueGuessFromPref()));
        localeValue.setText(GameData.localeValueList[getLocalValueFromPref()]);
        internetValue.setChecked(getInternetValueFromPref());
        speedValue.setText(GameData.speedValueList[getSpeedValueFromPref()]);
        pitchValue.setText(GameData.pitchValueList[getPitchValueFromPref()]);

        profileValue.setText(getNameValueFromPref());

        // These setChecked calls run before initListeners attaches the change listeners, so
        // restoring stored state writes nothing back.
        vibrateValue.setChecked(getVibrateValueFromPref());
        tutorialValueType.setChecked(getTutorialValueTypeFromPref());
        tutorialValueGet.setChecked(getTutorialValueGetFromPref());
        tutorialValueGuess.setChecked(getTutorialValueGuessFromPref());
        keyboardValueType.setChecked(getKeyboardValueTypeFromPref());
        keyboardValueGet.setChecked(getKeyboardValueGetFromPref());
    }

    /**
     * Opens a single-choice list with the stored index preselected. Picking an item saves its
     * position, updates the label and closes the dialog, so no confirm button is needed.
     */
    public void localeDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyCustomDialog));
        builder.setTitle("Select Language");
        builder.setSingleChoiceItems(GameData.localeValueList, getLocalValueFromPref(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveLocalValueToPref(which);
                localeValue.setText(GameData.localeValueList[which]);
                // localeAlert is assigned by create() before show(), so it is already set when any
                // item can be tapped.
                localeAlert.dismiss();
            }
        });
        localeAlert = builder.create();
        localeAlert.show();
    }

    /**
     * Works like localeDialog, but for the speed index and its own dialog field.
     */
    public void speedDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyCustomDialog));
        builder.setTitle("Select Speed Rate");
        builder.setSingleChoiceItems(GameData.speedValueList, getSpeedValueFromPref(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveSpeedValueToPref(which);
                speedValue.setText(GameData.speedValueList[which]);
                speedAlert.dismiss();
            }
        });
        speedAlert = builder.create();
        speedAlert.show();
    }

    /**
     * Works like localeDialog, but for the pitch index and its own dialog field.
     */
    public void pitchDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyCustomDialog));
        builder.setTitle("Select Pitch");
        builder.setSingleChoiceItems(GameData.pitchValueList, getPitchValueFromPref(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                savePitchValueToPref(which);
                pitchValue.setText(GameData.pitchValueList[which]);
                pitchAlert.dismiss();
            }
        });
        pitchAlert = builder.create();
        pitchAlert.show();
    }

    /**
     * Rows open editors or dialogs when tapped, and each switch saves its new state immediately.
     * The same actions can also be reached through the public methods below that take a View.
     */
    private void initListeners() {

        profileValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfile();
            }
        });

        timeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTimeSet();
            }
        });

        categoryValueType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWordCategory("type");
            }
        });

        categoryValueGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWordCategory("get");
            }
        });

        categoryValueGuess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWordCategory("guess");
            }
        });

        ttsValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTTSSettings();
            }
        });

        localeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localeDialog();
            }
        });

        internetValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Whichever branch runs, the stored value ends up equal to isChecked.
                if (isChecked) {
                    saveInternetValueToPref(true);
                } else {
                    saveInternetValueToPref(false);
                }
            }
        });

        pitchValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pitchDialog();
            }
        });

        speedValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speedDialog();
            }
        });

        vibrateValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    saveVibrateValueToPref(true);
                } else {
                    saveVibrateValueToPref(false);
                }
            }
        });

        tutorialValueType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    saveTutorialValueTypeToPref(true);
                } else {
                    saveTutorialValueTypeToPref(false);
                }
            }
        });

        tutorialValueGet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    saveTutorialValueGetToPref(true);
                } else {
                    saveTutorialValueGetToPref(false);
                }
            }
        });

        tutorialValueGuess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    saveTutorialValueGuessToPref(true);
                } else {
                    saveTutorialValueGuessToPref(false);
                }
            }
        });

        keyboardValueType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    saveKeyboardValueTypeToPref(true);
                } else {
                    saveKeyboardValueTypeToPref(false);
                }
            }
        });

        keyboardValueGet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    saveKeyboardValueGetToPref(true);
                } else {
                    saveKeyboardValueGetToPref(false);
                }
            }
        });
    }

    /**
     * Passes the current time index so TimeSetActivity can start from it; request code 1 routes
     * its reply to the matching branch in onActivityResult.
     */
    private void setTimeSet() {
        Intent i = new Intent(SettingActivity.this, TimeSetActivity.class);
        i.putExtra("timeValue", getTimeValueFromPref());
        startActivityForResult(i, 1);
    }

    /**
     * Builds the same request for each mode, differing only in which stored index and disabled
     * list are sent and in the request code: type uses 2, get uses 3 and guess uses 4. Any other
     * string starts nothing.
     */
    private void setWordCategory(String category) {
        Intent i;
        if (category.equals("type")) {
            i = new Intent(SettingActivity.this, WordCategoryActivity.class);
            i.putExtra("category", category);
            i.putExtra("categoryValue", getCategoryValueTypeFromPref());
            i.putIntegerArrayListExtra("categoryValueDisable", getCategoryValueDisableTypeFromPref());
            startActivityForResult(i, 2);
        } else if (category.equals("get")) {
            i = new Intent(SettingActivity.this, WordCategoryActivity.class);
            i.putExtra("category", category);
            i.putExtra("categoryValue", getCategoryValueGetFromPref());
            i.putIntegerArrayListExtra("categoryValueDisable", getCategoryValueDisableGetFromPref());
            startActivityForResult(i, 3);
        } else if (category.equals("guess")) {
            i = new Intent(SettingActivity.this, WordCategoryActivity.class);
            i.putExtra("category", category);
            i.putExtra("categoryValue", getCategoryValueGuessFromPref());
            i.putIntegerArrayListExtra("categoryValueDisable", getCategoryValueDisableGuessFromPref());
            startActivityForResult(i, 4);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1) {
            saveTimeValueToPref(data.getIntExtra("timeValue", GameData.timeValueDefault));
            // The label is rebuilt from the preference that was just committed, so what is shown
            // always matches what is stored.
            timeValue.setText(GameData.timeValueList.get(getTimeValueFromPref()));
        } else if (requestCode == 2 && (resultCode == 1 || resultCode == 2)) {
            saveCategoryValueTypeToPref(data.getIntExtra("categoryValue", GameData.categoryValueTypeDefault));
            if (resultCode == 2) {
                saveCategoryValueDisableTypeToPref(data.getIntegerArrayListExtra("categoryValueDisable"));
                Toast.makeText(getApplicationContext(), GameData.categoryValueList.get(getCategoryValueTypeFromPref()) + " (Type) Unlocked", Toast.LENGTH_SHORT).show();
            }
            categoryValueType.setText(GameData.categoryValueList.get(getCategoryValueTypeFromPref()));
        } else if (requestCode == 3 && (resultCode == 1 || resultCode == 2)) {
            saveCategoryValueGetToPref(data.getIntExtra("categoryValue", GameData.categoryValueGetDefault));
            if (resultCode == 2) {
                saveCategoryValueDisableGetToPref(data.getIntegerArrayListExtra("categoryValueDisable"));
                Toast.makeText(getApplicationContext(), GameData.categoryValueList.get(getCategoryValueGetFromPref()) + " (Get) Unlocked", Toast.LENGTH_SHORT).show();
            }
            categoryValueGet.setText(GameData.categoryValueList.get(getCategoryValueGetFromPref()));
        } else if (requestCode == 4 && (resultCode == 1 || resultCode == 2)) {
            saveCategoryValueGuessToPref(data.getIntExtra("categoryValue", GameData.categoryValueGuessDefault));
            if (resultCode == 2) {
                saveCategoryValueDisableGuessToPref(data.getIntegerArrayListExtra("categoryValueDisable"));
                Toast.makeText(getApplicationContext(), GameData.categoryValueList.get(getCategoryValueGuessFromPref()) + " (Guess) Unlocked", Toast.LENGTH_SHORT).show();
            }
            categoryValueGuess.setText(GameData.categoryValueList.get(getCategoryValueGuessFromPref()));
        } else if (requestCode == 786 && resultCode == 786) {
            profileValue.setText(getNameValueFromPref());
            Toast.makeText(getApplicationContext(), "Profile Saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These public methods take a single View, the shape a layout onClick attribute needs, and
     * each forwards to the same private action as the matching listener.
     */
    public void setWordCategoryTypeOnclick(View view) {
        setWordCategory("type");
    }

    public void setWordCategoryGetOnclick(View view) {
        setWordCategory("get");
    }

    public void setWordCategoryGuessOnclick(View view) {
        setWordCategory("guess");
    }

    public void setTimeSetOnClick(View view) {
        setTimeSet();
    }

    public void setLocaleValueOnclick(View view) {
        localeDialog();
    }

    public void setSpeedValueOnclick(View view) {
        speedDialog();
    }

    public void setPitchValueOnclick(View view) {
        pitchDialog();
    }

    public void setTTSValueOnclick(View view) {
        openTTSSettings();
    }

    /**
     * Asks the system for its text-to-speech settings screen in a new task. If starting it throws,
     * the exception text is wrapped and recorded with Crashlytics, the user sees a toast, and the
     * install page for the speech engine opens instead.
     */
    private void openTTSSettings() {
        try {
            Intent intent = new Intent().setAction("com.android.settings.TTS_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            String excepitonName = "TTS Setting Exception in Settings TTS not Installed " + e.toString();
            crashlytics.recordException(new Exception(excepitonName));
            Toast.makeText(SettingActivity.this, "TTS Not Installed", Toast.LENGTH_SHORT).show();
            installTTS();
        }
    }

    /**
     * First targets the Play Store app by its package. If that app is missing, the same view
     * intent is started without a package, so any app that handles the link can open it.
     */
    private void installTTS() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"));
        try {
            startActivity(new Intent(intent).setPackage("com.android.vending"));
        } catch (ActivityNotFoundException anfe) {
            // if Google Play is not Installed Then
            // opening in any Other Market
            startActivity(intent);
        }
    }

    public void setProfile(View view) {
        openProfile();
    }

    /**
     * The profile screen opens only when a network is connected; request code 786 ties its reply
     * to the last branch of onActivityResult.
     */
    private void openProfile() {
        if (isNetworkAvailable()) {
            startActivityForResult(new Intent(SettingActivity.this, DetailsActivity.class), 786);
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect To Internet First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Read when the screen starts and again after the profile editor returns; nothing in this
     * class writes this key.
     */
    private String getNameValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getString("name", "");
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check must come
     * before isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP keeps a second copy of the about screen from being stacked when it
     * is already on top.
     */
    public void about(View view) {
        Intent i = new Intent(SettingActivity.this, About.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }
    
}
