/*
 * Drives AppActivity through every lifecycle and system callback and checks that each reaches the
 * recorded union SDK entry. The names are compared as sets, so their order and repeats, such as
 * the two pauses and stops, do not matter.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ec.union.ecu.pub.RecordingEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void eachActivityCallbackReachesTheUnionSdkEntries() {
        RecordingEntry entry = RecordingEntry.install();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        // A new intent gives onNewIntent.
        controller.newIntent(new Intent());
        // The current configuration is copied with only the orientation changed, giving
        // onConfigurationChanged.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // An empty permission result is enough to give onRequestPermissionsResult.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        Intent request = new Intent(Intent.ACTION_VIEW);
        activity.startActivityForResult(request, 2);
        // The shadow hands back a result for request code 2, giving onActivityResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // This chain also reaches onRestart and onDestroy, which setup() never calls.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();

        assertEquals(new HashSet<>(Arrays.asList("onActivityCreate", "onStart", "onRestart", "onResume", "onPause",
                "onStop", "onDestroy", "onNewIntent", "onConfigurationChanged", "onActivityResult",
                "onRequestPermissionsResult")), new HashSet<>(entry.calls));
    }
}
