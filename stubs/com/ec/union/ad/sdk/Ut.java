/* Stand-in for the EC union ad SDK's Ut: its log, class lookup and ad visibility tracking. */
package com.ec.union.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ec.union.ecu.spg.tool.EPTool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Ut {

    private static final String TAG = "ECUnionSDK";
    /** The ad type of each posId whose visibility is being tracked. */
    private static final Map<String, String> visuals = new HashMap<>();

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static Class<?> getCls(ClassLoader classLoader, String clsNm) {
        try {
            return Class.forName(clsNm, false, classLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean isStringEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isScreenOriatationLandscape(Context context) {
        return EPTool.isScreenOriatationLandscape(context);
    }

    public static void initVisual(Activity activity, String posId, JSONObject showParam, String adType, View adView) {
        visuals.put(posId, adType);
    }

    public static void startVisual(String posId) {
        logD("visual start: " + posId + " " + visuals.get(posId));
    }

    public static void stopVisual(String posId) {
        visuals.remove(posId);
    }
}
