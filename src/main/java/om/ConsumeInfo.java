/*
 * JSON payload for consume: orderId selects the purchase, needLog enables AppsFlyer reporting.
 */
package om;

class ConsumeInfo {
    public String orderId;

    public boolean needLog;
}
