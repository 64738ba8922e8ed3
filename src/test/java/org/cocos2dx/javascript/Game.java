package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game and reads what its script side was sent. */
final class Game {

    static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drops start-up logs so scripts() and count() see only what the test does next.
        ShadowLog.clear();
        return activity;
    }

    /** The game's own frame: banner container, native container, then the splash cover while it stays. */
    static FrameLayout frame(Activity activity) {
        return (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The scripts sent since the last call, once the GL thread (the main looper here) has run them. */
    static List<String> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        // This clears every tag, so call count() before scripts() when both are needed.
        ShadowLog.clear();
        return scripts;
    }

    /** How many messages under the tag start with the given text. */
    static int count(String tag, String msg) {
        int count = 0;
        // Does not idle the main looper, so posted callbacks are counted only after something
        // idles it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(msg)) {
                count++;
            }
        }
        return count;
    }
}
