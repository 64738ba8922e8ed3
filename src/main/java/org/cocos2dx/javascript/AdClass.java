/*
 * Wraps an ad SDK for a Cocos2d-x JavaScript game. It places banner and native-ad containers in
 * the game's FrameLayout and creates one ECAd per ad type, each with a listener. Video outcomes go
 * back to script as wwhd.javaCallJs(index, code) on the GL thread. Callers must use the
 * two-argument constructor and then initAd before any show, hide or load method, because those
 * methods use the ECAd objects that initAd creates. Reward video and full video each keep their
 * own pending call index, which is reported once and then reset to -1. loadSplash covers the
 * screen with a white page until the splash ad is dismissed or fails.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.api.ECSplashMgr;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.ks.rsxlc.R;

import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdClass {

    private static final String TAG = "AdClass";
    final String IDApp = "YOUR_APP_ID";
    /**
     * Placement identifiers handed to loadAd, showAd or showSplash for the matching ad type.
     */
    final String IDBanner = "YOUR_BANNER_ID";
    final String IDFull = "YOUR_FULL_VIDEO_ID";
    final String IDReward = "YOUR_REWARD_VIDEO_ID";
    final String IDNative = "YOUR_NATIVE_ID";
    final String IDInter = "YOUR_INTERSTITIAL_ID";
    final String IDSplash = "YOUR_SPLASH_ID";
    private static final boolean bLimit = false;

    private static long TIME_BANNER = 30000L;
    private long tsBanner = 0;

    private Activity instance;
    private FrameLayout mFrameLayout;

    private Timer timerBanner = null;

    private int bannerWidth;
    private int bannerHeight;
    private int nativeWidth;
    private int nativeHeight;
    private long startTime = 0;

    private boolean mHasShowDownloadActive = false;

    /**
     * Layout params of the native container, kept after initAd has sized and positioned it at the
     * bottom of the screen.
     */
    FrameLayout.LayoutParams lopNative;

    private ECAd nativeAd;
    private ECAd bannerAd;
    private ECAd interAd;
    private ECAd rewardAd;
    private ECAd fullAd;
    private FrameLayout mBannerContainer;
    private FrameLayout mNativeContainer;
    private boolean bAdInit;
    private FrameLayout mSplashContainer;
    private Context mContext;
    private boolean bShowBanner;
    private boolean bShowNative;
    /**
     * Script-side call index waiting for a reward-video result. Any negative value means nothing
     * is pending, so onVideoCallback sends nothing.
     */
    private int nVideoCallIndex;
    /**
     * Same role as nVideoCallIndex but for the full-screen video, so results from the two video
     * types never clear each other's pending call.
     */
    private int nVideoCallIndex_;
    private int screenWidth;
    private int screenHeight;
    private float screenDensity;

    AdClass() {
    }

    /**
     * Reads the real display metrics, which include the system bar areas, so the container sizes
     * computed in initAd and loadSplash use the full physical pixel size of the screen.
     */
    AdClass(Activity instance, FrameLayout mFrameLayout) {
        this.instance = instance;
        this.mFrameLayout = mFrameLayout;
        DisplayMetrics metrics = new DisplayMetrics();
        this.instance.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
    }

    public void loadVideo(int nPlaceID, boolean bFull) {
        loadVideoAd(nPlaceID, bFull);
    }

    public void showVideo(int nCallIndex) {
        showVideoAd(nCallIndex);
    }

    /**
     * Builds the containers only while mBannerContainer is null and creates each ECAd only while
     * its field is null. A repeated call therefore reuses the existing objects, then preloads both
     * video types again.
     */
    public void initAd(boolean bMobile)
    {
        if (bAdInit) {
            return;
        }

        if (mBannerContainer == null) {
            mBannerContainer = new FrameLayout(instance);
            mBannerContainer.setVisibility(View.GONE);

            bannerWidth = screenWidth;

            // Banner height keeps a 750:220 ratio to the screen width. For example, 1080 px wide
            // gives (1080/750)*220 = 316.8, truncated to 316.
            bannerHeight = (int)((screenWidth / 750.0f) * 220.0f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
            layoutParams.leftMargin = 0;
            // Pulls the banner up by 80% of its height, the same 0.8 factor as the scale below.
            // With height 316 that is 252, so the top margin is screenHeight - 252.
            layoutParams.topMargin = screenHeight - (int)(bannerHeight * 0.8f);

            mFrameLayout.addView(mBannerContainer,layoutParams);
            // Scaling uses the view's default pivot at its centre, so the banner shrinks toward
            // its middle, not toward the top-left corner.
            mBannerContainer.setScaleX(0.8f);
            mBannerContainer.setScaleY(0.8f);

            {
                nativeWidth = screenWidth;

                // Native height keeps a 750:600 ratio. At 1080 px wide that gives 864, and the top
                // margin of screenHeight - 864 puts the container's bottom edge at the screen
                // bottom.
                nativeHeight = (int)((screenWidth / 750.0f) * 600.0f);
                mNativeContainer = new FrameLayout(instance);

                FrameLayout.LayoutParams layoutParamsN = new FrameLayout.LayoutParams(nativeWidth, nativeHeight);
                layoutParamsN.leftMargin = 0;
                layoutParamsN.topMargin = screenHeight - nativeHeight;

                mFrameLayout.addView(mNativeContainer,layoutParamsN);

                mNativeContainer.setBackgroundColor(Color.TRANSPARENT);

                lopNative = layoutParamsN;

                // Shrinks the native area to about 93% around its centre, leaving a small margin
                // on each side.
                mNativeContainer.setScaleX(0.93333333333333f);
                mNativeContainer.setScaleY(0.93333333333333f);
            }
        }

        // Registers the main activity with the SDK before any of the ad objects below are built.
        ECUnionSDK.onMainActivityCreate(instance);

        if (bannerAd == null) {
            bannerAd = new ECAd(instance, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError ecError) {
                    Log.i(TAG, "banner onAdFailed: " + ecError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");

                    // Applies the current bShowBanner flag when the banner becomes ready, so a
                    // banner that finishes loading after hideBanner stays hidden.
                    bannerAd.setVisibility(bShowBanner);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, ECAdType.BANNER);
        }

        if (interAd == null) {
            interAd = new ECAd(instance, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError ecError) {
                    Log.i(TAG, "interstitial onAdFailed: " + ecError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, ECAdType.INTERSTITIAL);
        }

        if (rewardAd == null) {
            rewardAd = new ECAd(instance, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    // The game's background music is muted while a video plays (ctrlBgm(0)). It is
                    // unmuted in onAdReward (ctrlBgm(1)) and again when the video closes.
                    ctrlBgm(0);
                }

                @Override
                public void onAdFailed(ECAdError ecError) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + ecError.toString());
                    // A failure answers -1 to the pending reward caller, if there is one, and
                    // onVideoCallback then clears the index.
                    onVideoCallback(-1);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // A video closed before its reward answers -1. Each dismissal starts loading
                    // the next reward video, so a later showVideoAd can find it ready.
                    onVideoCallback(-1);
                    ctrlBgm(1);
                    if(rewardAd!=null)
                        rewardAd.loadAd(IDReward);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    // Reports 1 and clears the index. If the reward arrives before the dismissal,
                    // the later onAdDismissed finds the index at -1 and sends no -1.
                    onVideoCallback(1);
                    ctrlBgm(1);
                }
            }, ECAdType.REWARDVIDEO);
        }

        if (fullAd == null) {
            fullAd = new ECAd(instance, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                    ctrlBgm(0);
                }

                @Override
                public void onAdFailed(ECAdError ecError) {
                    Log.i(TAG, "fullVideo onAdFailed: " + ecError.toString());
                    // Full-video events mirror the reward-video listener but go through
                    // onVideoCallback_ and nVideoCallIndex_.
                    onVideoCallback_(-1);
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    onVideoCallback_(-1);
                    ctrlBgm(1);
                    // Starts loading the next full video after each dismissal, so a later
                    // showVideo_ can find one ready.
                    if(fullAd!=null)
                        fullAd.loadAd(IDFull);
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "fullVideo onAdReward");
                    onVideoCallback_(1);
                    ctrlBgm(1);
                }
            }, ECAdType.FULLVIDEO);
        }

        if (nativeAd == null) {
            nativeAd = new ECAd(instance, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");

                    // Applies bShowNative when the feed ad becomes ready, so hideNative called
                    // during loading keeps it hidden.
                    nativeAd.setVisibility(bShowNative);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");

                    // A dismissed feed ad is reloaded at once so that showNative has a fresh one
                    // to show.
                    if(nativeAd!=null)
                    {
                        nativeAd.loadAd(IDNative);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, ECAdType.FEED);
        }

        // preload both video types without playing
        showVideoAd(-2);
        // Both calls pass -2, which forces a load. Because -2 is negative, the code-2 callbacks
        // inside them send nothing to script.
        showVideo_(-2);
    }

    /**
     * The flag is set before showAd so that the banner listener's onAdReady makes the banner
     * visible.
     */
    public void loadBanner()
    {
        bShowBanner = true;

        bannerAd.showAd(IDBanner);
    }

    /**
     * The flag is cleared first so a banner becoming ready later is hidden too. The container
     * change is posted to the UI thread because Android views may only be changed there.
     */
    public void hideBanner(){
        bShowBanner= false;
        if(mBannerContainer==null)
            return;
        bannerAd.setVisibility(false);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Like hideBanner, but also removes the banner's child views from the container.
     */
    public void removeBanner(){
        bShowBanner = false;
        if(mBannerContainer==null)
            return;
        bannerAd.setVisibility(false);
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mBannerContainer!=null)
                    mBannerContainer.removeAllViews();

                mBannerContainer.setVisibility(View.GONE);

            }
        });
    }

    public void loadVideoAd(int index, boolean bFull)
    {
        rewardAd.loadAd(IDReward);
    }

    /**
     * Example: index 5 while no video is ready starts a load and sends wwhd.javaCallJs(5,2). When
     * a video is ready it plays, and the listener later reports 1 or -1 for index 5. Index -2
     * always just loads.
     */
    public void showVideoAd(int nCallIndex) {

        nVideoCallIndex = nCallIndex;

        if(!rewardAd.isReady()||nCallIndex==-2)
        {
            loadVideoAd(nCallIndex,false);
            onVideoCallback(2);
            return;
        }

        playVideoAd();
    }

    /**
     * Shows without checking readiness or setting the index, so any result goes to whatever index
     * is already pending.
     */
    public void playVideoAd()
    {
        rewardAd.showAd(IDReward);
    }

    /**
     * Builds the script string before the index is reset, so the posted runnable still carries the
     * old value. It runs on the GL thread, where the Cocos JavaScript engine runs. Example: index
     * 3 and code 1 give "wwhd.javaCallJs(3,1);".
     */
    private void onVideoCallback(final int nCode)
    {
        if (nVideoCallIndex < 0) {
            return;
        }
        final String script = "wwhd.javaCallJs("+nVideoCallIndex+","+nCode+");";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
        nVideoCallIndex = -1;
    }

    private void toast(final String str) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadVideo_()
    {
        fullAd.loadAd(IDFull);
    }

    /**
     * Same flow as showVideoAd for the full-screen video. When no video is ready, or the index is
     * -2, it loads and reports code 2 instead of playing.
     */
    public void showVideo_(int nCallIndex) {

        nVideoCallIndex_ = nCallIndex;

        if(!fullAd.isReady()||nCallIndex==-2)
        {
            loadVideo_();
            onVideoCallback_(2);
            return;
        }

        fullAd.showAd(IDFull);
    }

    /**
     * Mirror of onVideoCallback that reads and resets nVideoCallIndex_.
     */
    private void onVideoCallback_(final int nCode)
    {
        if (nVideoCallIndex_ < 0) {
            return;
        }
        final String script = "wwhd.javaCallJs("+nVideoCallIndex_+","+nCode+");";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
        nVideoCallIndex_ = -1;
    }

    /**
     * Time in milliseconds of the last native showAd request. Its initial 0 makes the first
     * showNative always request an ad.
     */
    private long tsNative = 0;
    /**
     * When the interstitial is not ready, this only starts a load, so the caller must call
     * showInter again later to display it.
     */
    public void showInter(){
        if(interAd.isReady())
        {
            interAd.showAd(IDInter);
        }
        else {
            interAd.loadAd(IDInter);
        }
    }

    /**
     * Requests a new native ad at most once every 20000 ms and only toggles visibility in between.
     * With tsNative = 100000, a call at 115000 (15000 elapsed) just shows the current ad, while a
     * call at 121000 requests a new one and stores 121000.
     */
    public void showNative(){
        bShowNative = true;

        long tsNow = System.currentTimeMillis();
        if (tsNow - tsNative > 20000L) {
            tsNative = tsNow;

            nativeAd.showAd(IDNative);
        } else {
            nativeAd.setVisibility(true);
        }
    }

    /**
     * Only hides the feed ad. Clearing the flag also keeps it hidden if a pending load becomes
     * ready afterwards.
     */
    public void hideNative()
    {
        bShowNative = false;
        nativeAd.setVisibility(false);
    }

    /**
     * Posts to the GL thread so the script call runs on the thread where the Cocos JavaScript
     * engine runs.
     */
    private void ctrlBgm(final int nPlay)
    {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // nPlay is passed to wwhd.ctrlBgm as-is: 0 when a video starts and 1 after a
                // reward or when the video closes.
                Cocos2dxJavascriptJavaBridge.evalString("wwhd.ctrlBgm("+nPlay+");");
            }
        });
    }

    /**
     * These lifecycle hooks pass activity events on to ECUnionSDK with the stored activity. The
     * SDK only receives an event when the host activity calls the matching hook.
     */
    public void onResume() {
        ECUnionSDK.onResume(instance);
    }

    public void onPause() {
        ECUnionSDK.onPause(instance);
    }

    public void onDestroy() {
        ECUnionSDK.onDestroy(instance);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ECUnionSDK.onActivityResult(instance, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        ECUnionSDK.onNewIntent(instance, intent);
    }

    public void onRestart() {
        ECUnionSDK.onRestart(instance);
    }

    public void onStop() {
        ECUnionSDK.onStop(instance);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ECUnionSDK.onConfigurationChanged(instance, newConfig);
    }

    public void onStart()
    {
        ECUnionSDK.onStart(instance);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ECUnionSDK.onRequestPermissionsResult(instance, requestCode, permissions, grantResults);
    }

    /**
     * Example for a 1080 x 2340 screen: a 270 x 270 icon at left 405 and top 950, the loading text
     * at top 1250, and the 300 px tip block at top 1940. After that, ECSplashMgr is asked to show
     * the splash over this cover.
     */
    public void loadSplash()
    {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);

        mSplashContainer = new FrameLayout(instance);
        mSplashContainer.setBackgroundColor(Color.WHITE);
        mFrameLayout.addView(mSplashContainer, layoutParams);

        FrameLayout.LayoutParams layoutParamsIcon = new FrameLayout.LayoutParams(screenWidth/4, screenWidth/4);
        layoutParamsIcon.leftMargin = (screenWidth-screenWidth/4)/2;
        layoutParamsIcon.topMargin = screenHeight/2-220;
        ImageView client_icon = new ImageView(instance);
        client_icon.setImageResource(R.mipmap.ic_launcher);
        mSplashContainer.addView(client_icon, layoutParamsIcon);

        FrameLayout.LayoutParams layoutParamsTextShow = new FrameLayout.LayoutParams(screenWidth, 50);
        layoutParamsTextShow.topMargin = screenHeight/2-200+screenWidth/4+10;
        TextView loadTextView = new TextView(instance);
        loadTextView.setText("游戏启动中...");
        loadTextView.setTextColor(Color.BLACK);
        loadTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mSplashContainer.addView(loadTextView, layoutParamsTextShow);

        FrameLayout.LayoutParams layoutParamsTip = new FrameLayout.LayoutParams(screenWidth, 300);
        layoutParamsTip.topMargin = screenHeight-400;
        TextView tipTextView = new TextView(instance);
        tipTextView.setText("抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。");
        tipTextView.setTextColor(Color.BLACK);
        tipTextView.setTextSize(18.0F);
        tipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mSplashContainer.addView(tipTextView, layoutParamsTip);


        // The cover leaves the game once the splash ends, whether it was dismissed or failed.
        final Runnable endSplashTask = new Runnable() {
            @Override
            public void run() {
                endSplash();
            }
        };
        ECSplashMgr.getInstance().createSplash(new IECAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(ECAdError error) {
                Log.i(TAG, "splash onAdFailed: " + error.toString());
                instance.runOnUiThread(endSplashTask);
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
                instance.runOnUiThread(endSplashTask);
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        });

        // Names AppActivity as the splash entry class for ECSplashMgr.
        ECSplashMgr.getInstance().setSplashEntryClsNm(AppActivity.class.getName());

        ECSplashMgr.getInstance().showSplash(IDSplash);
    }

    /**
     * Called on the UI thread through endSplashTask. It removes the white cover and drops the
     * reference to it.
     */
    private void endSplash()
    {
        mFrameLayout.removeView(mSplashContainer);
        mSplashContainer = null;
    }
}
