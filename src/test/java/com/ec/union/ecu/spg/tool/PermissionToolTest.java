/*
 * Drives PermissionTool on a Robolectric activity and collects each listener outcome in results,
 * in order. One case has the permission already granted, which succeeds without any request. The
 * other has a missing permission, and its request and later results show which callbacks the tool
 * answers and which it ignores.
 */
package com.ec.union.ecu.spg.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionToolTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();

    /**
     * Every tool built here reports into the same results list, as "success" or "fail".
     */
    private PermissionTool tool(String... permissions) {
        PermissionTool tool = new PermissionTool(activity, permissions);
        tool.setOnApplyPermissionListener(new OnApplyPermissionListener() {
            @Override
            public void onPermissionReqSuccess() {
                results.add("success");
            }

            @Override
            public void onPermissionReqFail() {
                results.add("fail");
            }
        });
        return tool;
    }

    @Test
    public void allGrantedSucceedsAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tool(Manifest.permission.CAMERA).applyPermissions();
        assertEquals(Collections.singletonList("success"), results);
        // No request reaches the activity when everything is already granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsRequestedAndTheResultReported() {
        PermissionTool tool = tool(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        tool.applyPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(45540, request.requestCode);
        // READ_PHONE_STATE is not asked for from Android Q on.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // Nothing is reported until a result comes back.
        assertEquals(Collections.emptyList(), results);

        // The tool's own request code with a denied result (-1) reports failure.
        tool.onRequestPermissionsResult(45540, request.requestedPermissions, new int[] {-1});
        // A different request code is ignored even with a granted result, and so is an activity
        // result with an unknown code.
        tool.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {0});
        tool.onActivityResult(1, Activity.RESULT_OK, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tool.onRequestPermissionsResult(45540, request.requestedPermissions, new int[] {0});
        // An activity result with request code 54321 reports success here, with the permission
        // granted by then.
        tool.onActivityResult(54321, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("fail", "success", "success"), results);
    }
}
