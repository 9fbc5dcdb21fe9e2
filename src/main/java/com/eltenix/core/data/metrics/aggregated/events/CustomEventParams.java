/*
 * Collects key/value parameters for a custom event and caps their combined count at a limit read
 * from the SDK's NetworkStorage whenever an instance is built. Each public put method drops a null
 * key, checks the limit, then passes the pair to a private adder that URL-encodes the key in UTF-8
 * before storing it. Numeric values of every width share one map as boxed Numbers, while string
 * values are URL-encoded as well. The package-private getters return the maps themselves, not
 * copies.
 */
package com.eltenix.core.data.metrics.aggregated.events;

import com.eltenix.core.logic.NetworkStorage;
import com.eltenix.core.logic.SDKClient;
import com.eltenix.core.utils.encoding.UrlEncoder;
import com.eltenix.core.utils.log.CoreLog;

import java.io.Serializable;
import java.util.HashMap;

public final class CustomEventParams implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = CustomEventParams.class.getSimpleName();

    /**
     * Static, so every instance shares one limit; each constructor call overwrites it, and the
     * value from the most recently built instance applies to all of them.
     */
    private static int maxParamsCount = 20;
    private HashMap<String, Number> numberParams = new HashMap<String, Number>();
    private HashMap<String, String> stringParams = new HashMap<String, String>();
    private HashMap<String, Long> longParams = new HashMap<String, Long>();

    /**
     * Falls back to 20 when the SDK client has no NetworkStorage yet; otherwise it takes
     * getCustomEventParamsCount().
     */
    public CustomEventParams() {
        NetworkStorage networkStorage = SDKClient.getInstance().getNetworkStorage();
        if (networkStorage == null) {
            maxParamsCount = 20;
        } else {
            maxParamsCount = networkStorage.getCustomEventParamsCount();
        }
    }

    /**
     * Both key and value are URL-encoded. A null value is dropped silently even though putString
     * already passed the limit check. An encoding failure is logged and the pair is skipped.
     */
    private void addStringParam(String key, String value) {
        if (key == null || value == null)
            return;
        try {
            stringParams.put(UrlEncoder.encode(key, "UTF-8"), UrlEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            CoreLog.e("ElteNix", "", e);
        }
    }

    /**
     * Counts all three maps together. With a limit of 20 and 19 stored params, the next put
     * succeeds. At 20, every put is refused, even one that would only replace an existing key.
     */
    private boolean isWithinLimit() {
        return getParamsCount() < maxParamsCount;
    }

    /**
     * Returns the live map, so a caller's changes alter the count that isWithinLimit checks.
     */
    HashMap<String, Number> getNumberParams() {
        return numberParams;
    }

    int getParamsCount() {
        return numberParams.size() + stringParams.size() + longParams.size();
    }

    HashMap<String, String> getStringParams() {
        return stringParams;
    }

    public void putDouble(String key, double value) {
        if (key == null) {
            return;
        }
        if (isWithinLimit()) {
            addNumberParam(key, value);
        } else {
            CoreLog.i(TAG, "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamsCount);
        }
    }

    public void putFloat(String key, float value) {
        if (key == null) {
            return;
        }
        if (isWithinLimit()) {
            addNumberParam(key, value);
        } else {
            CoreLog.i("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamsCount);
        }
    }

    public void putInteger(String key, int value) {
        if (key == null) {
            return;
        }
        if (isWithinLimit()) {
            addNumberParam(key, value);
        } else {
            CoreLog.i("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamsCount);
        }
    }

    /**
     * The long is stored in numberParams as a boxed Long, like the other numeric puts, not in
     * longParams.
     */
    public void putLong(String key, long value) {
        if (key == null) {
            return;
        }
        if (isWithinLimit()) {
            addNumberParam(key, value);
        } else {
            CoreLog.i("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamsCount);
        }
    }

    public void putString(String key, String value) {
        if (key == null) {
            return;
        }
        if (isWithinLimit()) {
            addStringParam(key, value);
        } else {
            CoreLog.i("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamsCount);
        }
    }

    /**
     * Only the key is encoded; the value keeps the boxed type it arrived with (Double, Float,
     * Integer or Long). A repeated encoded key overwrites the earlier value without raising the
     * count.
     */
    private void addNumberParam(String key, Number value) {
        if (key == null || value == null)
            return;

        try {
            numberParams.put(UrlEncoder.encode(key, "UTF-8"), value);
        } catch (Exception e) {
            CoreLog.e("ElteNix", "", e);
        }
    }

    HashMap<String, Long> getLongParams() {
        return longParams;
    }
}
