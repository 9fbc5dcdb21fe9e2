package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's client, whose service needs Google Play services on a device.
 */
public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Fails with SIGN_IN_REQUIRED while nobody is signed in.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.signedInTask(GoogleSignIn.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED");
    }
}
