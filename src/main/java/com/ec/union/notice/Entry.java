/*
 * Plugs a notice dialog into the host app through BaseEntry. onApplicationCreate checks that the
 * class named by Config.MAIN_CLS_NM can be found, copies the display settings from mInitParams
 * into static fields, reports success or failure to mInitListener, and registers lifecycle
 * callbacks when the context is an Application. Once registered, each activity creation stores
 * that activity and posts a message to a main-looper handler. The handler shows the dialog with
 * the init-parameter settings when is_show_notice is true, and otherwise with values from NoticeUt
 * when NoticeUt.isShowNotice says so. The static fields are the state shared by init, the
 * callbacks and the handler, so they must be filled before any message is handled.
 */
package com.ec.union.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.recy.sloit.BBNoticeUtil;

public class Entry extends BaseEntry {

    private static final int SHOW_TAG = 0x01;
    /**
     * A 1 ms delay runs the show on a later pass of the main loop, after the current onCreate
     * callback has returned rather than inside it.
     */
    private static final long SHOW_DELAY = 1;

    /**
     * Set by both the lifecycle callback and onActivityCreate; the handler uses whatever activity
     * is stored when the message runs, not the one that posted it.
     */
    private static Activity mActivity;

    private static boolean isShow = false;
    private static boolean isExitGame = false;
    private static boolean isOnlyOne = false;
    private static boolean isInitCreate = true;

    private static String title;
    private static String content;
    private static String confirm;
    private static boolean isShowExitBtn;
    private static String exitBtnText;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TAG:
                    try {
                        // The init-parameter flag takes priority; NoticeUt is asked only when
                        // is_show_notice was false or missing.
                        if (isShow) {
                            BBNoticeUtil.showDialog(mActivity, title, content, isExitGame, isOnlyOne, confirm, isShowExitBtn, exitBtnText);
                        } else {
                            if (NoticeUt.isShowNotice(mActivity)) {
                                BBNoticeUtil.showDialog(mActivity, NoticeUt.getTitle(mActivity), NoticeUt.getContent(mActivity), NoticeUt.isExitGame(mActivity),
                                        NoticeUt.isOnlyOne(mActivity), NoticeUt.getConfirmText(mActivity), NoticeUt.isShowExitBtn(mActivity),
                                        NoticeUt.getExitBtnText(mActivity));
                            }
                        }
                    } catch (Exception e) {
                        // Failures from the dialog call are printed and dropped, so they don't
                        // propagate out of the main-thread handler.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Ut.logD("ac Name:" + activity.getClass().getName());
            mActivity = activity;
            // Each created activity posts its own message, so showDialog is reached once per
            // activity creation.
            mHandler.sendEmptyMessageDelayed(SHOW_TAG, SHOW_DELAY);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public Entry() {
        this.sdkNm = Config.PLATFORM_NM;
        this.sdkVer = Config.PLATFORM_VER;
        this.sdkPermission = Config.PLATFORM_PERMISSION;
    }

    @Override
    public void onApplicationCreate() {
        // If this lookup yields null, no settings are read and no callbacks are registered.
        if (Ut.getCls(mContext.getClassLoader(), Config.MAIN_CLS_NM) != null) {
            // The boolean settings fall back to false when their keys are missing.
            isShow = mInitParams.optBoolean(Config.IS_SHOW, false);
            isExitGame = mInitParams.optBoolean(Config.IS_EXIT, false);
            isOnlyOne = mInitParams.optBoolean(Config.IS_ONLY_ONE, false);

            title = mInitParams.optString(Config.TITLE);
            content = mInitParams.optString(Config.CONTENT);
            confirm = mInitParams.optString(Config.CONFIRM_TEXT);

            isShowExitBtn = mInitParams.optBoolean(Config.IS_SHOW_EXIT_BTN);
            exitBtnText = mInitParams.optString(Config.EXIT_BTN_TEXT);

            if (mInitListener != null) {
                // The listener hears success before the lifecycle callbacks are registered.
                mInitListener.onSuccess();
            }

            // With any other kind of context no lifecycle callback is registered, so nothing here
            // posts SHOW_TAG.
            if (mContext instanceof Application) {
                ((Application) mContext).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }

        } else {
            if (mInitListener != null) {
                // Failure is reported with code 112 and the MAIN_CLS_NOT_EXIST message.
                mInitListener.onFail(new ECAdError(112, Config.MAIN_CLS_NOT_EXIST));
            }
        }
    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration configuration) {

    }

    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void onApplicationLowMemory(Context context) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears the static NoticeUt.localJsObj when the host activity is destroyed.
        NoticeUt.localJsObj = null;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
