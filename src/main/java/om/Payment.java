/*
 * JSON target for sendPayment; its three fields become payment_succeed attributes.
 */
package om;

class Payment {
    public float price;
    public String productId;
    public String currency;
}
