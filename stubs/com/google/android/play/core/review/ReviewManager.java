package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for the Play Core library's in-app review, whose review screen is the Play Store's:
 * the flow is granted at once and its showing is logged under "ReviewManager".
 */
public class ReviewManager {
    private static final String TAG = "ReviewManager";

    public Task<ReviewInfo> requestReviewFlow() {
        Log.d(TAG, "requestReviewFlow");
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.d(TAG, "review flow shown on " + activity.getClass().getSimpleName());
        return new Task<>(null, null);
    }
}
