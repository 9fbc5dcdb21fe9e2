/*
 * Runs the billing manager of a started app against the test BillingClient, whose store answers at
 * once and keeps its catalogue, owned purchases and paid flag in static fields. setUp resets that
 * store and adds two products before the app starts, so each test begins with nothing owned and an
 * unpaid store. Script calls are read back from the bridge log: validation strips the
 * GPValidateInApp( wrapper to get the purchase info, and orderId parses the receipt text inside
 * it. buy loads both SKUs, makes the store paid, buys and returns the last validation sent.
 */
package om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import main.BillingManagerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private static final String BOTH = "[\"coins_100\",\"coins_500\"]";
    private static final String VALIDATE = "NativeCall.GPValidateInApp(";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private BillingManagerBase billing;

    @Before
    public void setUp() {
        // The store is static, so without this a purchase from an earlier test would still be
        // owned here.
        BillingClient.resetStore();
        // Prices are in micros: 990000 is 0.99 USD.
        BillingClient.addProduct("coins_100", "$0.99", 990000, "USD");
        BillingClient.addProduct("coins_500", "$4.99", 4990000, "USD");
        billing = Started.app().billingManager;
    }

    /** The PurchaseInfo that the script got for validation. */
    private static JsonNode validation(String call) throws Exception {
        assertTrue(call, call.startsWith(VALIDATE));
        // Cuts off the prefix and the closing parenthesis, leaving only the JSON argument.
        return MAPPER.readTree(call.substring(VALIDATE.length(), call.length() - 1));
    }

    private static String orderId(JsonNode validation) throws Exception {
        // The receipt is JSON held as text, so it is parsed a second time.
        return MAPPER.readTree(validation.get("receipt").asText()).get("orderId").asText();
    }

    /** Loads both SKUs, buys one from a paid store and gives the validation the script got. */
    private JsonNode buy(String sku) throws Exception {
        billing.loadInApps(BOTH);
        BillingClient.setPaid(true);
        billing.purchase(sku);
        List<String> script = Started.script();
        // The paid purchase's validation is the last bridge call.
        return validation(script.get(script.size() - 1));
    }

    private static List<String> consumes() {
        return Started.logs("BillingClient").stream().filter(line -> line.startsWith("consume "))
                .collect(Collectors.toList());
    }

    @Test
    public void loadInAppsTellsTheScriptThenChecksPurchases() {
        billing.loadInApps(BOTH);

        assertEquals(Collections.singletonList("NativeCall.GPWhenInAppsLoaded()"), Started.script());
        List<String> store = Started.logs("BillingClient");
        // After telling the script, the manager is expected to query owned purchases; none exist
        // after the reset.
        assertEquals("queryPurchases inapp: 0 owned", store.get(store.size() - 1));
    }

    @Test
    public void loadInAppsSendsNothingForUnknownSkusOrBadJson() {
        // gems_1 is not in the catalogue and the second string is not JSON; neither reaches the
        // script, and an init exception line is expected.
        billing.loadInApps("[\"gems_1\"]");
        billing.loadInApps("not json");

        assertTrue(Started.script().isEmpty());
        assertTrue(Started.logs("BillingManager").stream().anyMatch(line -> line.startsWith("Exception on init")));
    }

    @Test
    public void pricesOfLoadedAndUnknownSkus() {
        billing.loadInApps(BOTH);

        assertTrue(billing.loaded("coins_100"));
        assertEquals("$0.99", billing.getLocalizedPrice("coins_100"));
        // getPrice turns 990000 micros into 0.99.
        assertEquals(0.99f, billing.getPrice("coins_100"), 1e-6f);
        assertFalse(billing.loaded("gems_1"));
        assertEquals("", billing.getLocalizedPrice("gems_1"));
        assertEquals(0f, billing.getPrice("gems_1"), 0f);
    }

    @Test
    public void purchaseIsCancelledByTheUnpaidStoreAndValidatedWhenPaid() throws Exception {
        billing.loadInApps(BOTH);
        ShadowLog.clear();
        // The unpaid store cancels the flow, so no validation is sent.
        billing.purchase("coins_100");
        assertTrue(Started.script().isEmpty());

        JsonNode info = buy("coins_100");
        JsonNode receipt = MAPPER.readTree(info.get("receipt").asText());
        assertEquals("coins_100", receipt.get("productId").asText());
        // Only checked for being non-empty, since its value is not fixed.
        assertFalse(info.get("signature").asText().isEmpty());
        // skuInfos carries the bought SKU's product id, price in micros and currency.
        assertEquals(MAPPER.readTree("[{\"productId\":\"coins_100\",\"priceMicros\":990000,\"priceCurrency\":\"USD\"}]"),
                info.get("skuInfos"));
    }

    @Test
    public void purchaseOfASkuNeverLoadedIsSkipped() {
        BillingClient.setPaid(true);
        // Paid but nothing loaded: the manager has no details for the SKU, so it logs instead of
        // launching the flow.
        billing.purchase("coins_100");

        assertTrue(Started.script().isEmpty());
        assertTrue(Started.logs("BillingManager").contains("Can't get sku details by id (purchaseProduct): coins_100"));
    }

    @Test
    public void unconsumedPurchaseIsSentForValidationAgain() throws Exception {
        String orderId = orderId(buy("coins_500"));
        // Keeps only the recheck's bridge calls in the log.
        ShadowLog.clear();

        // The purchase was never consumed, so the store still lists it as owned and the recheck
        // sends it for validation again.
        billing.checkUnconsumedPurchases();

        assertEquals(1, Started.script().size());
        assertEquals(orderId, orderId(validation(Started.script().get(0))));
    }

    @Test
    public void consumeReportsThePaymentToAppsFlyer() throws Exception {
        String orderId = orderId(buy("coins_100"));

        billing.consume("{\"orderId\":\"" + orderId + "\",\"needLog\":true}");

        // Response 0 is OK: the token matched an owned purchase.
        assertTrue(consumes().get(0).endsWith(": 0"));
        List<String> events = Started.logs("AppsFlyerLib");
        String purchase = events.get(events.size() - 1);
        assertTrue(purchase, purchase.startsWith("logEvent af_purchase "));
        Map<String, String> values = Started.attributes(purchase);
        assertEquals(orderId, values.get("af_order_id"));
        assertEquals("coins_100", values.get("af_content_id"));
        // 0.99 comes from the 990000 micros.
        assertEquals("0.99", values.get("af_revenue"));
        assertEquals("USD", values.get("af_currency"));
    }

    @Test
    public void consumeWithoutLogOrOfAnUnknownOrder() throws Exception {
        String orderId = orderId(buy("coins_500"));

        billing.consume("{\"orderId\":\"GPA.unknown\",\"needLog\":true}");
        // An unknown order id has no purchase to consume, so the store is never asked.
        assertTrue(consumes().isEmpty());
        assertTrue(Started.logs("BillingManager").contains("Can't find purchase for consume!"));

        // needLog false consumes the purchase without sending af_purchase.
        billing.consume("{\"orderId\":\"" + orderId + "\",\"needLog\":false}");
        assertEquals(1, consumes().size());
        assertTrue(consumes().get(0).endsWith(": 0"));
        assertFalse(Started.logs("AppsFlyerLib").stream().anyMatch(line -> line.startsWith("logEvent af_purchase")));
    }

    @Test
    public void destroyEndsTheBillingConnection() {
        ShadowLog.clear();
        // setup runs create through resume; destroy reaches the base onDestroy, which calls
        // billingManager.onDestroy, expected to end the connection.
        Robolectric.buildActivity(AppActivity.class).setup().destroy();

        assertEquals(Arrays.asList("startConnection", "endConnection"), Started.logs("BillingClient"));
    }
}
