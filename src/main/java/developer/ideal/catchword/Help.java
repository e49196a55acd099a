/*
 * Shows a scrollable help screen whose text is built from an inline HTML string, and shows ads to
 * users who have not bought. onCreate inflates the layout, renders the HTML into the TextView,
 * then reads the "buy" flag from the shared preference file. When the flag is false, it loads a
 * banner and may show one interstitial taken from the AdManagerInterOther singleton. Ad gating is
 * controlled by static GameData flags.
 */
package developer.ideal.catchword;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColonyInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("deprecation")
public class Help extends AppCompatActivity {

    private AdView mAdView;
    TextView help;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        help=findViewById(R.id.help);
        // ScrollingMovementMethod lets the TextView scroll its own text when the text overflows,
        // so no surrounding ScrollView is needed.
        help.setMovementMethod(new ScrollingMovementMethod());
        // Line breaks come from br tags inside pre blocks. Colour comes from font tags, which
        // Html.fromHtml supports along with b.
        String str="<html>"
                  +"<body  ' >"
                  +"<pre>This App Feautures 3 Skills<br><br><b>Type Word  </b>: Type written words within specified time.<br><b>Guess Word  </b>: Guess hidden words within specified time.<br><b>Get Word    </b>: Type spoken words within specified time.<br><br></pre>"
                +"<pre><b>Word Category</b> Contains List of words according to parts of speech with corresponding difficulty levels.<br><b>Levels </b> can be unlocked by acheiving milestone in preceding level.<br><br></pre>"
                +"<pre>Formula for <b>WPM</b> and <b>Accuracy</b> are as Follows<br><br></pre>"
                +"<pre><b>WPM</b> = (Total Typed Char - Uncorrected Char)/5xTotal Time(min)<br><br></pre>"
                +"<pre><b>Accuracy (%)</b> = (Correct Char/Total Typed Char)x100 <br><br></pre>"
                +"<font  color='red'>Since the length or duration of words is clearly variable, for the purpose of measurement of text entry, the definition of each \"word\" is standardized to five characters long.</font><br><br>"
                +"<font  color='blue'>On some devices when <b>System Keyboard</b> used remove key is not working properly, in that case use enter key to remove letter from Typed Word.</font>"

                +"</body></html>";
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older
        // devices use the deprecated one-argument form, which is why the class suppresses
        // deprecation warnings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            help.setText(Html.fromHtml(str,Html.FROM_HTML_MODE_COMPACT) );
        } else {
            help.setText(Html.fromHtml(str));
        }
        // A missing "buy" key reads as false, so ads show unless a purchase has stored true.
        boolean buy = getBuyValueFromPref();
        if(!buy){
            initBannerAdmob();
            // An interstitial is considered only when adDensity is above 1 and showAdCheckOther is
            // set. AdMob wins if it is not blocked and its ad has loaded. AdColony is tried only
            // when that branch fails, and only if its ad exists and has not expired, so at most
            // one interstitial shows per onCreate.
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
     * Makes the admob container visible and starts the banner request. It then hands both
     * containers and this screen's zone key to an AdmobBanner listener, which receives the
     * banner's load events.
     */
    private void initBannerAdmob() {
        LinearLayout admob = findViewById(R.id.admob);
        admob.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout colony = findViewById(R.id.colony);
        mAdView.setAdListener(new AdmobBanner("ADCOLONY_ZONE_ID_HELP",admob,colony));
    }
    /**
     * Mode 0 is MODE_PRIVATE. The same GameData.PREF_FILE is read by Score, so both screens see
     * the same "buy" flag.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }
    private boolean getBuyValueFromPref() {
        SharedPreferences pref = getPreferenceObject();
        return pref.getBoolean("buy", false);
    }
}
