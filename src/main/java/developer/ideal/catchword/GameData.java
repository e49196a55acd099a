/*
 * Holds app-wide configuration and mutable state as static members: ad zone and unit IDs, option
 * lists for the settings, their default indices, difficulty thresholds and the counters that pace
 * ads. The static block fills the option lists once, on first use of the class. In each pair of
 * parallel lists a display label and its run-time value share an index. Each of the three showAd
 * methods advances a shared static counter and reads a boolean pattern, so every call changes
 * state and its answer depends on how many calls came before.
 */
package developer.ideal.catchword;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class GameData {
    //IDs For Ads
    //App ID Colony
    public final static String APP_ID_COLONY = "YOUR_ADCOLONY_APP_ID";
    //Colony Zone IDs
    public final static String Main_Menu_COL_Banner = "YOUR_ADCOLONY_ZONE_MAIN_MENU_BANNER";
    public final static String Result_COL_Banner = "YOUR_ADCOLONY_ZONE_RESULT_BANNER";
    public final static String Score_COL_Banner = "YOUR_ADCOLONY_ZONE_SCORE_BANNER";
    public final static String Setting_COL_Banner = "YOUR_ADCOLONY_ZONE_SETTING_BANNER";
    public final static String Type_COL_Banner = "YOUR_ADCOLONY_ZONE_TYPE_BANNER";
    public final static String Get_COL_Banner = "YOUR_ADCOLONY_ZONE_GET_BANNER";
    public final static String Guess_COL_Banner = "YOUR_ADCOLONY_ZONE_GUESS_BANNER";
    public final static String About_COL_Banner = "YOUR_ADCOLONY_ZONE_ABOUT_BANNER";
    public final static String Help_COL_Banner = "YOUR_ADCOLONY_ZONE_HELP_BANNER";
    /**
     * ColonyBanner compares its zone against this value with equals() to make the keyboard banner
     * non-focusable, so any banner zone equal to it is treated the same way.
     */
    public final static String Keyboard_COL_Banner = "YOUR_ADCOLONY_ZONE_KEYBOARD_BANNER";
    public final static String Type_COL_Inter = "YOUR_ADCOLONY_ZONE_TYPE_INTER";
    public final static String Guess_COL_Inter = "YOUR_ADCOLONY_ZONE_GUESS_INTER";
    public final static String Type_COL_Reward = "YOUR_ADCOLONY_ZONE_TYPE_REWARD";
    public final static String Guess_COL_Reward = "YOUR_ADCOLONY_ZONE_GUESS_REWARD";


    //Main_Menu_COL_Banner,Result_COL_Banner,Score_COL_Banner,Setting_COL_Banner,Type_COL_Banner,Get_COL_Banner,Guess_COL_Banner,About_COL_Banner,Help_COL_Banner
    //,Keyboard_COL_Banner,Type_COL_Inter,Guess_COL_Inter,Type_COL_Reward,Guess_COL_Reward are Colony Zone IDs

    //Zone ID's Placement Group
    public static final String[] COL_Zone_Ids = {Main_Menu_COL_Banner, Result_COL_Banner, Score_COL_Banner, Setting_COL_Banner,
            Type_COL_Banner, Get_COL_Banner, Guess_COL_Banner, About_COL_Banner, Help_COL_Banner, Keyboard_COL_Banner,
            Type_COL_Inter, Guess_COL_Inter, Type_COL_Reward, Guess_COL_Reward};

    //Admob IDs
    public static final String Type_Admob_Inter = "YOUR_ADMOB_TYPE_INTER_UNIT_ID", Type_Admob_Reward = "YOUR_ADMOB_TYPE_REWARD_UNIT_ID";
    /**
     * Two AdMob unit IDs per declaration: interstitial and rewarded for typing, interstitial for
     * guessing and for tournaments.
     */
    public static final String Guess_Admob_Inter = "YOUR_ADMOB_GUESS_INTER_UNIT_ID", TOUR_Admob_Inter = "YOUR_ADMOB_TOUR_INTER_UNIT_ID";

    //Test ads ids
    public static final String Test_Admob_Reward = "ca-app-pub-3940256099942544/5224354917";
    public static final String Test_Admob_Inter = "ca-app-pub-3940256099942544/1033173712";

    //Time values
    public static ArrayList<String> timeValueList = new ArrayList<>();
    /**
     * Whole minutes that match timeValueList by index, so index 3 maps the label 5 Minute(s) to 5.
     */
    public static ArrayList<Integer> timeValueListFile = new ArrayList<>();
    /**
     * Sixteen labels, four word classes at each of four levels, laid out as index = level * 4 +
     * class; for example Hard is level 2 and Verb is class 1, so index 9 is Verb (Hard).
     */
    public static ArrayList<String> categoryValueList = new ArrayList<>();
    /**
     * Paths parallel to categoryValueList; the level picks the syllable count, so index 9 reads
     * verbs/3syllableverbs.txt.
     */
    public static ArrayList<String> categoryValueListFile = new ArrayList<>();
    /**
     * Each of the three lists below is filled with indices 4 to 15, which is every category except
     * the four Easy ones at 0 to 3.
     */
    public static ArrayList<Integer> categoryValueListDisableTypeDefault = new ArrayList<>();
    public static ArrayList<Integer> categoryValueListDisableGetDefault = new ArrayList<>();
    public static ArrayList<Integer> categoryValueListDisableGuessDefault = new ArrayList<>();
    /**
     * Locale, speed and pitch values line up by index with the CharSequence labels declared
     * further down.
     */
    public static ArrayList<Locale> localeValueListFile = new ArrayList<>();
    public static ArrayList<Float> speedValueListFile = new ArrayList<>();
    public static ArrayList<Float> pitchValueListFile = new ArrayList<>();

    /**
     * Defaults are indices into the lists, not raw values: timeValueDefault 0 is one minute, and a
     * category default of 0 is Noun (Easy).
     */
    public static int timeValueDefault = 0;
    public static int categoryValueTypeDefault = 0;
    public static int categoryValueGetDefault = 0;
    public static int categoryValueGuessDefault = 0;
    /**
     * Index 0 selects Locale.UK.
     */
    public static int localeValueDefault = 0;
    /**
     * Index 3 in both the speed and pitch lists, which is 1 in each.
     */
    public static int speedValueDefault = 3;
    public static int pitchValueDefault = 3;
    public static boolean internetValueDefault = true;
    public static boolean vibrateValueDefault = true;
    public static boolean tutorialValueTypeDefault = true;
    public static boolean tutorialValueGetDefault = true;
    public static boolean tutorialValueGuessDefault = true;
    public static boolean keyboardValueTypeDefault = false;
    public static boolean keyboardValueGetDefault = false;
    public static boolean shareAppErrorDefault = true;
    public static boolean shareResultErrorDefault = true;

    /**
     * File name for the preferences where DetailsActivity saves the name, city and country.
     */
    public static String PREF_FILE = "CatchPref";

    public static final String ITEM_SKU_BUY = "pakir";
    public static final String GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";
    /**
     * Log tag used by log().
     */
    public static final String LOG = "logsau";

    /**
     * In each threshold group the values rise from Medium to Expert, for example 20, 25 and 30 for
     * the typing Wpm values.
     */
    public static int typeMediumWpm = 20;
    public static int typeHardWpm = 25;
    public static int typeExpertWpm = 30;

    /**
     * Accuracy thresholds, stored as double, rise to 100 at Expert.
     */
    public static double typeMediumAccuracy = 95;
    public static double typeHardAccuracy = 98;
    public static double typeExpertAccuracy = 100;

    public static int getMediumWpm = 5;
    public static int getHardWpm = 10;
    public static int getExpertWpm = 15;

    /**
     * Guess counts that double at each level: 2, 4, then 8.
     */
    public static int guessMediumGuess = 2;
    public static int guessHardGuess = 4;
    public static int guessExpertGuess = 8;

    /**
     * Holds the last showAd() result, which is returned again unchanged when initialLoad matches
     * no case.
     */
    public static boolean showAdCheck = false;
    /**
     * Patterns read by showAd(): initialLoad 0 to 4 picks counter through counter4, and
     * showAdCheckCounter picks the slot.
     */
    public static boolean[] counter = {false, false, true, false, false, true, false};
    public static boolean[] counter1 = {false, true, false, false, true, false, false};
    public static boolean[] counter2 = {true, true, false, false, true, false, false};
    public static boolean[] counter3 = {false, true, false, true, false, true, false};
    public static boolean[] counter4 = {true, true, false, true, false, true, false};
    /**
     * Starts at 0 and is advanced before it is read, so the first call reads slot 1.
     */
    public static int showAdCheckCounter = 0;

    /**
     * Selects the showAd() pattern row; at 5 or more showAd() always returns true.
     */
    public static int initialLoad = 0;

    public static boolean premium = false;

    public static int tournamentLoad = 0;
    public static int showAdCheckCounterTournament = 0;
    public static boolean showAdCheckTournament = false;
    /**
     * Patterns for showAdTournament(), chosen by tournamentLoad 0 to 2.
     */
    public static boolean[] counterTournament = {false, true, false, false, false, true, false};
    public static boolean[] counterTournament1 = {true, true, false, false, true, false, false};
    public static boolean[] counterTournament2 = {false, true, false, true, false, true, false};

    public static boolean showAdCheckOther = false;
    /**
     * Pattern for showAdOther(), whose counter cycles through slots 1, 2, 3, 4, 0.
     */
    public static boolean[] counterOther = {false, false, true, false, true, true, true};
    public static int showAdCheckCounterOther = 0;

    public static boolean blockedAdmob1 = false;
    public static boolean blockedAdmob2 = false;

    public static boolean unBlockedAdcolony1 = false;
    public static boolean unBlockedAdcolony2 = false;

    /**
     * At 4 or more showAdOther() always returns true; below that it follows counterOther.
     */
    public static int adDensity = 0;

    /**
     * Writes a debug-level message under the LOG tag.
     */
    public static void log(String s) {
        Log.d(LOG, s);
    }

    /**
     * Display labels: index 0 pairs with Locale.UK and index 1 with Locale.US in
     * localeValueListFile.
     */
    public static CharSequence[] localeValueList = {"UK English", "US English"};

    /**
     * Text labels that match speedValueListFile's floats slot for slot, so one chosen index drives
     * both the label and the value.
     */
    public static CharSequence[] speedValueList = {"0.7", "0.8", "0.9", "1", "1.1", "1.2"};

    /**
     * Same labels as the speed list, matched slot for slot with pitchValueListFile.
     */
    public static CharSequence[] pitchValueList = {"0.7", "0.8", "0.9", "1", "1.1", "1.2"};

    //Get Values
    static {

        // Runs once during class initialization, so every list is full before any other code can
        // read GameData.
        timeValueList.add("1 Minute(s)");
        timeValueList.add("2 Minute(s)");
        timeValueList.add("3 Minute(s)");
        timeValueList.add("5 Minute(s)");
        timeValueList.add("10 Minute(s)");
        timeValueList.add("15 Minute(s)");

        timeValueListFile.add(1);
        timeValueListFile.add(2);
        timeValueListFile.add(3);
        timeValueListFile.add(5);
        timeValueListFile.add(10);
        timeValueListFile.add(15);

        categoryValueList.add("Noun (Easy)");
        categoryValueList.add("Verb (Easy)");
        categoryValueList.add("Adverb (Easy)");
        categoryValueList.add("Adjective (Easy)");
        categoryValueList.add("Noun (Medium)");
        categoryValueList.add("Verb (Medium)");
        categoryValueList.add("Adverb (Medium)");
        categoryValueList.add("Adjective (Medium)");
        categoryValueList.add("Noun (Hard)");
        categoryValueList.add("Verb (Hard)");
        categoryValueList.add("Adverb (Hard)");
        categoryValueList.add("Adjective (Hard)");
        categoryValueList.add("Noun (Expert)");
        categoryValueList.add("Verb (Expert)");
        categoryValueList.add("Adverb (Expert)");
        categoryValueList.add("Adjective (Expert)");

        // The three disable lists hold identical entries but are separate objects, so changing one
        // leaves the others as they are.
        categoryValueListDisableTypeDefault.add(4);
        categoryValueListDisableTypeDefault.add(5);
        categoryValueListDisableTypeDefault.add(6);
        categoryValueListDisableTypeDefault.add(7);
        categoryValueListDisableTypeDefault.add(8);
        categoryValueListDisableTypeDefault.add(9);
        categoryValueListDisableTypeDefault.add(10);
        categoryValueListDisableTypeDefault.add(11);
        categoryValueListDisableTypeDefault.add(12);
        categoryValueListDisableTypeDefault.add(13);
        categoryValueListDisableTypeDefault.add(14);
        categoryValueListDisableTypeDefault.add(15);

        categoryValueListDisableGetDefault.add(4);
        categoryValueListDisableGetDefault.add(5);
        categoryValueListDisableGetDefault.add(6);
        categoryValueListDisableGetDefault.add(7);
        categoryValueListDisableGetDefault.add(8);
        categoryValueListDisableGetDefault.add(9);
        categoryValueListDisableGetDefault.add(10);
        categoryValueListDisableGetDefault.add(11);
        categoryValueListDisableGetDefault.add(12);
        categoryValueListDisableGetDefault.add(13);
        categoryValueListDisableGetDefault.add(14);
        categoryValueListDisableGetDefault.add(15);

        categoryValueListDisableGuessDefault.add(4);
        categoryValueListDisableGuessDefault.add(5);
        categoryValueListDisableGuessDefault.add(6);
        categoryValueListDisableGuessDefault.add(7);
        categoryValueListDisableGuessDefault.add(8);
        categoryValueListDisableGuessDefault.add(9);
        categoryValueListDisableGuessDefault.add(10);
        categoryValueListDisableGuessDefault.add(11);
        categoryValueListDisableGuessDefault.add(12);
        categoryValueListDisableGuessDefault.add(13);
        categoryValueListDisableGuessDefault.add(14);
        categoryValueListDisableGuessDefault.add(15);

        categoryValueListFile.add("nouns/1syllablenouns.txt");
        categoryValueListFile.add("verbs/1syllableverbs.txt");
        categoryValueListFile.add("adverbs/1syllableadverbs.txt");
        categoryValueListFile.add("adjectives/1syllableadjectives.txt");
        categoryValueListFile.add("nouns/2syllablenouns.txt");
        categoryValueListFile.add("verbs/2syllableverbs.txt");
        categoryValueListFile.add("adverbs/2syllableadverbs.txt");
        categoryValueListFile.add("adjectives/2syllableadjectives.txt");
        categoryValueListFile.add("nouns/3syllablenouns.txt");
        categoryValueListFile.add("verbs/3syllableverbs.txt");
        categoryValueListFile.add("adverbs/3syllableadverbs.txt");
        categoryValueListFile.add("adjectives/3syllableadjectives.txt");
        categoryValueListFile.add("nouns/4syllablenouns.txt");
        categoryValueListFile.add("verbs/4syllableverbs.txt");
        categoryValueListFile.add("adverbs/4syllableadverbs.txt");
        categoryValueListFile.add("adjectives/4syllableadjectives.txt");

        // Order must match localeValueList so that one index gives both the label and the Locale.
        localeValueListFile.add(Locale.UK);
        localeValueListFile.add(Locale.US);

        speedValueListFile.add(0.7F);
        speedValueListFile.add(0.8F);
        speedValueListFile.add(0.9F);
        speedValueListFile.add(1F);
        speedValueListFile.add(1.1F);
        speedValueListFile.add(1.2F);

        pitchValueListFile.add(0.7F);
        pitchValueListFile.add(0.8F);
        pitchValueListFile.add(0.9F);
        pitchValueListFile.add(1F);
        pitchValueListFile.add(1.1F);
        pitchValueListFile.add(1.2F);

    }

    /**
     * Moves showAdCheckCounter through 1, 2, 3, 4, 5, 0 and repeats, then returns that slot from
     * the row picked by initialLoad. With initialLoad 0 and a fresh counter, six calls read slots
     * 1 to 5 and then 0, returning false, true, false, false, true, false. A negative initialLoad
     * matches no case, so the previous showAdCheck comes back.
     */
    public static boolean showAd() {
        if (initialLoad < 5) {
            // The reset happens at 5, before the read, so the index stays within 0 to 5 of the
            // seven-slot arrays.
            if (showAdCheckCounter > 4) {
                showAdCheckCounter = 0;
            } else {
                showAdCheckCounter = showAdCheckCounter + 1;
            }
            switch (initialLoad) {
                case 0:
                    showAdCheck = GameData.counter[showAdCheckCounter];
                    break;
                case 1:
                    showAdCheck = GameData.counter1[showAdCheckCounter];
                    break;
                case 2:
                    showAdCheck = GameData.counter2[showAdCheckCounter];
                    break;
                case 3:
                    showAdCheck = GameData.counter3[showAdCheckCounter];
                    break;
                case 4:
                    showAdCheck = GameData.counter4[showAdCheckCounter];
                    break;
            }
        } else {
            // From the fifth level on the pattern is skipped and every call returns true; the
            // counter is left where it was.
            showAdCheck = true;
        }
        return showAdCheck;
    }

    /**
     * Works like showAd(), with tournamentLoad choosing among three rows. With tournamentLoad 0,
     * six calls return true, false, false, false, true, false. At 3 or more every call returns
     * true, and a negative value returns the previous result.
     */
    public static boolean showAdTournament() {
        if (tournamentLoad < 3) {
            // Same six-step cycle as showAd(): slots 1 to 5, then 0.
            if (showAdCheckCounterTournament > 4) {
                showAdCheckCounterTournament = 0;
            } else {
                showAdCheckCounterTournament = showAdCheckCounterTournament + 1;
            }
            switch (tournamentLoad) {
                case 0:
                    showAdCheckTournament = GameData.counterTournament[showAdCheckCounterTournament];
                    break;
                case 1:
                    showAdCheckTournament = GameData.counterTournament1[showAdCheckCounterTournament];
                    break;
                case 2:
                    showAdCheckTournament = GameData.counterTournament2[showAdCheckCounterTournament];
                    break;
            }
        } else {
            showAdCheckTournament = true;
        }
        return showAdCheckTournament;
    }

    /**
     * Uses a five-step cycle instead of six, because the counter resets after 4. For adDensity
     * below 4, slots 1, 2, 3, 4, 0 give false, true, false, true, false. There is no switch, so
     * every adDensity below 4 reads the one counterOther row.
     */
    public static boolean showAdOther() {
        if (adDensity < 4) {
            // Resetting above 3 rather than 4 makes this cycle one slot shorter than the other
            // two.
            if (showAdCheckCounterOther > 3) {
                showAdCheckCounterOther = 0;
            } else {
                showAdCheckCounterOther = showAdCheckCounterOther + 1;
            }
            showAdCheckOther = GameData.counterOther[showAdCheckCounterOther];
        } else {
            showAdCheckOther = true;
        }
        return showAdCheckOther;
    }

}
