/*
 * Stores the running Application in a static field as soon as it is created, then starts the ad
 * SDK with the key read from string resources and reports the outcome through the listener
 * callbacks.
 */
package com.application;

import android.app.Application;

import ads.api.AdInitListener;

import com.dxbydh.meta.R;

import util.LogUtil;

import adsdk.AdSdk;

public class MyApplication extends Application {
    private static MyApplication instance;
    public boolean adInitialized = false;



    private void initAd() {
        String adKey = getString(R.string.app_key);
        LogUtil.log("CF", "onCreate: 开始应用程序");
        LogUtil.log("RM", "init success");
        AdSdk.getInstance().init(MyApplication.getInstance(), adKey, new AdInitListener() {
            @Override
            public void onInitSuccess() {
                LogUtil.log("CF", "初始化233广告成功");
                // Set only on success, so this flag stays false after onInitFailed or while init is
                // still pending.
                adInitialized = true;
            }

            @Override
            public void onInitFailed(int code, String msg) {
                LogUtil.log("CF", "初始化233广告失败->code=" + code + " msg=" + msg);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initAd, which hands getInstance() to the SDK; with the two lines
        // swapped the SDK would get null.
        instance = this;

        initAd();
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
