package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in, whose service needs Google Play services on a device. Nobody is
 * signed in unless a test's own call to signIn signs an account in.
 */
public class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedInAccount;

    /**
     * For tests only: signs the account in, or signs out with null.
     */
    public static void signIn(GoogleSignInAccount account) {
        signedInAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Log.d(TAG, "getClient " + options.serverClientId);
        return new GoogleSignInClient();
    }

    /**
     * The sign-in screen's answer: cancelled (SIGN_IN_CANCELLED) while nobody is signed in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Ignores the intent, unlike Google Play services, which reads the sign-in result out of
        // it.
        return signedInTask(SIGN_IN_CANCELLED, "SIGN_IN_CANCELLED");
    }

    static Task<GoogleSignInAccount> signedInTask(int failureCode, String failureMessage) {
        if (signedInAccount == null) {
            Log.d(TAG, "nobody is signed in: " + failureMessage);
            return new Task<>(null, new ApiException(failureCode, failureMessage));
        }
        Log.d(TAG, "signed in " + signedInAccount.getId());
        return new Task<>(signedInAccount, null);
    }
}
