/*
 * Sets up the Google Play build's activity: as task root it creates the billing, ad, auth, push,
 * AppsFlyer and AppMetrica managers, forwards resume and pause to IronSource, and runs the Play
 * in-app review flow when asked.
 */
package om;

import android.os.Bundle;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.ironsource.mediationsdk.IronSource;

import firebase.PushManager;

import ironsource.IronSourceManager;

import main.AppActivityBase;

import om.auth.AuthManager;

public class AppActivity extends AppActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is not the task root, onCreate stops after the base setup, so none of
        // the managers below are created for that instance.
        if (!isTaskRoot()) {
            return;
        }

        billingManager = new BillingManager();
        adManager = new IronSourceManager();
        authManager = new AuthManager();
        pushManager = new PushManager();
        afManager = new AppsFlyerManager();
        amManager = new AppMetrica();

        elteNixManager.init();
    }

    @Override
    public Platform getAndroidPlatform() {
        return Platform.GooglePlay;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IronSource is told of each resume and pause only after the base class has handled it.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void showReview() {
        ReviewManager manager = ReviewManagerFactory.create(AppActivityBase.instance.getApplicationContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // Only a successful review request launches the flow; a failed request is dropped without
        // any log line.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(AppActivityBase.instance, reviewInfo);
                flow.addOnFailureListener(e -> Log.d("[Review]", "Rate failure: " + e.getMessage()))
                        .addOnCompleteListener(complete -> Log.d("[Review]", "Rate success"));
            }
        });
    }
}
