package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the analytics SDK's game add-on, which is not served: each level outcome is handed
 * on to MobclickAgent as an event named after the outcome, with the level as its value.
 */
public class UMGameAgent {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void startLevel(String level) {
        MobclickAgent.onEvent(context, "level_start", level);
    }

    public static void failLevel(String level) {
        MobclickAgent.onEvent(context, "level_fail", level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.onEvent(context, "level_finish", level);
    }
}
