/*
 * Builds the about screen. It fills two text views with HTML showing the version, a free or
 * premium label and credits. Unless the stored "buy" flag is set, it loads an AdMob banner and may
 * show a preloaded interstitial. The interstitial comes from AdManagerInterOther's static slots,
 * trying AdMob first and AdColony second, so it appears only if createAd has already filled one of
 * them. The rate handler checks connectivity, then opens the Play Store app or falls back to the
 * store's web page.
 */
package developer.ideal.catchword;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColonyInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class About extends AppCompatActivity {

    private AdView mAdView;
    /**
     * Static and assigned in onCreate before getCurrentVersionName runs, which needs it to record
     * a failed package lookup.
     */
    static FirebaseCrashlytics crashlytics;

    SizeAwareTextView develop,credit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        crashlytics = FirebaseCrashlytics.getInstance();

        develop = findViewById(R.id.develop);
        credit = findViewById(R.id.credit);


        // The version line is set in italics, followed by two breaks, and put in front of the
        // credits, for example Version 2.0 followed by the free or premium label in parentheses.
        String s = "<i>"+getCurrentVersionName()+"</i><br><br>";

        // Html.fromHtml with a flags argument exists only from API 24; older devices take the
        // single-argument form in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For 24 and above
            develop.setText(Html.fromHtml(s + "<b>Developed By</b>" + "<br>Example Studio",Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
            credit.setText(Html.fromHtml("(contact@studio.example)",Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
        } else {
            //     For below 24
            develop.setText(Html.fromHtml(s + "<b>Developed By</b>" + "<br>Example Studio"));
            credit.setText(Html.fromHtml("(contact@studio.example)"));

        }



        // Ads are skipped entirely once the purchase flag is true; the banner loads whenever it is
        // false.
        if(getBuyValueFromPref() != true){
            initBannerAdmob();

            if(GameData.adDensity > 2){
                if(GameData.showAdCheckOther){

                    AdManagerInterOther adManager = AdManagerInterOther.getInstance();
                    InterstitialAd mAdmobInterstitial = adManager.getInterstitialAdmob();
                    // Both getters return null until AdManagerInterOther.createAd has run, hence
                    // the null checks. If AdMob is blocked or not loaded and AdColony is blocked,
                    // missing or expired, nothing is shown.
                    AdColonyInterstitial mColonyInterstitial = adManager.getInterstitialAdColony();

                    //Try Admob First
                    if (!GameData.blockedAdmob2 && mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
                        mAdmobInterstitial.show();
                    }else{
                        //Show Colony
                        if(GameData.unBlockedAdcolony2 && mColonyInterstitial != null && !mColonyInterstitial.isExpired()){
                            mColonyInterstitial.show();
                        }
                    }
                }
            }
        }
    }


    /*
     * Get the preference from shared preference
     */
    private SharedPreferences getPreferenceObject() {
        // Mode 0 is Context.MODE_PRIVATE; the file name comes from GameData, so every reader of
        // GameData.PREF_FILE sees the same buy flag.
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }

    /*
     * get the value of buy from shared preference
     */
    private boolean getBuyValueFromPref() {
        return getPreferenceObject().getBoolean("buy",false);
    }

    // Method to get the version of the apk
    private String getCurrentVersionName() {

        String version = "";
        try {
            // On NameNotFoundException the failure is sent to Crashlytics and version keeps its
            // initial value.
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0);

            String free = getString(R.string.free);
            String premium = getBuyValueFromPref() ? getString(R.string.premium) : free;
            version = "Version " + pInfo.versionName + " ("+premium+")";

        } catch (PackageManager.NameNotFoundException e) {
            crashlytics.recordException( new Exception("VersionName Exception : "+e.getMessage()));

        }

        return version;
    }


    /*
     * initialize banner for admob
     */

    private void initBannerAdmob() {

        //Admob Banner
        LinearLayout adContainerAdmob = findViewById(R.id.admob);
        // The AdMob container becomes visible only on this ad path. AdmobBanner hides it again and
        // shows the AdColony container if loading fails for a non-network reason.
        adContainerAdmob.setVisibility(View.VISIBLE);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        //Loading the Admob Ad
        mAdView.loadAd(adRequest);

        //Colony Banner
        LinearLayout adContainerColony = findViewById(R.id.colony);

        //Falls back to the Colony banner when Admob fails
        AdmobBanner admobBanner = new AdmobBanner("YOUR_ADCOLONY_ZONE_ID", adContainerAdmob ,adContainerColony);
        mAdView.setAdListener(admobBanner);
    }




    public void rate(View view) {

        if(isNetworkAvailable()){
            goToPlayStore();
        }else{
            Toast.makeText(getApplicationContext(), getString(R.string.connect), Toast.LENGTH_SHORT).show();
        }

    }

    /*
     *Checking for Network Connection
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means there is no active network, so rate shows the connect toast instead of
        // leaving the app.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void goToPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            // Pinning the package targets the Play Store app. When that app is absent,
            // startActivity throws ActivityNotFoundException and the catch opens the web URL
            // instead.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
