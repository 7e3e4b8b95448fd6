/*
 * Contract for an ad provider: initialize with an app key, then show or hide banners, load
 * interstitials and play rewarded videos.
 */
package ads.api;

import android.app.Application;

public interface AdManager {
     void init(Application context, String appKey, AdInitListener listener);
     void showBanner(int adCode, AdListener listener);
     void hideBanner();
     void loadInterstitial(int adCode, AdListener listener);
     void showVideoAd(int adCode, AdListener.RewardAdListener listener);
}
