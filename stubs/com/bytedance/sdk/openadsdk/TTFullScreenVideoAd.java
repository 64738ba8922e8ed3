/*
 * Stand-in for Toutiao (Pangle) ads' TTFullScreenVideoAd: showing it shows and then closes it, on
 * the main looper, as the ad's own screen would after the call returns.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never reports onVideoComplete, unlike a real video watched through.
                listener.onAdShow();
                listener.onAdClose();
            }
        });
    }
}
