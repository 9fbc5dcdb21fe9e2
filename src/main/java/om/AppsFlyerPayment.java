/*
 * Plain holder of an order id, product id, float price and currency.
 */
package om;

class AppsFlyerPayment {
    public String orderId;

    public String productId;

    public float price;

    public String currency;
}
