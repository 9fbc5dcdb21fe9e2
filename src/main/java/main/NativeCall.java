package main;

/**
 * Names of the script-side handlers on the NativeCall object that JSBHelper calls.
 */
public class NativeCall {
    /**
     * Each value must match a handler on the script's NativeCall object, since JSBHelper splices
     * it into the evaluated call.
     */
    public static final String GPValidateInApp = "GPValidateInApp";
    public static final String GPWhenInAppsLoaded = "GPWhenInAppsLoaded";
    public static final String GPAuthSuccess = "GPAuthSuccess";
    public static final String GPAuthError = "GPAuthError";
    public static final String GPAndroidAuthBadResult = "GPAndroidAuthBadResult";

    /**
     * True when the activity is there and its ElteNix manager has been started.
     */
    public static boolean checkD2DManager() {
        return AppActivityBase.instance != null && AppActivityBase.instance.elteNixManager.started;
    }
}
