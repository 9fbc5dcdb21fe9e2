/*
 * Turns game events into AppMetrica reports. Each method builds an attribute map, some from JSON
 * strings that Jackson parses into small holder classes, and passes it to
 * YandexMetrica.reportEvent. Any exception, including a parse failure, is caught and logged, so
 * that event is skipped and nothing reaches the caller. Level and tutorial events are flushed at
 * once with sendEventsBuffer, while ad and payment events are left to the library's own sending.
 */
package om;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import main.AppMetricaBase;

public class AppMetrica extends AppMetricaBase {
    public static String TAG = "AppMetrica";

    @Override
    public void sendAdStarted(String placement) {
        // One call sends two events in order, first video_ads_available and then
        // video_ads_started, both with ad_type rewarded and connection true.
        try {
            Map<String, Object> eventAttributes = new HashMap();
            eventAttributes.put("ad_type", "rewarded");
            eventAttributes.put("placement", placement);
            eventAttributes.put("result", "success");
            eventAttributes.put("connection", true);
            YandexMetrica.reportEvent("video_ads_available", eventAttributes);
            eventAttributes = new HashMap();
            eventAttributes.put("ad_type", "rewarded");
            eventAttributes.put("placement", placement);
            eventAttributes.put("result", "start");
            eventAttributes.put("connection", true);
            YandexMetrica.reportEvent("video_ads_started", eventAttributes);
        } catch (Exception exception) {
            Log.d(TAG, "exception while report adStarted: " + exception.getMessage());
        }
    }

    @Override
    public void sendAdWatched(String placement, String result) {
        try {
            Map<String, Object> eventAttributes = new HashMap();
            eventAttributes.put("ad_type", "rewarded");
            eventAttributes.put("placement", placement);
            // result is passed through from the caller, unlike the fixed result values in
            // sendAdStarted.
            eventAttributes.put("result", result);
            eventAttributes.put("connection", true);
            YandexMetrica.reportEvent("video_ads_watch", eventAttributes);
        } catch (Exception exception) {
            Log.d(TAG, "exception while report adWatched: " + exception.getMessage());
        }
    }

    @Override
    public void sendPayment(String jsonStr) {
        try {
            ObjectMapper objMapper = new ObjectMapper();
            // Jackson maps JSON keys onto the public fields of Payment. A missing key leaves 0 or
            // null. By Jackson's default an unknown key throws, which lands in the catch and drops
            // the event.
            Payment payment = objMapper.readValue(jsonStr, new TypeReference<Payment>() {
            });

            Map<String, Object> eventAttributes = new HashMap();
            eventAttributes.put("inapp_id", payment.productId);
            eventAttributes.put("currency", payment.currency);
            eventAttributes.put("price", payment.price);
            // inapp_type is always the constant hard, whatever the product.
            eventAttributes.put("inapp_type", "hard");
            YandexMetrica.reportEvent("payment_succeed", eventAttributes);
        } catch (Exception exception) {
            Log.d(TAG, "exception while report payment: " + exception.getMessage());
        }
    }

    @Override
    public void levelStart(String jsonStr) {
        try {
            ObjectMapper objMapper = new ObjectMapper();
            // For example {"on":3,"n":"forest","lsc":5,"d":"easy"} yields level_number 3,
            // level_name forest, level_count 5 and level_diff easy.
            LevelStart levelStart = objMapper.readValue(jsonStr, new TypeReference<LevelStart>() {});

            Map<String, Object> eventAttributes = new HashMap();
            eventAttributes.put("level_number", levelStart.on);
            eventAttributes.put("level_name", levelStart.n);
            eventAttributes.put("level_count", levelStart.lsc);
            eventAttributes.put("level_diff", levelStart.d);
            // The loop, random, type and mode attributes are constants, so every level_start
            // report carries 1, 0, normal and classic.
            eventAttributes.put("level_loop", 1);
            eventAttributes.put("level_random", 0);
            eventAttributes.put("level_type", "normal");
            eventAttributes.put("game_mode", "classic");
            YandexMetrica.reportEvent("level_start", eventAttributes);
            // Flushes the buffer so the level event is sent now instead of waiting for the
            // library's batching.
            YandexMetrica.sendEventsBuffer();
        } catch (Exception exception) {
            Log.d(TAG, "exception while report level start: " + exception.getMessage());
        }
    }

    @Override
    public void levelFinish(String jsonStr) {
        try {
            ObjectMapper objMapper = new ObjectMapper();
            LevelFinish levelFinish = objMapper.readValue(jsonStr, new TypeReference<LevelFinish>() {});

            Map<String, Object> eventAttributes = new HashMap();
            eventAttributes.put("level_number", levelFinish.on);
            eventAttributes.put("level_name", levelFinish.n);
            eventAttributes.put("level_count", levelFinish.lsc);
            eventAttributes.put("level_diff", levelFinish.d);
            eventAttributes.put("level_loop", 1);
            eventAttributes.put("level_random", 0);
            eventAttributes.put("level_type", "normal");
            eventAttributes.put("game_mode", "classic");
            // Beyond the level_start attributes, a finish report copies s, t, p and admc into
            // result, time, progress and continue.
            eventAttributes.put("result", levelFinish.s);
            eventAttributes.put("time", levelFinish.t);
            eventAttributes.put("progress", levelFinish.p);
            eventAttributes.put("continue", levelFinish.admc);
            YandexMetrica.reportEvent("level_finish", eventAttributes);
            YandexMetrica.sendEventsBuffer();
        } catch (Exception exception) {
            Log.d(TAG, "exception while report level finish: " + exception.getMessage());
        }
    }

    @Override
    public void tutorialStep(String step) {
        try {
            Map<String, Object> eventAttributes = new HashMap();
            // The step string is sent unparsed as step_name.
            eventAttributes.put("step_name", step);
            YandexMetrica.reportEvent("tutorial", eventAttributes);
            YandexMetrica.sendEventsBuffer();
        } catch (Exception exception) {
            Log.d(TAG, "exception while report tutorialStep: " + exception.getMessage());
        }
    }
}
