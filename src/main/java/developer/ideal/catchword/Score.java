/*
 * Shows three score tables (typed, spoken and guessed words), each read from a JSON list of
 * comma-joined strings in the shared preference file. Each list gets a header string at index 0
 * and is bound to a RecyclerView. The WPM adapter takes three-field rows and the no-WPM adapter
 * takes five-field rows. Both adapters render position 0 with a header layout. When "buy" is
 * false, a banner loads and one interstitial may show, using the same rules as the help screen.
 */
package developer.ideal.catchword;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColonyInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Score extends AppCompatActivity {

    RecyclerView typeScore,guessScore,getScore;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        typeScore = findViewById(R.id.typeScore);
        getScore = findViewById(R.id.getScore);
        guessScore = findViewById(R.id.guessScore);
        // getArrayList returns null when nothing is stored. The header is inserted at index 0 in
        // both branches because the adapters treat position 0 as the header row. For example, a
        // stored ["42,96.5,1.0"] becomes two rows: the header and one score.
        ArrayList<String> list = getArrayList("typeScore");
        if(list == null)
        {
            list= new ArrayList<>();
            list.add(0,"WPM,Accuracy(%),Time(min)");
        }
        else {
            list.add(0,"WPM,Accuracy(%),Time(min)");
        }
        ScoreViewWPMAdapter adapter = new ScoreViewWPMAdapter(this, list);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the view's own
        // size, so it can skip a layout pass.
        typeScore.setHasFixedSize(true);
        typeScore.setLayoutManager(new LinearLayoutManager(this));
        // One divider decoration is created here and added to all three lists.
        DividerItemDecoration divider = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_view_divider_light));
        typeScore.addItemDecoration(divider);
        typeScore.setAdapter(adapter);


        ArrayList<String> list2 = getArrayList("getScore");
        if(list2 == null)
        {
            list2= new ArrayList<>();
            list2.add(0,"WPM,Accuracy(%),Time(min)");
        }
        else {
            list2.add(0,"WPM,Accuracy(%),Time(min)");
        }
        ScoreViewWPMAdapter adapter2 = new ScoreViewWPMAdapter(this, list2);
        getScore.setHasFixedSize(true);
        getScore.setLayoutManager(new LinearLayoutManager(this));
        getScore.addItemDecoration(divider);
        getScore.setAdapter(adapter2);


        // Guess scores use a five-field header and the no-WPM adapter. Stored records must supply
        // fields in the order Guessed, Correct, Wrong, Accuracy, Time.
        ArrayList<String> list3 = getArrayList("guessScore");
        if(list3 == null)
        {
            list3= new ArrayList<>();
            list3.add(0,"Guessed,Correct,Wrong,Accuracy(%),Time(min)");
        }
        else {
            list3.add(0,"Guessed,Correct,Wrong,Accuracy(%),Time(min)");
        }
        ScoreViewNoWPMAdapter adapter3 = new ScoreViewNoWPMAdapter(this, list3);
        guessScore.setHasFixedSize(true);
        guessScore.setLayoutManager(new LinearLayoutManager(this));
        guessScore.addItemDecoration(divider);
        guessScore.setAdapter(adapter3);

        boolean buy = getBuyValueFromPref();
        // The interstitial choice matches Help: AdMob if unblocked and loaded, otherwise AdColony
        // if enabled and unexpired.
        if(!buy){
            initBannerAd();
            if(GameData.adDensity>1 && GameData.showAdCheckOther){
                InterstitialAd mInterstitialAdmob  = AdManagerInterOther.getInstance().getInterstitialAdmob();
                AdColonyInterstitial adColonyInterstitial = AdManagerInterOther.getInstance().getInterstitialAdColony();
                if(!GameData.blockedAdmob2 && mInterstitialAdmob!=null && mInterstitialAdmob.isLoaded())
                {
                    mInterstitialAdmob.show();
                }
                else if(GameData.unBlockedAdcolony2 && adColonyInterstitial!=null && !adColonyInterstitial.isExpired())
                {
                    adColonyInterstitial.show();

                }
            }

        }

    }
    /**
     * Same banner setup as Help, but with this screen's zone key.
     */
    private void initBannerAd() {
        LinearLayout admob = findViewById(R.id.admob);
        admob.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout colony = findViewById(R.id.colony);
        mAdView.setAdListener(new AdmobBanner("ADCOLONY_ZONE_ID_SCORE",admob,colony));

    }
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }
    private boolean getBuyValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("buy", false);
    }

    /**
     * Returns null rather than an empty list when the key is absent, so callers can tell "never
     * saved" from "saved empty". The anonymous TypeToken subclass keeps the ArrayList<String>
     * generic type so Gson builds a list of strings.
     */
    public ArrayList<String> getArrayList(String key) {
        SharedPreferences prefs = getPreferenceObject();
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        if(json==null)
            return null;
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }
}
