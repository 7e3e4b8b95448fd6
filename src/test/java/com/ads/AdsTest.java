/*
 * Drives Android233AdsManager under Robolectric with the stubbed ad SDK and checks the script
 * callbacks it sends. Those callbacks show up as ConchJNI log entries, and banner calls as AdSdk
 * entries. The tests also cover the pre-init failure path, unlock events and vibration. Each test
 * reads the logs only after the main looper has drained.
 */
package com.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Idles the main looper first, so callbacks posted there have logged before the entries are
     * read.
     */
    private static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void appStartInitialisesAdSdk() {
        // Application startup alone must have set the flag, since no ad call is made here.
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).adInitialized);
    }

    @Test
    public void rewardVideoPausesClosesAndSucceeds() {
        // Type "0" is the rewarded video: it reports pause, then close, then success, in that
        // order.
        Android233AdsManager.showAd("0");
        assertEquals(asList("Android233Platform.onPause('0')", "Android233Platform.onClose('0')",
                "Android233Platform.onSuccess('0')"), logs("ConchJNI"));
    }

    @Test
    public void fullScreenVideoAndInterstitialClose() {
        // Type "3" pauses and closes like the video but reports no success. Type "2" only reports
        // close.
        Android233AdsManager.showAd("3");
        Android233AdsManager.showAd("2");
        assertEquals(asList("Android233Platform.onPause('3')", "Android233Platform.onClose('3')",
                "Android233Platform.onClose('2')"), logs("ConchJNI"));
    }

    @Test
    public void bannerShowsAndHides() {
        Android233AdsManager.showAd("1");
        Android233AdsManager.hideAd("1");
        // Type "1" passes ad code 1004 to showBanner. Hiding takes no code.
        assertEquals(asList("showBanner 1004", "hideBanner"), logs("AdSdk"));
    }

    @Test
    public void adsBeforeSdkInitCloseAndFail() {
        // The flag is cleared on the shared application, so the call reports close and then fail,
        // without the pause or success seen after init.
        MyApplication.getInstance().adInitialized = false;
        Android233AdsManager.showAd("2");
        assertEquals(asList("Android233Platform.onClose('2')", "Android233Platform.onfail('2')"),
                logs("ConchJNI"));
    }

    @Test
    public void unlockDataSendsEvent() {
        // The argument is wrapped as the quoted parameter of On233Event.
        Android233AdsManager.getInstance().SendUnlockData("x");
        assertEquals(asList("Android233Platform.On233Event('x')"), logs("ConchJNI"));
    }

    @Test
    public void vibratesForTheGivenTime() {
        // The duration arrives as a string; "50" must become a 50 ms vibration.
        Android233AdsManager.Vibrator("50");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }
}
