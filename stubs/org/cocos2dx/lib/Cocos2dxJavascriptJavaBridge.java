/*
 * Stand-in for the Cocos2d-x engine's script bridge: there is no JavaScript engine, so each script
 * that Java sends to the game is logged under one tag.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJS";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
