package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game engine's key-value store: the engine is not here, so its items are kept in
 * memory for the life of the process.
 */
public class Cocos2dxLocalStorage {
    private static final String TAG = "Cocos2dxLocalStorage";
    private static final Map<String, String> items = new HashMap<>();

    public static boolean init(String dbName, String tableName) {
        Log.d(TAG, "init " + dbName + " " + tableName);
        return true;
    }

    public static String getItem(String key) {
        return items.get(key);
    }

    public static void setItem(String key, String value) {
        items.put(key, value);
    }

    public static int getLength() {
        return items.size();
    }
}
