package main;

import com.eltenix.core.ElteNix;

/**
 * Starts the ElteNix analytics SDK and hands it the user id.
 */
public class ElteNixManager {
    boolean started;

    public void init() {
        ElteNix.init(AppActivityBase.instance, "YOUR_ELTENIX_APP_KEY", "YOUR_ELTENIX_SECRET_KEY");
        // Set only after init returns, so an init that throws leaves checkD2DManager false.
        started = true;
    }

    public void setUserId(String userId) {
        ElteNix.setUserId(userId);
    }
}
