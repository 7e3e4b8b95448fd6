/*
 * Reports game level progress and custom events to the Umeng analytics SDK. event takes a
 * comma-separated "code,name" string and posts the work to the bridge handler. Once the main
 * activity reports the SDK as initialised, it maps the code to a level start, fail or finish call
 * plus a prefixed custom event, or to a plain custom event. SendCustomEvent attaches the level
 * status and a fixed platform tag as event attributes.
 */
package com.umeng;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import demo.JSBridge;
import demo.MainActivity;

import util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ConchJNI;

public class AndroidUmManager {

    /**
     * 发送友盟的自定义事件
     *
     * @param EventName 事件名称
     * @param level 关卡状态
     */
    public static void SendCustomEvent(String EventName, int level) {
        // The numeric status is stored as text, so level 2 becomes "2", because the attribute map
        // only holds strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put("level_status", level + "");
        map.put("platform", "android_233");
        LogUtil.log("CF", "事件Id=" +EventName + ",状态:" + level);
        MobclickAgent.onEvent(JSBridge.mMainActivity, EventName, map);

    }

    /**
     * The holder defers creating the singleton until getInstance first touches it, and class
     * initialisation creates it once.
     */
    static class UmHolder {
        public static AndroidUmManager androidUmManager = new AndroidUmManager();
    }

    private AndroidUmManager() {
    }

    public static AndroidUmManager getInstance() {
        return UmHolder.androidUmManager;
    }

    /**
     * Expects input such as "2,5", where st[0] is the status code and st[1] the level name;
     * without a comma st[1] throws inside the posted task, and a non-numeric code throws from
     * parseInt.
     */
    public static void event(final String status) {
        // The work runs on the handler's thread, so the caller returns before anything is sent.
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity)JSBridge.mMainActivity;
                // Events that arrive before the SDK is initialised are dropped, not queued.
                if(mainActivity == null || !mainActivity.umSdkInit){
                    return;
                }

                String[] st = status.split(",");
                String lvStatus = st[0];
                String label = "lv_" + st[1];//st[1]是事件名称，自定义事件名统一加上“lv_”前缀

                // For "2,5" this calls finishLevel("5") and sends event "lv_5" with level_status
                // "2"; codes outside 0 to 3 match no case and send nothing.
                switch (Integer.parseInt(lvStatus)) {
                    case 0:
                        UMGameAgent.startLevel(st[1]);
                        LogUtil.log("CF", "统计开始关卡:" + st[1]);
                        SendCustomEvent(label, 0);
                        break;
                    case 1:
                        UMGameAgent.failLevel(st[1]);
                        LogUtil.log("CF", "统计失败关卡:" + st[1]);
                        SendCustomEvent(label, 1);
                        break;
                    case 2:
                        UMGameAgent.finishLevel(st[1]);
                        LogUtil.log("CF", "统计完成关卡:" + st[1]);
                        SendCustomEvent(label, 2);
                        break;
                    case 3:
                        // Code 3 uses st[1] itself as the event id, with no lv_ prefix and no
                        // attributes.
                        MobclickAgent.onEvent(JSBridge.mMainActivity, st[1]);
                        LogUtil.log("CF", "自定义事件:" + st[1]);
                        break;
                }
            }
        });
    }

    private static void sendMessageTJS(String className, String methodName, String status) {
        ConchJNI.RunJS(className + "." + methodName + "('" + status + "')");
    }

}
