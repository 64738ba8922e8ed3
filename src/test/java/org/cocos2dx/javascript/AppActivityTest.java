/*
 * Tests that creating AppActivity builds a game frame of three children and tells the union SDK
 * entry of onActivityCreate. Once the activity is started and shown, the frame is down to two
 * children, each video ad has been preloaded once, and no script has been sent.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.ec.union.ecu.pub.RecordingEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startSetsUpAdsAndCoversTheGameUntilTheSplashEnds() {
        // entry.calls is read below to see which activity events reached the entry.
        RecordingEntry entry = RecordingEntry.install();
        // Only create() runs here, so the frame is counted before start and resume.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        FrameLayout frame = Game.frame(controller.get());
        // The three children are the banner container, the native container and the splash cover.
        assertEquals(3, frame.getChildCount());
        assertTrue(entry.calls.contains("onActivityCreate"));

        controller.start().resume().visible();
        // The splash cover has been taken out, leaving the two ad containers.
        assertEquals(2, frame.getChildCount());
        // Both videos were preloaded with index -2, which the script never hears of.
        assertEquals(1, Game.count("AdClass", "rewardVideo onAdReady"));
        assertEquals(1, Game.count("AdClass", "fullVideo onAdReady"));
        assertEquals(Collections.emptyList(), Game.scripts());
    }
}
