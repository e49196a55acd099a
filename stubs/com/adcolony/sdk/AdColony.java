// Stand-in for the AdColony SDK's AdColony entry point: remembers the configured zones;
// requests are answered later on the main looper, filled only for a configured zone.
// Nothing is drawn; no ad network behind it.
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {

    private static final Set<String> zoneIds = new HashSet<>();
    private static Application application;
    private static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    /**
     * The app id and options are ignored here, and a zone fills only if it was configured. In the
     * AdColony SDK, the app id registers the app with AdColony's service, and fills depend on that
     * service.
     */
    public static void configure(Application app, AdColonyAppOptions options, String appId, String... zones) {
        application = app;
        zoneIds.addAll(Arrays.asList(zones));
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneIds.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial());
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
    }

    public static void requestAdView(final String zoneId, final AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (application != null && zoneIds.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyAdView(application));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
    }
}
