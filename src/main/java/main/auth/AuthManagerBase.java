package main.auth;

import android.content.Intent;

/**
 * Base with no-op hooks; platform subclasses override only the calls they support, so unsupported
 * ones do nothing.
 */
public class AuthManagerBase {
    protected int SIGN_IN_RC = 122244;

    public void login() {
        // to override
    }

    public void authForD2D() {
        // to override
    }

    public void getAuthData() {
        // to override
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // to override
    }
}
