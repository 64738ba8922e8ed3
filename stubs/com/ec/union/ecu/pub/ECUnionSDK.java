/*
 * Stand-in for the EC union ad SDK's ECUnionSDK: holds the platforms of ec_union.json and their
 * entries, and tells every entry of the main activity's events.
 */
package com.ec.union.ecu.pub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.BaseEntry;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ECUnionSDK {

    /** ec_union.json: each platform's name and its init params. */
    static JSONObject config = new JSONObject();
    static final List<BaseEntry> entries = new ArrayList<>();

    /** Creates com.ec.union.(platform in lower case).(clsNm) for each platform that has it. */
    public static Map<String, Object> newPlatformObjects(ClassLoader classLoader, String clsNm) {
        Map<String, Object> objects = new LinkedHashMap<>();
        Iterator<String> platforms = config.keys();
        while (platforms.hasNext()) {
            String platform = platforms.next();
            Class<?> cls = Ut.getCls(classLoader, "com.ec.union." + platform.toLowerCase() + "." + clsNm);
            if (cls == null) {
                continue;
            }
            try {
                objects.put(platform, cls.newInstance());
            } catch (Exception e) {
                Ut.logD("cannot create " + cls.getName() + ": " + e);
            }
        }
        return objects;
    }

    public static void onMainActivityCreate(Activity activity) {
        for (BaseEntry entry : entries) {
            entry.onActivityCreate(activity);
        }
    }

    public static void onStart(Activity activity) {
        for (BaseEntry entry : entries) {
            entry.onStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        for (BaseEntry entry : entries) {
            entry.onRestart(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (BaseEntry entry : entries) {
            entry.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (BaseEntry entry : entries) {
            entry.onPause(activity);
        }
    }

    public static void onStop(Activity activity) {
        for (BaseEntry entry : entries) {
            entry.onStop(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (BaseEntry entry : entries) {
            entry.onDestroy(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (BaseEntry entry : entries) {
            entry.onNewIntent(activity, intent);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (BaseEntry entry : entries) {
            entry.onConfigurationChanged(activity, newConfig);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseEntry entry : entries) {
            entry.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (BaseEntry entry : entries) {
            entry.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
