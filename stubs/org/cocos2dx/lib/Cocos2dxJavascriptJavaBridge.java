package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game engine's script bridge: the engine is not here, so the script it would
 * evaluate is logged under "Cocos2dxJavascriptJavaBridge".
 */
public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.d(TAG, value);
        return 0;
    }
}
