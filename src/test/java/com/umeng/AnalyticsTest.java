/*
 * Replaces MobclickAgent with a recording shadow and checks the analytics path. Launching
 * MainActivity sets the bridge and the init flag. Level status strings sent to
 * AndroidUmManager.event then become game-agent level events plus per-level events, and events
 * sent before launch are dropped. Recorded events are read only after the main looper has idled.
 */
package com.umeng;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import demo.JSBridge;
import demo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.RecordingMobclickAgent.class)
public class AnalyticsTest {

    /** Records the events that reach the analytics SDK, as "id" or "id:label or level_status". */
    @Implements(MobclickAgent.class)
    public static class RecordingMobclickAgent {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id) {
            events.add(id);
        }

        @Implementation
        protected static void onEvent(Context context, String id, String label) {
            events.add(id + ":" + label);
        }

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> map) {
            // Keeps only level_status from the map, so a level event reads as "lv_5:0".
            events.add(id + ":" + map.get("level_status"));
        }
    }

    @Before
    public void clearEvents() {
        // Static fields persist across tests in one run, so the activity left by an earlier test
        // is cleared here.
        JSBridge.mMainActivity = null;
        RecordingMobclickAgent.events.clear();
    }

    @Test
    public void launcherSetsBridgeAndStartsAnalytics() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertSame(activity, JSBridge.mMainActivity);
        assertTrue(activity.umSdkInit);
    }

    @Test
    public void levelEventsReachGameAgentAndAnalytics() {
        Robolectric.setupActivity(MainActivity.class);
        // Cleared after launch, so only what the loop sends is compared.
        RecordingMobclickAgent.events.clear();
        // Each entry is "status,level". Status 0, 1 and 2 give start, fail and finish for level 5,
        // each followed by a lv_5 event carrying that status. "3,share" gives the bare "share".
        for (String status : new String[] {"0,5", "1,5", "2,5", "3,share"}) {
            AndroidUmManager.event(status);
        }
        // Events may be posted to the main looper, so it is drained before reading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("level_start:5", "lv_5:0", "level_fail:5", "lv_5:1",
                "level_finish:5", "lv_5:2", "share"), RecordingMobclickAgent.events);
    }

    @Test
    public void eventsBeforeLauncherStartsAreDropped() {
        // No MainActivity has been created, and the bridge activity is null from @Before, so the
        // event must not reach the SDK.
        AndroidUmManager.event("2,5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, RecordingMobclickAgent.events.size());
    }
}
