/*
 * Sets up process-wide libraries once, before any activity starts. Android calls attachBaseContext
 * before onCreate, so MultiDex is installed before any SDK class is loaded. onCreate then
 * initializes the Facebook SDK and the Mobile Ads SDK, and logs "app" through GameData.log.
 */
package developer.ideal.catchword;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
        // The library's own init provider does not run on every host, so the share dialogs
        // would find the SDK uninitialized.
        FacebookSdk.sdkInitialize(getApplicationContext());
        initAdmobSdk();
        GameData.log("app");
    }

    /**
     * Sets an empty RequestConfiguration, which carries no targeting options. Initialization runs
     * asynchronously, and its completion listener ignores the status, so nothing here waits for
     * the SDK to become ready.
     */
    private void initAdmobSdk() {
        RequestConfiguration requestConfiguration = new RequestConfiguration
                .Builder().build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Init AdMob SDK
        MobileAds.initialize(this.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                return;
            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before any class from a secondary dex
        // file is touched; running it later could fail class loading on older devices.
        MultiDex.install(this);
    }
}
