/*
 * Stand-in for the EC union ad SDK's ECSplashMgr: no ad server is reached. The splash is ready,
 * shows and is dismissed on the main looper, over the activity that asked for it.
 */
package com.ec.union.ad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.IECAdListener;

public class ECSplashMgr {

    private static final ECSplashMgr instance = new ECSplashMgr();

    private IECAdListener listener;

    public static ECSplashMgr getInstance() {
        return instance;
    }

    public void createSplash(IECAdListener listener) {
        this.listener = listener;
    }

    /** The splash shows over the open activity, so there is no other one to open after it. */
    public void setSplashEntryClsNm(String clsNm) {
        Ut.logD("splash entry: " + clsNm);
    }

    public void showSplash(String posId) {
        final IECAdListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
                listener.onAdDismissed();
            }
        });
    }
}
