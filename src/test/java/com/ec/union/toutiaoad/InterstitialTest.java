/*
 * Tests the Toutiao interstitial adapter, whose ad callbacks arrive through the main looper, so
 * results show only after idle. A listener turns each callback into a word in events, and failures
 * carry the error's text. The cases cover load then show, show alone, show before ready, failing
 * requests, and how the show parameters set the slot size. TTAdNative here keeps the last AdSlot
 * it was handed.
 */
package com.ec.union.toutiaoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Interstitial interstitial = new Interstitial();
    private final List<String> events = new ArrayList<>();
    private final IECAdListener listener = new IECAdListener() {
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdFailed(ECAdError error) { events.add("failed " + error); }
        @Override public void onAdReady() { events.add("ready"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
        @Override public void onAdReward() { events.add("reward"); }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadReportsReadyOnceCachedThenShowShowsIt() {
        // Loading is asynchronous, so the ad is not ready until the looper runs.
        interstitial.load(activity, null, "pos", new JSONObject(), listener);
        assertFalse(interstitial.isReady());
        idle();
        assertTrue(interstitial.isReady());
        assertEquals(Arrays.asList("ready"), events);

        // Show takes the cached ad at once, so isReady is false straight after and a second show
        // fails.
        interstitial.show(activity, null, "pos", new JSONObject(), listener);
        assertFalse(interstitial.isReady());
        // a second show before the ad's screen opens finds nothing ready
        interstitial.show(activity, null, "pos", new JSONObject(), listener);
        idle();
        // The second show's failure comes before show and dismissed, which are posted to the
        // looper.
        assertEquals(Arrays.asList("ready", "failed ECAdError{code=-1, msg=插屏还没准备好。}", "show", "dismissed"), events);
    }

    @Test
    public void showAloneShowsOnceCached() {
        // With nothing loaded, show requests an ad and shows it once ready, reporting nothing
        // before then.
        interstitial.show(activity, null, "pos", new JSONObject(), listener);
        assertTrue(events.isEmpty());
        idle();
        assertEquals(Arrays.asList("ready", "show", "dismissed"), events);
    }

    @Test
    public void showBeforeReadyAndFailedRequestsReportFailure() {
        interstitial.load(activity, null, "pos", new JSONObject(), listener);
        interstitial.show(activity, null, "pos", new JSONObject(), listener);
        // A show straight after load, before idle, fails at once with code -1.
        assertEquals(Arrays.asList("failed ECAdError{code=-1, msg=插屏还没准备好。}"), events);
        Interstitial noListener = new Interstitial();
        // A null listener must not throw, on load or on show.
        noListener.load(activity, null, "pos", new JSONObject(), null);
        noListener.show(activity, null, "pos", new JSONObject(), null);

        idle();
        // Drops the events of the loads above before the empty code id case.
        events.clear();
        Interstitial noCodeId = new Interstitial();
        // An empty code id fails with code 40004 after idle and leaves nothing ready.
        noCodeId.load(activity, null, "", new JSONObject(), listener);
        idle();
        assertFalse(noCodeId.isReady());
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("failed ECAdError{code=40004"));
    }

    @Test
    public void slotSizeComesFromShowParamWithFallbacks() throws Exception {
        // Worked rows: when 320 and 480 both parse, they are used as given. With no height key,
        // both sides fall back to 500 and the given width is dropped. An unparsable height falls
        // back on its own. An unparsable width sends both sides to 500, even though the height
        // parses.
        assertSlotSize("{'expressViewWidth': '320', 'expressViewHeight': '480'}", 320, 480);
        assertSlotSize("{'expressViewWidth': '320'}", 500, 500);
        assertSlotSize("{'expressViewWidth': '320', 'expressViewHeight': 'abc'}", 320, 500);
        assertSlotSize("{'expressViewWidth': 'abc', 'expressViewHeight': '480'}", 500, 500);
    }

    /**
     * The parameters go to load, which builds the slot; its code id must equal the position passed
     * in.
     */
    private void assertSlotSize(String showParam, float width, float height) throws Exception {
        interstitial.load(activity, null, "pos", new JSONObject(showParam), listener);
        AdSlot slot = TTAdNative.getLastAdSlot();
        assertEquals("pos", slot.getCodeId());
        assertEquals(width, slot.getExpressViewAcceptedWidth(), 0);
        assertEquals(height, slot.getExpressViewAcceptedHeight(), 0);
    }
}
