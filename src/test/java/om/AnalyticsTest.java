/*
 * Drives the AppMetrica and AppsFlyer managers of a started app through each of their calls and
 * checks which events and attributes reach each SDK, read from the lines logged under the SDK
 * tags. setUp starts the app with Started.app, takes its two managers and clears the log, so each
 * test sees only its own lines. assertEvent checks a logged line's event prefix and compares its
 * attributes as a map read back by Started.attributes, so attribute order does not matter. The
 * bad-input tests expect no SDK line, and one line per failed call under the manager's own tag.
 */
package om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import main.AppMetricaBase;
import main.AppsFlyerManagerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private AppMetricaBase appMetrica;
    private AppsFlyerManagerBase appsFlyer;

    @Before
    public void setUp() {
        AppActivity activity = Started.app();
        appMetrica = activity.amManager;
        appsFlyer = activity.afManager;
        // Drops the SDK init lines logged while starting, so the counts below see only this test's
        // calls.
        ShadowLog.clear();
    }

    /**
     * Pairs up alternate arguments, so map("a", "1", "b", "2") gives {a=1, b=2}; an odd count
     * throws on the last key, and a repeated key keeps its later value.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Checks that the logged line is the named event with these values. */
    private static void assertEvent(String line, String event, String... keysAndValues) {
        // The logged line is the failure message, so a mismatch shows what was actually sent.
        assertTrue(line, line.startsWith(event + " {"));
        assertEquals(map(keysAndValues), Started.attributes(line));
    }

    @Test
    public void appMetricaReportsEachEvent() {
        appMetrica.sendAdStarted("shop");
        appMetrica.sendAdWatched("shop", "watched");
        appMetrica.sendPayment("{\"price\":0.99,\"productId\":\"coins_100\",\"currency\":\"USD\"}");
        appMetrica.levelStart("{\"on\":3,\"n\":\"Meadow\",\"lsc\":2,\"d\":\"easy\"}");
        appMetrica.levelFinish("{\"on\":3,\"n\":\"Meadow\",\"lsc\":2,\"d\":\"easy\",\"s\":\"win\",\"t\":95,\"p\":100,\"admc\":1}");
        appMetrica.tutorialStep("intro");

        List<String> sent = Started.logs("YandexMetrica");
        // Ten lines for six calls: sendAdStarted is expected to log both video_ads_available and
        // video_ads_started, and levelStart, levelFinish and tutorialStep are each followed by a
        // sendEventsBuffer line.
        assertEquals(10, sent.size());
        assertEvent(sent.get(0), "reportEvent video_ads_available",
                "ad_type", "rewarded", "placement", "shop", "result", "success", "connection", "true");
        assertEvent(sent.get(1), "reportEvent video_ads_started",
                "ad_type", "rewarded", "placement", "shop", "result", "start", "connection", "true");
        assertEvent(sent.get(2), "reportEvent video_ads_watch",
                "ad_type", "rewarded", "placement", "shop", "result", "watched", "connection", "true");
        assertEvent(sent.get(3), "reportEvent payment_succeed",
                "inapp_id", "coins_100", "currency", "USD", "price", "0.99", "inapp_type", "hard");
        // The short JSON keys become these attributes: on to level_number, n to level_name, lsc to
        // level_count, d to level_diff; level_loop, level_random, level_type and game_mode take
        // values that are not in the JSON.
        String[] level = {"level_number", "3", "level_name", "Meadow", "level_count", "2", "level_diff", "easy",
                "level_loop", "1", "level_random", "0", "level_type", "normal", "game_mode", "classic"};
        assertEvent(sent.get(4), "reportEvent level_start", level);
        assertEquals("sendEventsBuffer", sent.get(5));
        // level_finish is expected to carry all of level_start's attributes plus s as result, t as
        // time, p as progress and admc as continue, so the expected map merges the two.
        Map<String, String> finish = map(level);
        finish.putAll(map("result", "win", "time", "95", "progress", "100", "continue", "1"));
        assertEquals(finish, Started.attributes(sent.get(6)));
        assertTrue(sent.get(6).startsWith("reportEvent level_finish {"));
        assertEquals("sendEventsBuffer", sent.get(7));
        assertEvent(sent.get(8), "reportEvent tutorial", "step_name", "intro");
        assertEquals("sendEventsBuffer", sent.get(9));
    }

    @Test
    public void appMetricaSendsNoEventForJsonThatDoesNotParse() {
        appMetrica.sendPayment("{");
        // Each input fails in its own way: an unclosed object, text where on should be a number,
        // and an array where an object is expected.
        appMetrica.levelStart("{\"on\":\"first\"}");
        appMetrica.levelFinish("[]");

        assertTrue(Started.logs("YandexMetrica").isEmpty());
        // Three failures give three lines under the AppMetrica tag and none under YandexMetrica.
        assertEquals(3, Started.logs("AppMetrica").size());
    }

    @Test
    public void appsFlyerLogsEachEvent() {
        appsFlyer.registration();
        appsFlyer.tutorial("3");
        appsFlyer.levelUp("7");
        appsFlyer.payment("GPA.1", "coins_100", 0.99, "USD");
        appsFlyer.adView("shop");
        appsFlyer.aqProgress("{\"level\":4,\"status\":\"start\"}");
        appsFlyer.aqTutorial();
        appsFlyer.aqFirstPurchase();
        appsFlyer.aqReportMinute("5");

        List<String> sent = Started.logs("AppsFlyerLib");
        // Nine calls, ten lines: adView is expected to log both af_ad_view and rv_finish.
        assertEquals(10, sent.size());
        // An event sent without attributes logs its map as null.
        assertEquals("logEvent af_complete_registration null", sent.get(0));
        assertEvent(sent.get(1), "logEvent af_tutorial_completion", "af_tutorial_id", "3");
        assertEvent(sent.get(2), "logEvent af_level_achieved", "af_level", "7");
        // The payment is expected to repeat the order and product ids under TRANSACTION_ID and
        // SKU, with quantity 1 and af_validated true.
        assertEvent(sent.get(3), "logEvent af_purchase", "af_order_id", "GPA.1", "af_content_id", "coins_100",
                "af_revenue", "0.99", "af_currency", "USD", "af_quantity", "1", "SKU", "coins_100",
                "TRANSACTION_ID", "GPA.1", "af_validated", "true");
        assertEquals("logEvent af_ad_view null", sent.get(4));
        assertEvent(sent.get(5), "logEvent rv_finish", "placement", "shop");
        assertEvent(sent.get(6), "logEvent progress", "level", "4", "status", "start");
        assertEquals(Arrays.asList("logEvent tutorial null", "logEvent unique_pu null"), sent.subList(7, 9));
        assertEvent(sent.get(9), "logEvent timer", "time", "5");
    }

    @Test
    public void appsFlyerSendsNoEventForValuesThatDoNotParse() {
        // tutorial, levelUp and aqReportMinute take numbers as text, so words fail to parse;
        // aqProgress gets an unclosed JSON object.
        appsFlyer.tutorial("third");
        appsFlyer.levelUp("seven");
        appsFlyer.aqReportMinute("five");
        appsFlyer.aqProgress("{");

        assertTrue(Started.logs("AppsFlyerLib").isEmpty());
        assertEquals(4, Started.logs("AppsFlyer").size());
    }
}
