/*
 * install puts a new entry into ECUnionSDK's static entries list. From then on, each overridden
 * callback appends its method name to calls, so a test can assert which events arrived and in what
 * order.
 */
package com.ec.union.ecu.pub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ec.union.ad.sdk.platform.BaseEntry;

import java.util.ArrayList;
import java.util.List;

/** A platform entry that records which of the main activity's events reach it. */
public class RecordingEntry extends BaseEntry {

    /**
     * Kept in order of arrival and never cleared; a repeated event is appended again.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * Each call adds a further entry to the shared list and returns that one.
     */
    public static RecordingEntry install() {
        RecordingEntry entry = new RecordingEntry();
        ECUnionSDK.entries.add(entry);
        return entry;
    }

    @Override public void onActivityCreate(Activity activity) { calls.add("onActivityCreate"); }
    @Override public void onStart(Activity activity) { calls.add("onStart"); }
    @Override public void onRestart(Activity activity) { calls.add("onRestart"); }
    @Override public void onResume(Activity activity) { calls.add("onResume"); }
    @Override public void onPause(Activity activity) { calls.add("onPause"); }
    @Override public void onStop(Activity activity) { calls.add("onStop"); }
    @Override public void onDestroy(Activity activity) { calls.add("onDestroy"); }
    @Override public void onNewIntent(Activity activity, Intent intent) { calls.add("onNewIntent"); }
    @Override public void onConfigurationChanged(Activity activity, Configuration configuration) { calls.add("onConfigurationChanged"); }

    /**
     * Arguments are ignored; only the fact that the call happened is recorded.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }
}
