/*
 * Stand-in for the EC union ad SDK's BaseEntry: a platform's plug-in, created by the SDK's
 * Application and told of the application's and the main activity's events.
 */
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public abstract class BaseEntry {

    public String sdkNm;
    public String sdkVer;
    public String[] sdkPermission;

    public Context mContext;
    public JSONObject mInitParams;
    public IECInitListener mInitListener;

    public void onApplicationCreate() {}

    public void onApplicationConfigurationChanged(Context context, Configuration configuration) {}

    public void onApplicationTerminate(Context context) {}

    public void onApplicationLowMemory(Context context) {}

    public void onActivityCreate(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onStart(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onNewIntent(Activity activity, Intent intent) {}

    public void onConfigurationChanged(Activity activity, Configuration configuration) {}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
}
