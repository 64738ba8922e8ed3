/*
 * Wraps the SDK's full-screen video ad as an interstitial behind IECAd, forwarding its load, show,
 * click and close events to the caller's IECAdListener. There are two paths: load() marks the
 * instance and fetches an ad that a later show() displays once ready, while show() with no prior
 * load fetches the ad and displays it as soon as its video is cached. The fields
 * mFullScreenVideoAd, isReady and isRunLoad are shared between these methods and the SDK callbacks
 * created in loadAd.
 */
package com.ec.union.toutiaoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;

/**
 * 插屏广告.
 */
public class Interstitial implements IECAd {

    /**
     * Holds the ad from onFullScreenVideoAdLoad until it is shown, then is set to null so one ad
     * is displayed only once.
     */
    private TTFullScreenVideoAd mFullScreenVideoAd;
    /**
     * Becomes true only when the video is cached; set false again on error, on a null ad, on show
     * and in onAdShow.
     */
    private boolean isReady;
    // 是否来之load接口.
    private boolean isRunLoad;

    @Override
    public void show(final Activity activity, final ViewGroup container,
                     final String posId, final JSONObject showParam,
                     final IECAdListener adListener) {

        // Nothing in this class resets isRunLoad, so after one load() call every later show() only
        // displays an ad and never starts a new request.
        if (isRunLoad) {
            if (isReady) {
                mFullScreenVideoAd.showFullScreenVideoAd(activity);
                // Clearing the ad and the flag here keeps a second show() from displaying the same
                // ad again.
                mFullScreenVideoAd = null;
                isReady = false;

            } else {
                if (adListener != null) {
                    adListener.onAdFailed(new ECAdError("插屏还没准备好。"));
                }
            }

        } else {
            // In this path onFullScreenVideoCached displays the ad itself, because isRunLoad is
            // false.
            loadAd(activity, container, posId, showParam, adListener);
        }
    }

    @Override
    public void load(final Activity activity,
                     final ViewGroup container,
                     final String posId,
                     final JSONObject showParam,
                     final IECAdListener adListener) {
        this.isRunLoad = true;// 标识是load加载接口。
        loadAd(activity, container, posId, showParam, adListener);
    }

    private void loadAd(final Activity activity, final ViewGroup container,
                        final String posId, final JSONObject showParam,
                        final IECAdListener adListener) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Both sizes default to 500 and are parsed only when both strings are non-empty, so
        // passing only a width still gives 500 by 500.
        float expressViewWidth = 500;
        float expressViewHeight;
        try {
            String expressViewWidthStr = showParam.optString("expressViewWidth");
            String expressViewHeightStr = showParam.optString("expressViewHeight");

            if (Ut.isStringEmpty(expressViewWidthStr)
                    || Ut.isStringEmpty(expressViewHeightStr)) {
                expressViewWidth = 500;
                expressViewHeight = 500;
            } else {
                expressViewWidth = Float.parseFloat(expressViewWidthStr);
                expressViewHeight = Float.parseFloat(expressViewHeightStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure, or a null showParam, lands here, and width keeps whatever value it
            // already had, so "320" and "abc" give 320 by 500.
            expressViewHeight = 500;
        }

        int orientation;
        // The requested orientation follows the activity's current orientation, checked once at
        // request time.
        if (Ut.isScreenOriatationLandscape(activity)) {
            orientation = TTAdConstant.HORIZONTAL;
        } else {
            orientation = TTAdConstant.VERTICAL;
        }

        // 创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setOrientation(orientation)
                .build();
        // 请求广告
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed request leaves any earlier mFullScreenVideoAd in place but reports the
                // ad as not ready.
                isReady = false;

                if (adListener != null) {
                    adListener.onAdFailed(new ECAdError(code, message));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The SDK can report a load with no ad, and this is reported to the caller as a
                // failure.
                if (ad == null) {
                    isReady = false;

                    if (adListener != null) {
                        adListener.onAdFailed(new ECAdError("ttFullScreenVideoAd is null."));
                    }
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Once the ad is on screen it is no longer counted as ready, so isReady()
                        // is false during display.
                        isReady = false;

                        if (adListener != null) {
                            adListener.onAdShow();
                        }

                        // Visual tracking starts for this posId when the ad appears and is stopped
                        // in onAdClose for the same posId.
                        Ut.initVisual(activity, posId, showParam, ECAdType.INTERSTITIAL.getAdType(), null);
                        Ut.startVisual(posId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Ut.stopVisual(posId);

                        if (adListener != null) {
                            adListener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The ad is stored here but is not reported ready until onFullScreenVideoCached.
                mFullScreenVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                // Readiness is tied to the cached video, not to the earlier load callback.
                isReady = true;

                if (adListener != null) {
                    adListener.onAdReady();
                }

                if (!isRunLoad) {// 非load接口，准备好全屏视频，立即显示。
                    // Posting to the main looper makes the show run on the main thread whichever
                    // thread delivers this callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The ad may already have been shown and cleared before this posted
                            // task runs, so it is checked again here.
                            if (mFullScreenVideoAd != null) {
                                mFullScreenVideoAd.showFullScreenVideoAd(activity);
                                mFullScreenVideoAd = null;
                                isReady = false;
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // This reports the flag that only onFullScreenVideoCached sets to true.
        return isReady;
    }

    /**
     * This hook and the lifecycle hooks below do nothing, so display is driven only by show() and
     * the SDK callbacks set up in loadAd.
     */
    @Override
    public void setVisibility(boolean isVisibility) {

    }

    @Override
    public void onStart(Activity activity) {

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
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    /**
     * The scene description is ignored, and entering a scenario does not load or show anything.
     */
    @Override
    public void entryAdScenario(String sceneDesc) {

    }
}
