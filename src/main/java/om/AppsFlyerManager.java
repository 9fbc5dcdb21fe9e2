/*
 * Reports game and purchase events to AppsFlyer through AppsFlyerLib.getInstance().logEvent,
 * always with AppActivityBase.instance as the context. Numeric string arguments are parsed to int
 * and JSON arguments to a holder class first; if parsing fails, the failure is logged and the
 * event is not sent. A few events, such as registration, tutorial and first purchase, carry no
 * values.
 */
package om;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import main.AppActivityBase;
import main.AppsFlyerManagerBase;

public class AppsFlyerManager extends AppsFlyerManagerBase {
    public static String TAG = "AppsFlyer";

    @Override
    public void registration() {
        AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "af_complete_registration", null);
    }

    @Override
    public void tutorial(String tutorialId) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            // For example "3" sends af_tutorial_id 3, while "3a" or null throws
            // NumberFormatException before logEvent, so nothing is sent.
            eventValue.put("af_tutorial_id", Integer.parseInt(tutorialId));
            AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "af_tutorial_completion", eventValue);
        } catch (NumberFormatException e) {
            Log.d(TAG, "exception while parse int in tutorialId");
        }
    }

    @Override
    public void levelUp(String level) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            // Same parse rule as tutorial: "12" becomes af_level 12, and a non-numeric string
            // skips the event.
            eventValue.put("af_level", Integer.parseInt(level));
            AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "af_level_achieved", eventValue);
        } catch (NumberFormatException e) {
            Log.d(TAG, "exception while parse int in levelUp");
        }
    }

    /**
     * price is in whole units; consume() divides micros by 1,000,000 before calling this.
     */
    @Override
    public void payment(String orderId, String productId, Double price, String priceCurrency) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_order_id", orderId);
            eventValue.put("af_content_id", productId);
            eventValue.put("af_revenue", price);
            eventValue.put("af_currency", priceCurrency);
            // af_quantity is the string "1", and the product and order ids are repeated under SKU
            // and TRANSACTION_ID.
            eventValue.put("af_quantity", "1");
            eventValue.put("SKU", productId);
            eventValue.put("TRANSACTION_ID", orderId);
            eventValue.put("af_validated", true);
            AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "af_purchase", eventValue);
        } catch (Exception exception) {
            Log.d(TAG, "exception while report payment: " + exception.getMessage());
        }
    }

    @Override
    public void adView(String placement) {
        // Each call sends two events: a plain af_ad_view, then rv_finish with the placement.
        // Neither is inside a try, so an exception from the library reaches the caller.
        AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "af_ad_view", null);

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("placement", placement);
        AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "rv_finish", eventValue);
    }

    @Override
    public void aqProgress(String jsonString) {
        try {
            ObjectMapper objMapper = new ObjectMapper();
            // Parses JSON such as {"level":4,"status":"done"} into level 4 and status done for the
            // progress event.
            AppsFlyerAQProgress progress = objMapper.readValue(jsonString, new TypeReference<AppsFlyerAQProgress>() {
            });

            Map<String, Object> eventAttributes = new HashMap<>();
            eventAttributes.put("level", progress.level);
            eventAttributes.put("status", progress.status);
            AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "progress", eventAttributes);
        } catch (Exception exception) {
            Log.d(TAG, "exception while report progress: " + exception.getMessage());
        }
    }

    @Override
    public void aqTutorial() {
        AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "tutorial", null);
    }

    @Override
    public void aqFirstPurchase() {
        AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "unique_pu", null);
    }

    @Override
    public void aqReportMinute(String minute) {
        try {
            Map<String, Object> eventAttributes = new HashMap<>();
            // The minute string becomes an int time value, so "5" gives time 5; any exception is
            // logged and the event is skipped.
            eventAttributes.put("time", Integer.parseInt(minute));
            AppsFlyerLib.getInstance().logEvent(AppActivityBase.instance, "timer", eventAttributes);
        } catch (Exception exception) {
            Log.d(TAG, "exception while reportMinute: " + exception.getMessage());
        }
    }
}
