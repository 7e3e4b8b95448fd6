/*
 * Checks that the Id aliases resolve to resources with the expected entry names.
 */
package ui.ids;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdTest {

    @Test
    public void aliasesNameTheSupportLibraryIds() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // getResourceEntryName returns the bare name, without package or type, so this checks
        // which id the alias holds.
        assertEquals("title", resources.getResourceEntryName(Id.title));
        assertEquals("action_container", resources.getResourceEntryName(Id.action_container));
        assertEquals("tag_unhandled_key_listeners",
                resources.getResourceEntryName(Id.tag_unhandled_key_listeners));
    }
}
