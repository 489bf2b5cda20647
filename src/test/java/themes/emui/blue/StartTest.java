/*
 * Checks the launcher screen's handoff: AppFlow starts it and lets its delay pass. The splash must
 * be an ActivitySplash with its action bar hidden, start ActivityMain, and finish itself.
 */
package themes.emui.blue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainAfterItsDelayAndLeavesTheBackStack() {
        Activity splash = AppFlow.launch();
        assertTrue(splash instanceof ActivitySplash);
        // The splash runs without a visible action bar.
        assertFalse(((ActivitySplash) splash).getSupportActionBar().isShowing());
        AppFlow.follow(splash, ActivityMain.class);
        // Finishing keeps the splash out of the back stack, so back from the main screen does not
        // return to it.
        assertTrue(splash.isFinishing());
    }
}
