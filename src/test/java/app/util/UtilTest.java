/*
 * Checks three helpers under Robolectric: string joining in BusinessUtil, whether an intent action
 * resolves to an installed activity, and TaskExecutor running a task on a thread of its own pool.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void joinNeedsBothParts() {
        assertEquals("ab", BusinessUtil.joinIfNotEmpty("a", "b"));
        // If either part is empty or null, the result is the empty string, not the other part.
        assertEquals("", BusinessUtil.joinIfNotEmpty("a", ""));
        assertEquals("", BusinessUtil.joinIfNotEmpty(null, "b"));
    }

    @Test
    public void adActionIsSupportedOnlyWhenAnActivityAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(context, "demo.AdActivity");
        // The component must be known to the package manager before an intent filter can be
        // attached to it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter("com.dxbydh.meta.AD");
        // The filter carries the DEFAULT category as well as the action, so the activity answers
        // an implicit intent for that action.
        filter.addCategory("android.intent.category.DEFAULT");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);

        assertTrue(BusinessUtil.isAdActionSupported("com.dxbydh.meta.AD", context));
        assertFalse(BusinessUtil.isAdActionSupported("com.dxbydh.meta.NONE", context));
        // An empty action matches no filter and counts as unsupported.
        assertFalse(BusinessUtil.isAdActionSupported("", context));
    }

    @Test
    public void executorRunsTaskOnItsPool() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> thread = new AtomicReference<>();
        TaskExecutor.execute(() -> {
            thread.set(Thread.currentThread().getName());
            done.countDown();
        });
        // The wait is bounded at five seconds, so a task that never runs fails the test instead of
        // hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The name prefix shows that the task ran on an executor thread and not on the test
        // thread.
        assertTrue(thread.get().startsWith("Thread # "));
    }
}
