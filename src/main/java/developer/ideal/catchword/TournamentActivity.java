/*
 * Fills the tournament screen from three realtime database references: the current winner text,
 * the competition heading with a date, and a ranked score list. Each listener refreshes its view
 * whenever its data changes, and all three are removed in onDestroy. The score list always keeps
 * an empty ScoreObject at index 0, ahead of the sorted scores. When the "buy" preference is false,
 * a banner loads and an already loaded interstitial may be shown. When the "top" preference is
 * false, a button appears whose handler opens an external page.
 */
package developer.ideal.catchword;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TournamentActivity extends AppCompatActivity {
    TextView enterText, winnerText, noteText,comp;
    FirebaseDatabase database;
    DatabaseReference current_list;
    DatabaseReference today_winner,next_date;
    RecyclerView tournamentScore;
    ArrayList<ScoreObject> tournamentScoreList;
    ValueEventListener scoreValueItemEventListener;
    TournamentScoreViewWPMAdapter tournamentAdapter;
    ValueEventListener winnerListener,nextDayListener;
    private AdView mAdView;
    Button topten;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament);
        
        enterText = findViewById(R.id.enterText);
        winnerText = findViewById(R.id.winnerText);
        noteText = findViewById(R.id.noteText);
        comp = findViewById(R.id.comp);
        topten = findViewById(R.id.topten);
        tournamentScore = findViewById(R.id.tournamentScore);
        // The button is made visible here only when "top" is false or unset.
        if(!getTopValueFromPref()){
            topten.setVisibility(View.VISIBLE);
        }
        enterText.setMovementMethod(new ScrollingMovementMethod());
        winnerText.setMovementMethod(new ScrollingMovementMethod());
        noteText.setMovementMethod(new ScrollingMovementMethod());
        String enter = "To enter competition play Type Word game and acheive atleast 90% Accuracy. Then submit score Worldwide. Note: If your score is in Top 10 then it will be displayed below.";
        enterText.setText(enter);
        String note = "Winner of competition will be posted daily around"+" 12:00 pm Coordinated Universal Time (UTC).";
        noteText.setText(note);
        database = FirebaseDatabase.getInstance();
        current_list = database.getReference("current_list");
        today_winner = database.getReference("today_winner");
        next_date = database.getReference("next_date");
        // The winner line is shown only when the snapshot exists and both wpm and accuracy are
        // present; every other case shows "Yet To Be Announced". A cancelled read leaves the text
        // unchanged.
        winnerListener=new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    ScoreObjectWinner scoreObject = dataSnapshot.getValue(ScoreObjectWinner.class);
                    if (scoreObject != null && scoreObject.wpm != null && scoreObject.accuracy != null) {
                        String winner = "Today's (" + scoreObject.date + ") Winner is " + scoreObject.name + " from " + scoreObject.city + " (" + scoreObject.country + "). Score: " + scoreObject.wpm + " WPM, Accuracy " + scoreObject.accuracy + " %.";
                        winnerText.setText(winner);
                    } else {
                        winnerText.setText("Yet To Be Announced");
                    }
                } else {
                    winnerText.setText("Yet To Be Announced");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Appends the stored string in parentheses when present; otherwise it shows the plain
        // heading.
        nextDayListener=new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String value=dataSnapshot.getValue(String.class);
                    if(value != null){
                        comp.setText("Type Word (Ongoing Competition)"+"("+value+")");
                    }else{
                        comp.setText("Type Word (Ongoing Competition)");
                    }
                } else {
                    comp.setText("Type Word (Ongoing Competition)");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Each value listener fires once with the current value and again on every change until it
        // is removed.
        today_winner.addValueEventListener(winnerListener);
        next_date.addValueEventListener(nextDayListener);

        tournamentScoreList = new ArrayList<>();

        // The list was just created, so it is always empty here; the empty entry gives the adapter
        // an index-0 item before any scores arrive.
        if (tournamentScoreList.size() == 0) {
            tournamentScoreList.add(0, new ScoreObject());
        }
        tournamentAdapter = new TournamentScoreViewWPMAdapter(getApplicationContext(), tournamentScoreList);
        tournamentScore.setHasFixedSize(true);
        tournamentScore.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_view_divider_light));
        tournamentScore.addItemDecoration(dividerItemDecoration);
        tournamentScore.setAdapter(tournamentAdapter);
        populateScore();
        if (!getBuyValueFromPref()) {
            initBannerAdmob();
            // The interstitial is only shown, never loaded, here. It appears one second later, and
            // only if it has already finished loading.
            if(GameData.tournamentLoad>=0 && GameData.showAdCheckTournament) {
                AdManagerInterTournament.getInstance();
                final InterstitialAd mInterstitialAdmob = AdManagerInterTournament.getInterstitialAdmob();
                if (mInterstitialAdmob != null) {
                    if (mInterstitialAdmob.isLoaded()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Show the interstitial ad.
                                mInterstitialAdmob.show();

                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    private void populateScore() {
        scoreValueItemEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Iterate through each entry, ignoring its key
                tournamentScoreList.clear();
                // Rebuilds the whole list on every change. Non-null children are added and sorted,
                // then the empty entry is inserted at 0 so sorting never moves it. Children 40/95,
                // 52/90 and 40/98 (WPM/accuracy) become blank, 52/90, 40/98, 40/95.
                if (dataSnapshot.exists()) {
                    for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                        ScoreObject scoreItem = userSnapshot.getValue(ScoreObject.class);
                        if (scoreItem != null) {
                            tournamentScoreList.add(scoreItem);
                        }
                    }
                }
                order(tournamentScoreList);
                tournamentScoreList.add(0, new ScoreObject());
                tournamentAdapter.notifyDataSetChanged();

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Shows a short toast; the list keeps its previous contents.
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        };
        current_list.addValueEventListener(scoreValueItemEventListener);
    }
    /**
     * Sorts by WPM from high to low, breaking ties by accuracy from high to low. A null WPM or
     * accuracy is written back into the object as 0, so such entries rank last and later show 0.
     */
    private static void order(List<ScoreObject> items) {

        Collections.sort(items, new Comparator<ScoreObject> () {

            @Override
            public int compare(ScoreObject lhs, ScoreObject rhs) {
                if (lhs.wpm == null) {
                    lhs.wpm = 0;
                }
                if (rhs.wpm == null) {
                    rhs.wpm = 0;
                }
                int comparison = rhs.wpm.compareTo(lhs.wpm);
                if(comparison != 0){
                    return comparison;
                }else{
                    if (lhs.accuracy == null) {
                        lhs.accuracy = 0.0;
                    }
                    if (rhs.accuracy == null) {
                        rhs.accuracy = 0.0;
                    }
                    return  rhs.accuracy.compareTo(lhs.accuracy);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(scoreValueItemEventListener != null) {
            current_list.removeEventListener(scoreValueItemEventListener);
        }
        if(winnerListener != null) {
            today_winner.removeEventListener(winnerListener);
        }
        if(nextDayListener != null) {
            next_date.removeEventListener(nextDayListener);
        }
    }

    /**
     * Shows the banner container and loads a banner. An AdmobBanner listener receives the banner
     * container and the second container to act on ad events.
     */
    private void initBannerAdmob() {



        LinearLayout admobBanner = findViewById(R.id.admob);
        admobBanner.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        LinearLayout adColony = findViewById(R.id.colony);
        mAdView.setAdListener(new AdmobBanner("YOUR_VUNGLE_BANNER_PLACEMENT_ID",admobBanner,adColony));
    }

    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }


    private boolean getBuyValueFromPref(){
        SharedPreferences preferences = getPreferenceObject();
        return preferences.getBoolean("buy", false);
    }

    /**
     * Public with a View parameter, so a layout can bind it as an onClick handler. It first tries
     * the app-scheme URI; if starting that activity throws, for example because no app handles the
     * scheme, it opens the https address instead.
     */
    public void top(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/100000000000000")));
        }
        catch (Exception e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pg/Sample-Page-100000000000000")));
        }
    }

    /**
     * Defaults to false, so the button shows until "top" is stored as true.
     */
    private boolean getTopValueFromPref(){
        SharedPreferences preferences = getPreferenceObject();
        return preferences.getBoolean("top", false);
    }
}
