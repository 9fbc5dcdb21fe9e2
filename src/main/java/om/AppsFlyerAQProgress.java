/*
 * JSON target for aqProgress; level and status become progress event values.
 */
package om;

class AppsFlyerAQProgress {
    public int level;
    public String status;
}
