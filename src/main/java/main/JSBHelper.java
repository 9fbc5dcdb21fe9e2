package main;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls the script side's NativeCall handlers through the engine's bridge.
 */
public class JSBHelper {
    private static final String TAG = "JSBHelper";

    /**
     * The argument goes to the handler as JSON.
     */
    public static void callTSObj(String name, Object arg) {
        try {
            // As JSON, a string becomes a quoted script literal: the string 0 gives
            // NativeCall.GPAndroidAuthBadResult("0").
            String json = new ObjectMapper().writeValueAsString(arg);
            Cocos2dxJavascriptJavaBridge.evalString("NativeCall." + name + "(" + json + ")");
        } catch (Exception exception) {
            // A failed conversion or call is only logged; the script gets nothing.
            Log.d(TAG, "exception while call " + name + ": " + exception.getMessage());
        }
    }

    public static void callTSVoid(String name) {
        Cocos2dxJavascriptJavaBridge.evalString("NativeCall." + name + "()");
    }
}
