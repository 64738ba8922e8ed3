/*
 * Hands a notice and its settings unchanged to BBNoticeLauncher, which starts BBActivity from the
 * given activity unless that activity is itself a BBActivity.
 */
package com.recy.sloit;

import android.app.Activity;

import sdc.sdy.sxc.BBNoticeLauncher;

public class BBNoticeUtil {

    public static void showDialog(Activity activity, String title, String content, boolean isExitGame, boolean isOnlyOne,
                                  String confirmText, boolean isShowExitBtn, String exitBtnText) {
        BBNoticeLauncher.startBBActivity(activity, title, content, isExitGame, isOnlyOne, confirmText, isShowExitBtn, exitBtnText);
    }
}
