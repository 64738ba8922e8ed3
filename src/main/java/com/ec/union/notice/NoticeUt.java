/*
 * Answers notice settings from a JSON asset that is parsed once and then kept in a static cache.
 * Each getter reads the asset's data object through getData and falls back to false or an empty
 * string when its key is absent.
 */
package com.ec.union.notice;

import android.content.Context;

import com.ec.union.ecu.spg.tool.EPTool;

import org.json.JSONObject;

/**
 * Reads the notice settings from the asset ec_notice.json, under Config.DATA. A missing or bad
 * file means no notice.
 */
public class NoticeUt {

    private static final String NOTICE_FILE = "ec_notice.json";

    /**
     * The parsed file, cached until Entry.onDestroy clears it.
     */
    static JSONObject localJsObj;

    /**
     * A failed read or parse is printed and not cached, so every later call tries the asset again,
     * and each call answers with the defaults.
     */
    private static JSONObject getData(Context context) {
        if (localJsObj == null) {
            try {
                localJsObj = new JSONObject(EPTool.getStringByAssets(context, NOTICE_FILE, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return new JSONObject();
            }
        }
        // A file without a data object, such as {}, gives the same defaults as a missing file.
        JSONObject data = localJsObj.optJSONObject(Config.DATA);
        return data != null ? data : new JSONObject();
    }

    public static boolean isShowNotice(Context context) {
        return getData(context).optBoolean(Config.IS_SHOW, false);
    }

    public static boolean isExitGame(Context context) {
        return getData(context).optBoolean(Config.IS_EXIT, false);
    }

    public static boolean isOnlyOne(Context context) {
        return getData(context).optBoolean(Config.IS_ONLY_ONE, false);
    }

    public static boolean isShowExitBtn(Context context) {
        return getData(context).optBoolean(Config.IS_SHOW_EXIT_BTN, false);
    }

    public static String getTitle(Context context) {
        return getData(context).optString(Config.TITLE, "");
    }

    public static String getContent(Context context) {
        return getData(context).optString(Config.CONTENT, "");
    }

    public static String getConfirmText(Context context) {
        return getData(context).optString(Config.CONFIRM_TEXT, "");
    }

    public static String getExitBtnText(Context context) {
        return getData(context).optString(Config.EXIT_BTN_TEXT, "");
    }
}
