package main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import main.auth.AuthManagerBase;

/**
 * Holds the managers that the script side calls on instance; the flavour's activity builds them.
 */
public abstract class AppActivityBase extends Activity {
    /**
     * Static and set in onCreate, so it names the latest activity created; ElteNixManager and
     * NativeCall.checkD2DManager read it.
     */
    public static AppActivityBase instance;

    public BillingManagerBase billingManager;
    public AdManagerBase adManager;
    public AuthManagerBase authManager;
    public PushManagerBase pushManager;
    public AppsFlyerManagerBase afManager;
    public AppMetricaBase amManager;
    /**
     * Built with every activity, unlike the managers above, so checks on it go by its started flag
     * rather than by null.
     */
    public ElteNixManager elteNixManager = new ElteNixManager();

    public enum Platform {
        GooglePlay
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass builds its managers, which read it.
        instance = this;
    }

    public abstract Platform getAndroidPlatform();

    public void showReview() {
        // to override
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-root activity has no managers.
        if (authManager != null) {
            authManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null on a non-root activity.
        if (billingManager != null) {
            billingManager.onDestroy();
        }
    }
}
