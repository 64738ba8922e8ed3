/*
 * Tests the notice Entry: onApplicationCreate reports to the init listener, and opening an
 * AppActivity makes the entry post a message that starts BBActivity. The notice's extras come from
 * the init parameters when those ask for the notice, and otherwise from ec_notice.json through
 * NoticeUt. Destroying an AppActivity drops NoticeUt's cache. A context whose class loader finds
 * nothing makes init fail with code 112.
 */
package com.ec.union.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECInitListener;
import com.recy.sloit.BBActivity;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private final List<String> initResults = new ArrayList<>();

    /**
     * Sets the entry's fields directly, on the application context, with a listener that records
     * "success" or the error's text.
     */
    private Entry entry(JSONObject initParams) {
        Entry entry = new Entry();
        entry.mContext = RuntimeEnvironment.getApplication();
        entry.mInitParams = initParams;
        entry.mInitListener = new IECInitListener() {
            @Override
            public void onSuccess() {
                initResults.add("success");
            }

            @Override
            public void onFail(ECAdError error) {
                initResults.add(error.toString());
            }
        };
        return entry;
    }

    /** The notice that opening the screen started, once the entry's delayed message has run. */
    private static Intent noticeStartedBy(Activity activity) {
        // Advancing the main looper 10 ms runs the message; getNextStartedActivity gives null when
        // no notice was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void initParamsThatShowTheNoticeStartItWithTheirValues() throws Exception {
        // org.json accepts the single-quoted keys and strings.
        entry(new JSONObject("{'is_show_notice': true, 'title': 'T', 'content': 'C', 'confirm_text': 'OK',"
                + " 'is_show_exit_btn': true, 'exit_btn_text': 'Quit'}")).onApplicationCreate();
        assertEquals(Collections.singletonList("success"), initResults);

        // The notice is started from the opened game screen, not at init.
        Intent notice = noticeStartedBy(Robolectric.buildActivity(AppActivity.class).setup().get());
        assertEquals(BBActivity.class.getName(), notice.getComponent().getClassName());
        // Starting BBActivity with that intent shows the dialog built from the extras.
        Robolectric.buildActivity(BBActivity.class, notice).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("T", shadowOf(dialog).getTitle());
        assertEquals("C", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void withoutThemEcNoticeJsonDecidesAndIsReadAgainAfterDestroy() throws Exception {
        // A cached file whose data object is empty means no notice, and the asset is not read.
        NoticeUt.localJsObj = new JSONObject("{'data': {}}");
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertNull(noticeStartedBy(controller.get()));

        // Destroying the screen clears the cache, so the next screen reads the real asset and
        // starts its notice.
        controller.destroy();
        Intent notice = noticeStartedBy(Robolectric.buildActivity(AppActivity.class).setup().get());
        assertEquals("公告", notice.getStringExtra("ll"));
        assertEquals("确定", notice.getStringExtra("llllll"));
        // The asset also marks the notice as only once.
        assertTrue(notice.getBooleanExtra("lllll", false));
    }

    @Test
    public void initFailsWith112WithoutTheNoticeJar() throws Exception {
        Entry entry = entry(new JSONObject());
        entry.mContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                // A loader with a null parent sees only bootstrap classes, so the notice's main
                // class is not found.
                return new ClassLoader(null) { };
            }
        };
        entry.onApplicationCreate();
        assertEquals(Collections.singletonList("ECAdError{code=112, msg=" + Config.MAIN_CLS_NOT_EXIST + "}"), initResults);
    }
}
