/*
 * Tests AdClass through AppActivity's static calls and reads the outcome from the Game helper.
 * Game gives the scripts run in the engine, each check seeing only those since the previous check,
 * and counts of messages under a tag. Private ads are reached by field name through reflection.
 * Video checks follow failure, loading and reward in turn; banner and native checks follow their
 * ECAd's visibility and the views in the engine's frame.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ec.union.ad.sdk.api.ECAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.IntConsumer;

@RunWith(RobolectricTestRunner.class)
public class AdClassTest {

    @Test
    public void rewardVideoAnswersFailureLoadingAndReward() throws Exception {
        checkVideo(AppActivity::showVideo, "rewardAd");
    }

    @Test
    public void fullScreenVideoAnswersFailureLoadingAndReward() throws Exception {
        checkVideo(AppActivity::showVideo_, "fullAd");
    }

    /**
     * Started offline, so the preload fails; then the video answers each way, and a video closed
     * before its reward answers failure and gives the music back.
     */
    private void checkVideo(IntConsumer showVideo, String adName) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The current network is kept so it can be put back, then cleared so the game starts
        // offline and its video preload fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppActivity activity = Game.start();

        showVideo.accept(3);
        // The second argument is -1: the script hears of failure for call index 3.
        assertEquals(Collections.singletonList("wwhd.javaCallJs(3,-1);"), Game.scripts());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        showVideo.accept(4);
        // Back online, a show answers 2, loading, instead of playing.
        assertEquals(Collections.singletonList("wwhd.javaCallJs(4,2);"), Game.scripts());

        showVideo.accept(5);
        // The music is muted for the video, then reward 1 is answered and the music is turned back
        // on, twice here.
        assertEquals(Arrays.asList("wwhd.ctrlBgm(0);", "wwhd.javaCallJs(5,1);", "wwhd.ctrlBgm(1);", "wwhd.ctrlBgm(1);"), Game.scripts());

        // With the video set to close before its reward, the script hears -1 and the music comes
        // back once.
        ad(activity, adName).closeVideosBeforeReward();
        showVideo.accept(6);
        assertEquals(Arrays.asList("wwhd.ctrlBgm(0);", "wwhd.javaCallJs(6,-1);", "wwhd.ctrlBgm(1);"), Game.scripts());
    }

    @Test
    public void interstitialLoadsThroughTheToutiaoAdapterThenShows() {
        Game.start();
        AppActivity.showInter();
        // The first call only loads; readiness comes when the looper runs, and nothing is shown
        // yet.
        assertEquals(0, Game.count("AdClass", "interstitial onAdReady"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Game.count("AdClass", "interstitial onAdReady"));
        assertEquals(0, Game.count("AdClass", "interstitial onAdShow"));

        // The second call shows the loaded ad, which is dismissed once the looper runs.
        AppActivity.showInter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Game.count("AdClass", "interstitial onAdShow"));
        assertEquals(1, Game.count("AdClass", "interstitial onAdDismissed"));
    }

    @Test
    public void bannerShowsThenHidesAndIsRemoved() throws Exception {
        AppActivity activity = Game.start();
        ECAd bannerAd = ad(activity, "bannerAd");
        AppActivity.loadBanner();
        assertTrue(bannerAd.isVisible());

        // The banner container is the engine frame's first child.
        FrameLayout banner = (FrameLayout) Game.frame(activity).getChildAt(0);
        // Forced visible so the test can see hide set it to GONE.
        banner.setVisibility(View.VISIBLE);
        AppActivity.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(bannerAd.isVisible());

        // A child and visibility are given back so the test can see removal empty the container
        // and hide it.
        banner.addView(new View(activity));
        banner.setVisibility(View.VISIBLE);
        bannerAd.setVisibility(true);
        AppActivity.removeBanner();
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(bannerAd.isVisible());
    }

    @Test
    public void nativeShowsHidesAndIsNotRequestedAgainWithin20Seconds() throws Exception {
        AppActivity activity = Game.start();
        ECAd nativeAd = ad(activity, "nativeAd");
        AppActivity.showNative();
        assertTrue(nativeAd.isVisible());
        assertEquals(1, Game.count("AdClass", "feed onAdShow"));

        AppActivity.hideNative();
        assertFalse(nativeAd.isVisible());

        // Shown again within 20 seconds: the ad is visible, but there is no second feed onAdShow,
        // so no new request was made.
        AppActivity.showNative();
        assertTrue(nativeAd.isVisible());
        assertEquals(1, Game.count("AdClass", "feed onAdShow"));
    }

    private static ECAd ad(AppActivity activity, String name) throws Exception {
        // Reads the private field with the given name from the activity's AdClass.
        Field field = AdClass.class.getDeclaredField(name);
        field.setAccessible(true);
        return (ECAd) field.get(activity.adClass);
    }
}
