/*
 * Exercises EPTool's static helpers under Robolectric on the test application: manifest meta-data,
 * asset text, process and device queries, a key-value order store and reflective method lookup.
 * Meta-data is changed by writing into the package info held by the shadow package manager, and
 * EPTool's later reads see the change.
 */
package com.ec.union.ecu.spg.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EPToolTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaces the whole meta-data bundle; null leaves the application with none.
     */
    private void setMetaData(Bundle metaData) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    @Test
    public void metaDataSettings() {
        Bundle metaData = new Bundle();
        metaData.putString("ec_iap_sdk_id", "sdk-1");
        metaData.putInt("ec_iap_channel_id", 123);
        metaData.putString("ec_iap_use_exit_box", "TRUE");
        setMetaData(metaData);
        assertEquals("sdk-1", EPTool.getSdkId(context));
        // An int value comes back as text, so 123 becomes "123", and an absent key gives an empty
        // string.
        assertEquals("123", EPTool.getChannelId(context));
        assertEquals("", EPTool.getAppId(context));
        // "TRUE" counts as true, while "yes" below does not.
        assertTrue(EPTool.isUseExitBox(context));

        // Changes the bundle already installed, with no second setMetaData, so the next read sees
        // the new value.
        metaData.putString("ec_iap_use_exit_box", "yes");
        assertFalse(EPTool.isUseExitBox(context));

        setMetaData(null);
        // With no meta-data, the given default comes back and the exit box is off.
        assertEquals("fallback", EPTool.getMetaDataFromApplication(context, "ec_iap_sdk_id", "fallback"));
        assertFalse(EPTool.isUseExitBox(context));
    }

    @Test
    public void assetText() {
        assertTrue(EPTool.getStringByAssets(context, "ec_union.json", "UTF-8").contains("\"Notice\""));
        // A missing asset or an empty name gives null rather than an exception.
        assertNull(EPTool.getStringByAssets(context, "missing.json", "UTF-8"));
        assertNull(EPTool.getStringByAssets(context, "", "UTF-8"));
    }

    @Test
    public void processAppAndDevice() {
        assertEquals(context.getPackageName(), EPTool.getCurProcessName(context));
        assertTrue(EPTool.isMainProcess(context));
        // Listing one process with this pid but a ":remote" name makes the current process count
        // as not the main one, so the check goes by the name found for this pid.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        remote.pid = Process.myPid();
        remote.processName = context.getPackageName() + ":remote";
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(remote));
        assertFalse(EPTool.isMainProcess(context));

        assertEquals("rsxlc", EPTool.getAppName(context));
        assertNotNull(EPTool.getAndroidID(context));
        assertFalse(EPTool.isScreenOriatationLandscape(context));
        RuntimeEnvironment.setQualifiers("land");
        assertTrue(EPTool.isScreenOriatationLandscape(context));
    }

    @Test
    public void orderCache() {
        assertTrue(EPTool.saveOrder(context, "order-1", "value-1"));
        assertEquals("value-1", EPTool.getOrderValueForKey(context, "order-1"));
        // An empty value reads back as null, like a removed key.
        EPTool.saveOrder(context, "order-2", "");
        assertNull(EPTool.getOrderValueForKey(context, "order-2"));
        EPTool.removeOrder(context, "order-1");
        assertNull(EPTool.getOrderValueForKey(context, "order-1"));
    }

    @Test
    public void methodExists() {
        // The lookup matches exact parameter types, so substring(String) is not found.
        assertTrue(EPTool.isMethodExist(String.class, "substring", int.class));
        assertFalse(EPTool.isMethodExist(String.class, "substring", String.class));
    }
}
