/*
 * Bridges the game's JavaScript layer to the ad SDK. JS calls the static showAd and hideAd with a
 * numeric type as a string; both post work to JSBridge.m_Handler, which dispatches to the banner,
 * interstitial, full-screen or rewarded-video method on the lazily created singleton. Each ad
 * method reads its numeric slot id from a string resource and passes AdSdk a listener whose
 * callbacks report back by running JS calls such as Android233Platform.onClose with the same type.
 * isGetReward carries state from a video's reward callback to its close callback.
 */
package com.ads;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import ads.api.AdListener;

import adsdk.AdSdk;

import com.application.MyApplication;
import com.dxbydh.meta.R;

import demo.JSBridge;

import util.LogUtil;

import layaair.game.browser.ConchJNI;

public class Android233AdsManager {
    
    /**
     * The JVM creates the instance the first time getInstance touches AdsHolder, so creation is
     * lazy and happens once without locking.
     */
    static class AdsHolder {
        public static Android233AdsManager android233AdsManager = new Android233AdsManager();
    }
    private Android233AdsManager() {
    }
    
    private boolean isTest = false;
    public static Android233AdsManager getInstance() {
        return AdsHolder.android233AdsManager;
    }
    
    public static void Vibrator(String st){
        // st is the vibration time in milliseconds; a non-numeric string throws
        // NumberFormatException to the caller.
        int time=Integer.parseInt(st);
        getInstance().vibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        getInstance().vibrator.vibrate(time);
    }
    
    /**
     * 震动
     */
    public Vibrator vibrator;
    public static  void  vibrator() {
    
    }
    
    public static void hideAd(String st) {
    
        // The work runs on JSBridge.m_Handler's thread rather than the JS caller's, and a bad type
        // string throws there, not in hideAd.
        JSBridge.m_Handler.post(() -> {
            int type=Integer.valueOf(st);
            
            Log.e("RM","hideAd: "+st+"      type===>>>"+type);
            // Only type 1, the banner, has anything to hide; other types are ignored.
            switch (type){
            
                case 1://banner
               
                    getInstance().hideBannerAd();
                    break;
                    
                default:
                    break;
            }
    
    
           
        });
    }
    
   
    private boolean isGetReward = false;
    private boolean isGetFullVideo = false;
    public static void showAd(String st) {
        
        JSBridge.m_Handler.post(() -> {
            int type=Integer.valueOf(st);
            
            // When ads are not initialized, the game still gets onClose then onfail with the
            // requested type, so its callback flow completes.
            if(MyApplication.getInstance().adInitialized)
            {
                switch (type){
                    case 0://视频
                        getInstance().showRewardVideoAd(type);
                        break;
                    case 3://全屏广告
                        getInstance().showFullScreenAd(type);
                        break;
                    case 2://插屏
                        getInstance().ShowInterstitalAd(type);
                        break;
                    case 1://banner
                        getInstance().showBannerAd();
                        break;
                    
                    default:
                        break;
                }
            }
            else {
                sendMessageTJS("Android233Platform","onClose", st);
                sendMessageTJS("Android233Platform","onfail", st);
            }
            
        });
        
    }
    
    /**
     * Forwards data unchanged to Android233Platform.On233Event on the JS side.
     */
    public  void SendUnlockData(String data) {
        sendMessageTJS("Android233Platform", "On233Event", data);
    }
    /**
     * Builds a JS call such as Android233Platform.onClose('2'). param goes inside single quotes
     * unescaped, so it must not contain a quote or backslash.
     */
    public static void sendMessageTJS(String className,String methodName,String param){
        ConchJNI.RunJS(className + "."+ methodName +"('"+ param +"')");
    }
    
