/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: there is no GL thread, so the main looper
 * stands for it.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
