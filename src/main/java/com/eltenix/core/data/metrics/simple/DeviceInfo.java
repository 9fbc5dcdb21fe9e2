/*
 * Builds the "Device Info" metric (code "di") by gathering OS, screen, root and identifier values
 * into its parameters at construction time. Both constructors end in collectDeviceInfo, which
 * calls one collector per group in a fixed order. Most collectors wrap each lookup in its own try
 * block, so a failing source is logged and skipped while the rest still run. The constructors
 * differ only in the advertising ID: one takes it from the caller, the other requests it through
 * DeviceUtils and adds it from a callback together with the limit-ad-tracking flag.
 */
package com.eltenix.core.data.metrics.simple;

import android.content.Context;
import android.graphics.Point;

import com.eltenix.core.identity.providers.UdidProvider;
import com.eltenix.core.identity.providers.OdinIdProvider;
import com.eltenix.core.data.metrics.Metric;
import com.eltenix.core.utils.DeviceUtils;
import com.eltenix.core.utils.PhoneIdentifiers;
import com.eltenix.core.utils.AdvertiserIdCallback;
import com.eltenix.core.utils.RootDetector;
import com.eltenix.core.utils.log.CoreLog;

public final class DeviceInfo extends Metric {

    private static final long serialVersionUID = 3L;

    /**
     * The given ID is added as passed, with no null or empty check, before the device values are
     * collected.
     */
    public DeviceInfo(Context context, String advertisingId) {
        super("Device Info", "di");
        addParameter("advertisingId", advertisingId);
        collectDeviceInfo(context);
    }

    public DeviceInfo(Context context) {
        super("Device Info", "di");

        // The callback, not this constructor, adds the advertising parameters. collectDeviceInfo
        // runs right after the request is issued rather than waiting for the callback. A null or
        // empty ID is left out, while the tracking flag is added every time the callback fires.
        DeviceUtils.getAdvertiserID(context, new AdvertiserIdCallback() {
            @Override
            public void onAdvertiserIdReceived(String advertiserId, boolean isLimitAdTrackingEnabled) {
                if (advertiserId != null && !advertiserId.equals("")) {
                    addParameter("advertisingId", advertiserId);
                }
                addParameter("isLimitAdTrackingEnabled", isLimitAdTrackingEnabled);
            }
        });
        collectDeviceInfo(context);
    }

    private void collectScreenInfo(Context context) {

        try {
            // Each screen value has its own try block, so a failed DPI lookup still leaves
            // resolution and inches in place. A point with x=1080 and y=1920 is stored as
            // "1080x1920".
            Point resolution = DeviceUtils.getScreenResolutionSorted(context);
            addParameter("screenResolution", resolution.x + "x" + resolution.y);
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get device resolution failed, message %s", e.getMessage()), e);
        }

        try {
            addParameter("screenDpi", DeviceUtils.getScreenDpi(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get device resolution failed, message %s", e.getMessage()), e);
        }

        try {
            addParameter("inch", DeviceUtils.getScreenInches(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get device resolution failed, message %s", e.getMessage()), e);
        }
    }

    private void collectRootStatus() {
        try {
            // Stored as 1 or 0 rather than as a boolean.
            addParameter("isRooted", RootDetector.isRooted() ? 1 : 0);
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get is device rooted failed, message %s", e.getMessage()), e);
        }
    }

    /**
     * Version, OS name, manufacturer, model and time-zone offset are added outside any try block,
     * so an exception from those lookups propagates out of the constructor. The other groups catch
     * and log their own failures.
     */
    private void collectDeviceInfo(Context context) {
        collectSerialId();

        addParameter("deviceVersion", android.os.Build.VERSION.RELEASE);
        collectScreenInfo(context);
        addParameter("deviceOS", "Android");
        collectRootStatus();
        collectMacAddress(context);
        collectImei(context);
        collectIds(context);

        addParameter("manufacturer", DeviceUtils.getManufacturer());
        addParameter("model", DeviceUtils.getModel());
        addParameter("timeZoneOffset", DeviceUtils.getTimeZoneOffset());
    }

    private void collectImei(Context context) {
        try {
            String imei = PhoneIdentifiers.getImei(context);
            // A null or empty IMEI is skipped, so no blank parameter is stored.
            if (imei != null && !imei.equals("")) {
                addParameter("imei", imei);
            }
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get IMEI failed, message %s", e.getMessage()), e);
        }
    }

    /**
     * Each identifier source is tried separately and its result is added without a null check, so
     * one failing provider does not stop the others.
     */
    private void collectIds(Context context) {

        try {
            addParameter("androidId", DeviceUtils.getAndroidID(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get ID failed, message %s", e.getMessage()), e);
        }

        try {
            addParameter("odin", OdinIdProvider.getId(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get ID failed, message %s", e.getMessage()), e);
        }

        try {
            addParameter("d2dUdid", UdidProvider.getId(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get ID failed, message %s", e.getMessage()), e);
        }
    }

    private void collectMacAddress(Context context) {
        try {
            String macAddress = PhoneIdentifiers.getMacAddress(context);
            // A null address makes equals throw inside the try block, so it is logged as a failure
            // and no parameter is added. An empty address is skipped quietly.
            if (!macAddress.equals("")) {
                addParameter("macWifi", macAddress);
            }
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get mac address failed, message %s", e.getMessage()), e);
        }
    }

    private void collectSerialId() {
        try {
            String serialId = DeviceUtils.getSerialId();
            // Only a non-null serial is stored; an empty string would still be added.
            if (serialId != null) {
                addParameter("serialId", serialId);
            }
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get serial number failed, message %s", e.getMessage()), e);
        }
    }
}