    public void showRewardVideoAd(int type){
        // In test mode the reward is granted at once with onSuccess and no ad is shown.
        if (this.isTest) {
            sendMessageTJS("Android233Platform", "onSuccess", String.valueOf(type));
        }
        else
        {
            LogUtil.log("RM", "load ad ");
            String adId = MyApplication.getInstance().getString(R.string.reward_video_id);
            LogUtil.log("RM", adId);
            // Reset before each show so a reward from an earlier video cannot count for this one;
            // only onAdReward sets it.
            isGetReward = false;
            AdSdk.getInstance().showVideoAd(Integer.parseInt(adId), new AdListener.RewardAdListener() {
                @Override
                public void onAdReward() {
                    LogUtil.log("RM", "reward get reward");
                    isGetReward = true;
                    
                }
    
                @Override
                public void onAdShowFailed(int code, String msg) {
                    // A failed show sends the same onClose then onfail pair as the uninitialized
                    // path.
                    LogUtil.log("RM", "激励广告显示失败:" + "code=" + code + ",msg=" + msg);
                    sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
                    sendMessageTJS("Android233Platform", "onfail", String.valueOf(type));
                    }
    
                @Override
                public void onAdShow() {
                    // The game receives onPause with the type when the video appears on screen.
                    sendMessageTJS("Android233Platform", "onPause", String.valueOf(type));
                    LogUtil.log("RM", "show reward ad success");
    
                }
    
                @Override
                public void onAdClick() {
                    LogUtil.log("RM", "click reward ad");
    
                }
    
                @Override
                public void onAdClose() {
                    // The outcome is decided at close: onClose first, then onSuccess if onAdReward
                    // ran before it, otherwise onfail. Closing type 0 after a reward runs
                    // onClose('0') then onSuccess('0').
                    LogUtil.log("RM", "close reward ad:");
                    sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
                    
                    if (isGetReward) {
                        sendMessageTJS("Android233Platform", "onSuccess", String.valueOf(type));
                    }
                    else {
                        sendMessageTJS("Android233Platform", "onfail", String.valueOf(type));
                    }
                }
    
                @Override
                public void onAdClickSkip() {
                
                        LogUtil.log("RM", "click reward skip");
                    
                    
                }
    
                @Override
                public void onAdClose(Boolean aBoolean) {
                
                }
            });
        }
    }
    public void showFullScreenAd(int type){
        if (this.isTest) {
            return;
        }
        else
        {
            LogUtil.log("RM", "load full ad ");
            String adId = MyApplication.getInstance().getString(R.string.full_screen_video_id);
            LogUtil.log("RM", adId);
            isGetFullVideo = false;
            // Full-screen video uses the same showVideoAd call as rewarded video with its own slot
            // id; the game hears onPause on show and onClose on close or failure, with no
            // onSuccess or onfail.
            AdSdk.getInstance().showVideoAd(Integer.parseInt(adId), new AdListener.RewardAdListener() {
    
                @Override
                public void onAdShowFailed(int code, String msg) {
                    LogUtil.log("RM", "全屏广告显示失败:" + "code=" + code + ",msg=" + msg);
                    sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
                    
                    
                }
                
                @Override
                public void onAdShow() {
                    sendMessageTJS("Android233Platform", "onPause", String.valueOf(type));
                    LogUtil.log("RM", "show fullscreen ad success");
                    
                }
                
                @Override
                public void onAdClick() {
                    LogUtil.log("RM", "click fullscreen ad");
                    
                }
                
                @Override
                public void onAdReward() {
                    LogUtil.log("RM", "fullscreen get reward");
                    isGetFullVideo = true;
                    
                }
                
                @Override
                public void onAdClose() {
                    LogUtil.log("RM", "close fullscreen ad:");
                    sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
                    
                }
    
                @Override
                public void onAdClickSkip() {
                    LogUtil.log("RM", "click skip");
                    
                }
    
                @Override
                public void onAdClose(Boolean aBoolean) {
    
                }
            });
           
        }
    }
    public void ShowInterstitalAd(int type){
        if (this.isTest) {
            return;
        }
        
        LogUtil.log("RM", "load ad ");
        String adId = MyApplication.getInstance().getString(R.string.interstital_id);
        LogUtil.log("RM", adId);
        // Interstitials go through loadInterstitial; the game gets onClose on failure or on close,
        // and no message when the ad is shown.
        AdSdk.getInstance().loadInterstitial(Integer.parseInt(adId), new AdListener() {
            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtil.log("RM", "插屏加载出错!!code=" + code + ",msg=" + msg);
                
                sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
            }
            
            @Override
            public void onAdShow() {
                LogUtil.log("RM", "插屏加载成功!!");
                
            }
            
            @Override
            public void onAdClick() {
                
                
            }
            
            @Override
            public void onAdClose() {
                sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
                
            }
        });
    }
    
    public void showBannerAd(){
        if (this.isTest) {
            return;
        }
        LogUtil.log("RM", "load ad ");
        String adId = MyApplication.getInstance().getString(R.string.banner_id);
        LogUtil.log("RM", adId);
        // Every banner callback is empty, so no banner result ever reaches the game.
        AdSdk.getInstance().showBanner(Integer.parseInt(adId), new AdListener() {
            @Override
            public void onAdShowFailed(int code, String msg) {
            
            }
        
            @Override
            public void onAdShow() {
            
            }
        
            @Override
            public void onAdClick() {
            
            }
        
            @Override
            public void onAdClose() {
            
            }
        });
    }
    public void hideBannerAd(){
        // In test mode banners are neither shown nor hidden.
        if (this.isTest) {
            return;
        }
        
        LogUtil.log("RM", "android hidebanner ");
        AdSdk.getInstance().hideBanner();
    }
}
