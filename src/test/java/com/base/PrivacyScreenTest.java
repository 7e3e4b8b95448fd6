/*
 * Tests the privacy screen built on PrivacyBaseActivity, using xxhdpi so that density is 3. The
 * tests check the title, the loaded policy URL, the secure immersive window and the title-bar
 * height. They also cover back navigation through web history, teardown on destroy (which blanks
 * the web view and drops queued handler messages), handler delivery, and goActivity's finish
 * choice. Each test gets a fresh activity that has already been through setup.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dxbydh.meta.R;

import demo.MainActivity;
import demo.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class PrivacyScreenTest {

    /** The privacy screen, keeping the last message its handler delivered. */
    public static class HandlingActivity extends PrivacyActivity {
        Message handled;

        @Override
        public void myHandleMessage(Message msg) {
            // Copies the message, because the looper recycles the original once dispatch returns,
            // which would clear its fields before the test reads them.
            handled = Message.obtain(msg);
        }
    }

    /**
     * setup runs create, start and resume, so views and window flags are in place before any test
     * runs.
     */
    private final ActivityController<HandlingActivity> controller =
            Robolectric.buildActivity(HandlingActivity.class).setup();
    private final HandlingActivity activity = controller.get();
    private final WebView webView = activity.findViewById(R.id.privacy_web_view);

    @Test
    public void screenShowsPolicyUnderSecureImmersiveBars() {
        assertEquals("Privacy Policy",
                ((TextView) activity.findViewById(R.id.privacy_title_text)).getText().toString());
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(webView).getLastLoadedUrl());
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // FLAG_SECURE must be set, which keeps the screen out of screenshots and recents
        // thumbnails.
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());
        // Light status and navigation bars over a layout drawn under the status bar.
        assertEquals(8192 | 16 | 1024 | 256,
                activity.getWindow().getDecorView().getSystemUiVisibility());
        // 56 dp at density 3, plus the status bar it is drawn under.
        assertEquals(BaseActivity.getStatusBarHeight(activity) + 168,
                activity.findViewById(R.id.privacy_title_bar).getLayoutParams().height);
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        // While the web view has history, back goes back one page and leaves the activity open.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.privacy_back_btn).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history left, the same button finishes the activity.
        activity.findViewById(R.id.privacy_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyLeavesWebViewBlankAndDropsPendingMessages() {
        // The message is queued but not yet handled when teardown starts.
        activity.mHandler.sendEmptyMessage(7);
        controller.pause().stop().destroy();
        // Idling after destroy would deliver the message if it were still queued; handled staying
        // null shows destroy removed it.
        shadowOf(Looper.getMainLooper()).idle();
        // Destroy loads a blank page before destroying the web view.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(activity.handled);
    }

    @Test
    public void handlerDeliversToTheActivity() {
        activity.mHandler.sendEmptyMessage(7);
        // Nothing is delivered until the main looper is idled; the copy keeps what=7.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.handled);
        assertEquals(7, activity.handled.what);
    }

    @Test
    public void goActivityStartsAndFinishesOnlyWhenAsked() {
        // With both flags false, the target activity starts and the current one stays open.
        activity.goActivity(MainActivity.class, false, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // With both flags true, the start still happens and the current activity finishes.
        activity.goActivity(MainActivity.class, true, true);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
