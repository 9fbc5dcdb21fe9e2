package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppMetrica analytics SDK, which no reachable registry serves and whose service
 * can't be had here: it logs what it receives under "YandexMetrica".
 */
public class YandexMetrica {
    private static final String TAG = "YandexMetrica";

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.d(TAG, "activate " + config.apiKey + " sessionTimeout=" + config.sessionTimeout);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.d(TAG, "enableActivityAutoTracking");
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.d(TAG, "reportEvent " + eventName + " " + attributes);
    }

    public static void sendEventsBuffer() {
        Log.d(TAG, "sendEventsBuffer");
    }
}
