/*
 * Runs the main menu screen, which ties in-app purchase state, remotely fetched settings and ad
 * loading to values kept in shared preferences. onCreate first starts an asynchronous billing
 * connection that checks owned purchases and stores a "bought" flag and an "acknowledged" flag. It
 * then reads the stored flag to hide the buy button and decide whether ads load. initRemote seeds
 * remote config defaults from preferences, and several getters also copy those values into
 * GameData static fields that the ad checks read. A successful fetch writes fresh values back to
 * preferences and may show an update dialog. The buy flow ends in onPurchasesUpdated, which
 * verifies each purchase and acknowledges it before marking it bought.
 */
package developer.ideal.catchword;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.Lifecycle;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP;

/**
 * Registered as the billing client's listener through setListener(this), so results of every
 * launched purchase flow arrive in onPurchasesUpdated.
 */
public class MainMenu extends AppCompatActivity implements  PurchasesUpdatedListener {
    private AdView mAdView;
    /**
     * Created in onCreate and fed every activity result in onActivityResult, which is how the
     * Facebook share dialog's callback gets its outcome.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Both dialogs are kept in fields so their own button handlers can dismiss them after create()
     * has returned.
     */
    AlertDialog share;
    AlertDialog update;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Static and assigned first in onCreate, because getCurrentVersionCode, called from
     * initRemote, may already record an exception through it.
     */
    static FirebaseCrashlytics crashlytics;
    private BillingClient billingClient;
    Button buy;
    /**
     * The three version keys are read only from remote config. The keys after them double as
     * shared preference keys, so a fetched value and its stored copy share one name.
     */
    public static final String VERSION_CODE_KEY = "latest_app_version";
    public static final String VERSION_CODE_NEC = "latest_app_version_nec";
    public static final String VERSION_CODE_MSG = "latest_app_version_msg";
    public static final String BLOCKADMOB1_KEY = "block_admob1";
    public static final String BLOCKADMOB2_KEY = "block_admob2";
    public static final String ADDENSITY_KEY = "add_density";
    public static final String UNBLOCKADCOLONY1_KEY = "unblock_adcolony1";
    public static final String UNBLOCKADCOLONY2_KEY = "unblock_adcolony2";
    public static final String INITIALLOAD_KEY = "initial_load";
    public static final String TORNAMENTLOAD_KEY = "tournament_load";
    public static final String TOP_KEY = "top";
    /**
     * Order matters here: Crashlytics is set up before anything can report, billing connects
     * asynchronously, and initRemote runs before the ad checks so GameData already holds the
     * stored ad settings they read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        crashlytics = FirebaseCrashlytics.getInstance();
        // Pending purchases must be enabled for this client to be built and connected; passing
        // this as the listener routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // This query returns synchronously with the purchases the store already knows
                    // for this account, and it is only made once the connection reported OK.
                    Purchase.PurchasesResult querySuccess = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> purchases = querySuccess.getPurchasesList();
                    // When the store reports no in-app purchases, both stored flags are cleared,
                    // so a flag saved in an earlier session does not outlive what the store
                    // reports.
                    if (purchases != null && purchases.size() > 0) {
                        handleQueryPurchases(purchases);
                    } else {
                        saveBuyValueToPref(false);
                        saveBuyAckValueToPref(false);
                    }
                }
            }

            // A dropped connection is not retried here; buy() builds a fresh client when it finds
            // this one not ready.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        buy =  findViewById(R.id.buy);
        // The purchase check above finishes later, so this reads the flag stored by an earlier
        // run. A purchase found now only changes the screen after a recreate or a new launch.
        if(getBuyValueFromPref()) {
            buy.setVisibility(View.GONE);
        }
        else {
            buy.setVisibility(View.VISIBLE);
        }
        initRemote();
        callbackManager = CallbackManager.Factory.create();
        // AdColony is configured even for buyers; only the banner and interstitial preparation
        // below depend on the flag.
        initColonySdk();
        if(!getBuyValueFromPref()) {
            initBannerAdmob();
            checkDensityOther();
            checkTounramentLoad();
        }
    }

    /**
     * Does nothing unless GameData.adDensity is above 1, so the stored default of 0 skips it. With
     * density 2, if a loaded AdMob ad is not blocked it is marked ready to show. Otherwise an
     * unexpired AdColony ad that is allowed is left as it is. Failing both, a new ad is requested
     * when GameData.showAdOther() agrees.
     */
    private void checkDensityOther() {
        if(GameData.adDensity > 1) {
            AdManagerInterOther.getInstance();
            if (!GameData.blockedAdmob2 && AdManagerInterOther.getInterstitialAdmob() != null && AdManagerInterOther.getInterstitialAdmob().isLoaded()) {
                GameData.showAdCheckOther = true;
            } else if (GameData.unBlockedAdcolony2 && AdManagerInterOther.getInterstitialAdColony() != null && !AdManagerInterOther.getInterstitialAdColony().isExpired()) {
                return;
            } else {
                if (GameData.showAdOther())
                    AdManagerInterOther.createAd(getApplicationContext(), "YOUR_ADMOB_INTERSTITIAL_OTHER_ID","YOUR_ADCOLONY_ZONE_OTHER_ID");
            }
        }
    }
    /**
     * The stored default of 0 passes the test, so only a negative tournament_load value, such as
     * -1, turns this off. A loaded AdMob ad is marked ready; otherwise one is requested when
     * GameData.showAdTournament() agrees.
     */
    private void checkTounramentLoad() {
        if(GameData.tournamentLoad >= 0) {
            AdManagerInterTournament.getInstance();
            if (AdManagerInterTournament.getInterstitialAdmob() != null && AdManagerInterTournament.getInterstitialAdmob().isLoaded()) {
                GameData.showAdCheckTournament = true;
            } else {
                if (GameData.showAdTournament())
                    AdManagerInterTournament.createAd(getApplicationContext(), "YOUR_ADMOB_INTERSTITIAL_TOURNAMENT_ID");
            }
        }
    }
    /**
     * Mode 0 is Context.MODE_PRIVATE; all preference helpers below use the same file,
     * GameData.PREF_FILE.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }

    /**
     * Each call opens a new editor, so every save helper writes and commits exactly one key.
     */
    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref;
        pref = getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
        return pref.edit();
    }
    /**
     * Getters of this shape mirror the stored value into GameData as a side effect, then read it a
     * second time to return it. Both reads default to false when the key is absent.
     */
    private boolean getBlockAdmob1ValueFromPref(){
        GameData.blockedAdmob1 = getPreferenceObject().getBoolean(BLOCKADMOB1_KEY,false);
        return getPreferenceObject().getBoolean(BLOCKADMOB1_KEY,false);
    }
    /**
     * commit() writes synchronously on the calling thread. The save helpers do not touch GameData,
     * so a newly saved ad setting reaches GameData only when the matching getter runs again, on
     * the next onCreate.
     */
    private void saveBlockAdmob1ValueToPref(boolean value){
        getPreferenceEditObject().putBoolean(BLOCKADMOB1_KEY,value).commit();
    }
    private boolean getBlockAdmob2ValueFromPref(){
        GameData.blockedAdmob2 = getPreferenceObject().getBoolean(BLOCKADMOB2_KEY,false);
        return getPreferenceObject().getBoolean(BLOCKADMOB2_KEY,false);
    }
    private void saveBlockAdmob2ValueToPref(boolean value){
        getPreferenceEditObject().putBoolean(BLOCKADMOB2_KEY,value).commit();
    }

    private boolean getUnBlockAdColony1ValueFromPref(){
        GameData.unBlockedAdcolony1 = getPreferenceObject().getBoolean(UNBLOCKADCOLONY1_KEY,false);
        return getPreferenceObject().getBoolean(UNBLOCKADCOLONY1_KEY,false);
    }
    private void saveUnBlockAdColony1ValueToPref(boolean value){
        getPreferenceEditObject().putBoolean(UNBLOCKADCOLONY1_KEY,value).commit();
    }

    private boolean getUnBlockAdColony2ValueFromPref(){
        GameData.unBlockedAdcolony2 = getPreferenceObject().getBoolean(UNBLOCKADCOLONY2_KEY,false);
        return getPreferenceObject().getBoolean(UNBLOCKADCOLONY2_KEY,false);
    }
    private void saveUnBlockAdColony2ValueToPref(boolean value){
        getPreferenceEditObject().putBoolean(UNBLOCKADCOLONY2_KEY,value).commit();
    }
    /**
     * Missing key gives 0, which checkDensityOther treats as no extra interstitials.
     */
    private int getAdDensityValueFromPref(){
        GameData.adDensity = getPreferenceObject().getInt(ADDENSITY_KEY,0);
        return getPreferenceObject().getInt(ADDENSITY_KEY,0);
    }
    private void saveAdDensityValueValueToPref(int value){
        getPreferenceEditObject().putInt(ADDENSITY_KEY,value).commit();
    }
    private int getInitialLoadValueFromPref(){
        GameData.initialLoad = getPreferenceObject().getInt(INITIALLOAD_KEY,0);
        return getPreferenceObject().getInt(INITIALLOAD_KEY,0);
    }
    private void saveInitialValueToPref(int value){
        getPreferenceEditObject().putInt(INITIALLOAD_KEY,value).commit();
    }
    private int getTournamentLoadValueFromPref(){
        GameData.tournamentLoad = getPreferenceObject().getInt(TORNAMENTLOAD_KEY,0);
        return getPreferenceObject().getInt(TORNAMENTLOAD_KEY,0);
    }
    private void saveTournamentLoadValueToPref(int value){
        getPreferenceEditObject().putInt(TORNAMENTLOAD_KEY,value).commit();
    }
    /**
     * Unlike the ad settings, this value is stored but not mirrored into any GameData field.
     */
    private boolean getTopValueFromPref(){
        return getPreferenceObject().getBoolean(TOP_KEY,false);
    }
    private void saveTopValueToPref(boolean value){
        getPreferenceEditObject().putBoolean(TOP_KEY,value).commit();
    }

    /**
     * The purchase flags use keys taken from string resources rather than constants; the key under
     * buy decides whether the button shows and ads load.
     */
    private boolean getBuyValueFromPref(){
        return getPreferenceObject().getBoolean(getString(R.string.buy),false);
    }
    private void saveBuyValueToPref(boolean value){
        getPreferenceEditObject().putBoolean(getString(R.string.buy),value).commit();
    }
    private boolean getBuyAckValueFromPref(){
        return getPreferenceObject().getBoolean(getString(R.string.buy2),false);
    }
    private void saveBuyAckValueToPref(boolean value){
        getPreferenceEditObject().putBoolean(getString(R.string.buy2),value).commit();
    }
    private boolean getPremiumValueFromPref(){
        return getPreferenceObject().getBoolean("premium",false);
    }
    /**
     * Unlike the other save helpers, this also updates GameData.premium at once, so code reading
     * it sees the new value before the next launch.
     */
    private void savePremiumValueToPref(boolean value){
        GameData.premium = value;
        getPreferenceEditObject().putBoolean("premium",value).commit();
    }
    /**
     * Read on every button press, so a stored change to the keyboard choice applies without
     * restarting this screen; absent keys fall back to GameData's defaults.
     */
    private boolean getKeyboardValueTypeFromPref(){
        return getPreferenceObject().getBoolean("keyboardValueType",GameData.keyboardValueTypeDefault);
    }
    private boolean getKeyboardValueGetFromPref(){
        return getPreferenceObject().getBoolean("keyboardValueGet",GameData.keyboardValueGetDefault);
    }
    private void initRemote() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String, Object> remoteConfigDefaults = new HashMap<String, Object>();
        // The installed version code is the default, so without a fetched value latestAppVersion
        // equals the current version and no update dialog appears.
        remoteConfigDefaults.put(VERSION_CODE_KEY, getCurrentVersionCode());
        remoteConfigDefaults.put(VERSION_CODE_NEC, false);
        remoteConfigDefaults.put(VERSION_CODE_MSG,"");
        // Defaults come from the last saved values, so if a fetch fails, remote config still
        // returns what was stored before. These getter calls also fill GameData for the ad checks.
        remoteConfigDefaults.put(BLOCKADMOB1_KEY, getBlockAdmob1ValueFromPref());
        remoteConfigDefaults.put(BLOCKADMOB2_KEY,getBlockAdmob2ValueFromPref());
        remoteConfigDefaults.put(UNBLOCKADCOLONY1_KEY, getUnBlockAdColony1ValueFromPref());
        remoteConfigDefaults.put(UNBLOCKADCOLONY2_KEY, getUnBlockAdColony2ValueFromPref());
        remoteConfigDefaults.put(ADDENSITY_KEY,getAdDensityValueFromPref());
        remoteConfigDefaults.put(INITIALLOAD_KEY,getInitialLoadValueFromPref());
        remoteConfigDefaults.put(TORNAMENTLOAD_KEY,getTournamentLoadValueFromPref());
        remoteConfigDefaults.put(TOP_KEY,getTopValueFromPref());
        mFirebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(12))
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Preferences change only after a successful fetch; a failed fetch leaves
                        // every stored value and the update check untouched.
                        if (task.isSuccessful()) {
                            saveBlockAdmob1ValueToPref(mFirebaseRemoteConfig.getBoolean(BLOCKADMOB1_KEY));
                            saveBlockAdmob2ValueToPref(mFirebaseRemoteConfig.getBoolean(BLOCKADMOB2_KEY));
                            saveUnBlockAdColony1ValueToPref(mFirebaseRemoteConfig.getBoolean(UNBLOCKADCOLONY1_KEY));
                            saveUnBlockAdColony2ValueToPref(mFirebaseRemoteConfig.getBoolean(UNBLOCKADCOLONY2_KEY));
                            // Numbers come back as doubles and the cast truncates, so a configured
                            // 2.7 is stored as 2.
                            saveAdDensityValueValueToPref((int) mFirebaseRemoteConfig.getDouble(ADDENSITY_KEY));
                            saveInitialValueToPref((int) mFirebaseRemoteConfig.getDouble(INITIALLOAD_KEY));
                            savePremiumValueToPref(mFirebaseRemoteConfig.getBoolean(UNBLOCKADCOLONY1_KEY));
                            saveTournamentLoadValueToPref((int) mFirebaseRemoteConfig.getDouble(TORNAMENTLOAD_KEY));
                            saveTopValueToPref(mFirebaseRemoteConfig.getBoolean(TOP_KEY));
                            // Runs after the saves so the new values are already stored even if
                            // the update dialog is then skipped or shown.
                            checkForUpdate();
                        }
                    }
                });
    }

    private void checkForUpdate() {
        // The fetch can complete after this screen was closed or turned; a dialog on a destroyed
        // activity would crash.
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
            return;
        // Truncated like the other numbers. With a remote value of 15 and an installed code of 12,
        // the dialog is shown; with 12 or less, nothing happens.
        int latestAppVersion = (int) mFirebaseRemoteConfig.getDouble(VERSION_CODE_KEY);
        boolean updateNec = mFirebaseRemoteConfig.getBoolean(VERSION_CODE_NEC);
        String updateMsg = mFirebaseRemoteConfig.getString(VERSION_CODE_MSG);
        if (latestAppVersion > getCurrentVersionCode()) {
            Context contextThemeWarper = new ContextThemeWrapper(this, R.style.MyCustomDialog);
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(contextThemeWarper);

            builder.setTitle("Update");
            // An empty message from the server falls back to the generic text; a non-empty one is
            // placed between the two fixed lines.
            if(!updateMsg.equals(""))
                builder.setMessage("New Version Available.\n"+updateMsg+"\nPlease Update App");
            else
                builder.setMessage("New Version Available.\nPlease Update App");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    goToPlayStore();
                    update.dismiss();
                }
            });
            // When an update is required there is no Cancel button, and setCancelable(false) also
            // blocks back and outside taps, so only OK leaves the dialog.
            if (!updateNec) {
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        update.dismiss();
                    }
                });
            }
            builder.setCancelable(false);
            update = builder.create();
            update.show();
        }
    }
    /**
     * Targets the Play Store app first through a market URI restricted to its package. If no
     * activity handles that, the web listing URL is opened instead.
     */
    private void goToPlayStore() {
        try {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
    /**
     * On API 28 and later the long version code is cast to int, which keeps only its low 32 bits.
     * If the package lookup fails, the error is recorded and 1 is returned, so any remote version
     * above 1 triggers the dialog.
     */
    private int getCurrentVersionCode() {
        int vnum;
        PackageInfo packageInfo;
        try {
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                vnum = (int) packageInfo.getLongVersionCode();
            } else {
                vnum = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            crashlytics.recordException(new Exception("Version Exception : "+e.getMessage()));
            vnum = 1;
        }
        return vnum;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in appShareFb never receives
        // success, cancel or error.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(billingClient!=null) {
            // Releases the billing connection. A client replaced in buy was ended there, so only
            // the current client is ended here.
            billingClient.endConnection();
        }
    }
    /**
     * Configured with the app id and the zone ids listed in GameData.COL_Zone_Ids; the
     * keep-screen-on option applies while AdColony ads are shown.
     */
    private void initColonySdk(){
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setKeepScreenOn(true);
        AdColony.configure(getApplication(), appOptions,"YOUR_ADCOLONY_APP_ID", GameData.COL_Zone_Ids);
    }
    /**
     * The AdMob container is made visible before loading. The listener receives the AdColony
     * banner zone id and both the AdMob and AdColony containers.
     */
    private void initBannerAdmob() {
        final LinearLayout admob =  findViewById(R.id.admob);
        admob.setVisibility(View.VISIBLE);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final LinearLayout colony = findViewById(R.id.colony);
        mAdView.setAdListener(new AdmobBanner("YOUR_ADCOLONY_BANNER_ZONE_ID",admob,colony));
    }
    /**
     * The stored keyboard setting chooses between the two activity variants of the same game mode.
     */
    public void startTypeWord(View view) {
        if(getKeyboardValueTypeFromPref()) {
            Intent openKeyboard = new Intent(this, TypeWordGameKeyboard.class);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already on top of the stack
            // rather than stacking a second copy; every navigation method here uses it.
            openKeyboard.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openKeyboard);
        }
        else {
            Intent openNormal = new Intent(this, TypeWordGame.class);
            openNormal.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openNormal);
        }
    }
    public void startGetWord(View view) {
        if(getKeyboardValueGetFromPref()) {
            Intent openKeyboard = new Intent(this, GetWordGameKeyboard.class);
            openKeyboard.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openKeyboard);
        }
        else {
            Intent openNormal = new Intent(this, GetWordGame.class);
            openNormal.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(openNormal);
        }
    }
    public void startGuessWord(View view){
        Intent openKeyboard = new Intent(this, GuessWordGame.class);
        openKeyboard.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(openKeyboard);
    }
    public void setting(View view){
        Intent setting=new Intent(this,SettingActivity.class);
        setting.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(setting);
    }
    public void score(View view){
        Intent score=new Intent(this,Score.class);
        score.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(score);
    }
    public void about(View view){
        Intent about=new Intent(this,About.class);
        about.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(about);
    }
    public void help(View view){
        Intent help=new Intent(this,Help.class);
        help.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(help);
    }
    /**
     * Only checks that the active network reports itself connected. A null active network, as in
     * airplane mode, counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Without a connection only a toast is shown; otherwise a two-item chooser opens and the
     * selected row index picks the share path.
     */
    public void share(View view){
        if(isNetworkAvailable()) {
            Context contextThemeWarper = new ContextThemeWrapper(this, R.style.MyCustomDialog);
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(contextThemeWarper);
            builder.setTitle("Share Using");
            String[] items;
            items = new String[]{"Facebook", "Other"};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String appPackageName = getPackageName();
                    // which is the row index in items: 0 is Facebook and 1 is Other. The dialog is
                    // dismissed after the share has been started.
                    switch (which) {
                        case 0:
                            appShareFb(appPackageName);
                            share.dismiss();
                            break;
                        case 1:
                            appshareOther(appPackageName);
                            share.dismiss();
                            break;
                    }
                }
            });
            share = builder.create();
            share.show();
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Connect To Internet First",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends plain text with the app name and its store listing URL through the system chooser, so
     * any app that accepts text can take it.
     */
    private void appshareOther(String appPackageName) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Catch Word " + "\n" + "https://play.google.com/store/apps/details?id=" + appPackageName);
        startActivity(Intent.createChooser(sendIntent, "choose one"));
    }
    /**
     * A new dialog and callback are made on each share. Results come back through onActivityResult
     * and callbackManager; only errors are acted on, by recording the error and showing a toast.
     */
    private void appShareFb(String appPackageName) {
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
                crashlytics.recordException(new Exception("Please Make Sure Facebook App is Installed share link : "+error.getMessage()));
                Toast.makeText(getApplicationContext(), "Something Went Wrong.\nPlease Make Sure Facebook App is Installed", Toast.LENGTH_SHORT).show();
            }
        });
        Uri uri;
        // canShow reports whether a link share can be presented on this device; if not, the same
        // hint toast is shown without opening anything.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            String appPackage = "https://play.google.com/store/apps/details?id=" + appPackageName;
            uri = Uri.parse(appPackage);
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(uri)
                    .setQuote("Catch Word ")
                    .build();
            shareDialog.show(linkContent);
        } else {
            Toast.makeText(getApplicationContext(), "Something Went Wrong\nPlease Make Sure Facebook App is Installed", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The tournament screen opens only when the network check passes; otherwise only a toast is
     * shown.
     */
    public void tournament(View view){
        if(isNetworkAvailable()) {
            Intent tournament = new Intent(this, TournamentActivity.class);
            tournament.addFlags(FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(tournament);
        }
        else{
            Toast.makeText(getApplicationContext(),"Please Connect To Internet First",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Used for purchases from a new buy flow. Once acknowledgement succeeds, both flags are set
     * and recreate() reruns onCreate, which now hides the buy button and skips ad setup. A failed
     * acknowledgement leaves the flags unchanged.
     */
    AcknowledgePurchaseResponseListener ackPurchaseUpdate = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if(billingResult.getResponseCode() == BillingResponseCode.OK) {
                saveBuyValueToPref(true);
                saveBuyAckValueToPref(true);
                crashlytics.recordException(new Exception("A B U"));
                Toast.makeText(getApplicationContext(),getString(R.string.pre1),Toast.LENGTH_SHORT).show();
                MainMenu.this.recreate();
            }
        }
    };
    /**
     * Used for purchases found at startup. okTas is true only when the bought flag was still
     * false, so the toast appears the first time a purchase is recognized. No recreate happens, so
     * ads already loaded stay until the next creation.
     */
    AcknowledgePurchaseResponseListener ackPurchaseQuery = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if(billingResult.getResponseCode() == BillingResponseCode.OK) {
                boolean okTas = !getBuyValueFromPref();
                saveBuyValueToPref(true);
                saveBuyAckValueToPref(true);
                crashlytics.recordException(new Exception("A B Q"));
                if(okTas)
                    Toast.makeText(getApplicationContext(),getString(R.string.pre2),Toast.LENGTH_SHORT).show();

            }
        }
    };
    /**
     * Dispatches on the response code. ITEM_ALREADY_OWNED re-queries owned purchases and handles
     * them like new ones, so the flags still get set. An OK code with a null list matches no
     * earlier branch and is recorded and reported as a failure.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if(billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
            handleUpdatePurchases(list);
        }
        else if(billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED) {
            Purchase.PurchasesResult querySuccess = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchases = querySuccess.getPurchasesList();
            if (purchases != null) {
                handleUpdatePurchases(purchases);
            }
        }
        else if(billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            Toast.makeText(getApplicationContext(),getString(R.string.canceled),Toast.LENGTH_SHORT).show();
        }
        else {
            crashlytics.recordException(new Exception("P E M is "+billingResult.getDebugMessage()+" r is "+billingResult.getResponseCode()));
            Toast.makeText(getApplicationContext(), getString(R.string.wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to Security.verifyPurchase with the key stored in the fb_key2 string resource; an
     * IOException is recorded and counted as an invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(getString(R.string.fb_key2), signedData, signature);
        } catch (IOException e) {
            crashlytics.recordException(new Exception("Got an exception vp " + e.toString()));
            return false;
        }
    }

    /**
     * Only purchases whose SKUs include "pakir" are acted on; other items are skipped. A failed
     * signature clears both flags and returns at once, so later purchases in the list are not
     * looked at.
     */
    void handleUpdatePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if(purchase.getSkus().contains("pakir") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    saveBuyValueToPref(false);
                    saveBuyAckValueToPref(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.invalid), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unacknowledged purchases are acknowledged first, and the flags are set only in
                // ackPurchaseUpdate once that call returns OK. Already acknowledged ones are
                // marked bought at once and the screen is recreated.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseUpdate);
                } else {
                    saveBuyValueToPref(true);
                    saveBuyAckValueToPref(true);
                    Toast.makeText(getApplicationContext(), getString(R.string.pre1), Toast.LENGTH_SHORT).show();
                    MainMenu.this.recreate();
                }
            }
            else if(purchase.getSkus().contains("pakir") && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                saveBuyValueToPref(false);
                saveBuyAckValueToPref(false);
                Toast.makeText(getApplicationContext(), getString(R.string.pending), Toast.LENGTH_LONG).show();
            }
            else if(purchase.getSkus().contains("pakir") && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                saveBuyValueToPref(false);
                saveBuyAckValueToPref(false);
                Toast.makeText(getApplicationContext(), getString(R.string.unspecified), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same per-purchase rules as handleUpdatePurchases, run at startup with no toasts beyond the
     * first-recognition message and no recreate. Its acknowledgements report to ackPurchaseQuery.
     */
    void handleQueryPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if(purchase.getSkus().contains("pakir") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    saveBuyValueToPref(false);
                    saveBuyAckValueToPref(false);
                    return;
                }
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseQuery);
                } else {
                    // Captured before saving, so the toast shows only when this run turns the flag
                    // from false to true.
                    boolean okTas = !getBuyValueFromPref();
                    saveBuyValueToPref(true);
                    saveBuyAckValueToPref(true);
                    if(okTas) {
                        Toast.makeText(getApplicationContext(),getString(R.string.pre2),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else if(purchase.getSkus().contains("pakir") && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                saveBuyValueToPref(false);
                saveBuyAckValueToPref(false);
            }
            else if(purchase.getSkus().contains("pakir") && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                saveBuyValueToPref(false);
                saveBuyAckValueToPref(false);
            }
        }
    }
    /**
     * Needs the network check to pass. A ready client goes straight to initiateBuy; a client that
     * is not ready is replaced as described below.
     */
    public void buy(View view) {
        if(isNetworkAvailable()) {
            if(billingClient.isReady()){
                initiateBuy();
            }
            else{
                // A client that is not ready is ended and replaced by a fresh one. The purchase
                // flow only starts once that new connection reports OK.
                billingClient.endConnection();
                billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                            initiateBuy();
                        }
                        else{
                            // Setup failures show the library's debug message and numeric response
                            // code in a toast.
                            Toast.makeText(getApplicationContext(),billingResult.getDebugMessage()+" Error Ocured "+billingResult.getResponseCode(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });
            }
        }
        else{
            Toast.makeText(getApplicationContext(),getString(R.string.connect),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks the store for the details of the single in-app SKU "pakir" and launches the purchase
     * flow with the first entry returned. An OK reply with an empty or null list does nothing. The
     * outcome of the flow arrives in onPurchasesUpdated, not here.
     */
    private void initiateBuy(){
        List<String> skuList = new ArrayList<>();
        skuList.add("pakir");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                            if(skuDetailsList!= null && skuDetailsList.size() > 0){
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                billingClient.launchBillingFlow(MainMenu.this,flowParams);
                            }
                        }
                        else{
                            // A failed details query shows the library's debug message and numeric
                            // response code.
                            Toast.makeText(getApplicationContext(),billingResult.getDebugMessage()+" Error "+billingResult.getResponseCode(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
