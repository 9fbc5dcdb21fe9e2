/*
 * Per-sku entry in PurchaseInfo: id, price in micros and currency.
 */
package om;

class SkuInfo {
    public String productId;
    public long priceMicros;
    public String priceCurrency;
}
