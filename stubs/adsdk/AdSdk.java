package adsdk;

import android.app.Application;
import android.util.Log;

import ads.api.AdInitListener;
import ads.api.AdListener;
import ads.api.AdManager;

/**
 * Stand-in for the ad SDK, which is not served: no ads are fetched or shown. Each call answers at
 * once through the listener it is handed, from the call's input, as if the ad was shown and, for
 * a video, watched to its end. An ad code that is not positive fails to show.
 */
public class AdSdk implements AdManager {
    private static final String TAG = "AdSdk";
    private static final AdSdk instance = new AdSdk();

    public static AdSdk getInstance() {
        return instance;
    }

    @Override
    public void init(Application context, String appKey, AdInitListener listener) {
        if (appKey == null || appKey.isEmpty()) {
            listener.onInitFailed(-1, "empty app key");
        } else {
            listener.onInitSuccess();
        }
    }

    @Override
    public void showBanner(int adCode, AdListener listener) {
        Log.d(TAG, "showBanner " + adCode);
        if (shown(adCode, listener)) {
            listener.onAdShow();
        }
    }

    @Override
    public void hideBanner() {
        Log.d(TAG, "hideBanner");
    }

    @Override
    public void loadInterstitial(int adCode, AdListener listener) {
        if (shown(adCode, listener)) {
            listener.onAdShow();
            listener.onAdClose();
        }
    }

    @Override
    public void showVideoAd(int adCode, AdListener.RewardAdListener listener) {
        if (shown(adCode, listener)) {
            listener.onAdShow();
            listener.onAdReward();
            listener.onAdClose();
        }
    }

    private static boolean shown(int adCode, AdListener listener) {
        if (adCode <= 0) {
            listener.onAdShowFailed(-2, "invalid ad code " + adCode);
            return false;
        }
        return true;
    }
}
