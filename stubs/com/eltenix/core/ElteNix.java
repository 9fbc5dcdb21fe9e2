package com.eltenix.core;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the ElteNix analytics SDK, most of which is not in this project and whose service
 * can't be had here: it logs what it receives under "ElteNix".
 */
public class ElteNix {
    private static final String TAG = "ElteNix";

    public static void init(Activity activity, String appKey, String secretKey) {
        Log.d(TAG, "init " + appKey + " on " + activity.getClass().getSimpleName());
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
