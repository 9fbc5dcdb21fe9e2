/*
 * Wraps Google Sign-In and reports its outcome to the script layer through JSBHelper. The
 * constructor builds a sign-in client that requests an ID token. That client is shared through a
 * static field and must exist before any other method runs. Interactive login sends an intent
 * whose result returns through onActivityResult. getAuthData instead tries a silent sign-in. Both
 * paths end in handleTask, which sends GPAuthSuccess with an AuthData or sends GPAuthError.
 * authForD2D reuses silent sign-in only to give the ElteNix manager a user ID, falling back to a
 * stored guest GUID.
 */
package om.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.eltenix.core.ElteNix;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import main.AppActivityBase;
import main.JSBHelper;
import main.NativeCall;
import main.auth.AuthManagerBase;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class AuthManager extends AuthManagerBase {

    private static final String TAG = "GpAuthManager";

    /**
     * Static, so each new AuthManager replaces the client seen by every instance; it stays null
     * until a constructor has run.
     */
    private static GoogleSignInClient mGoogleSignInClient = null;

    public AuthManager() {
        // Requesting the ID token makes account.getIdToken() in handleTask non-empty on success;
        // DEFAULT_SIGN_IN supplies the account ID.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com")
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(AppActivityBase.instance, gso);
    }

    @Override
    public void login() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Nothing is reported here; the outcome comes back through onActivityResult, matched by
        // SIGN_IN_RC.
        AppActivityBase.instance.startActivityForResult(signInIntent, SIGN_IN_RC);
    }

    @Override
    public void getAuthData() {
        // Silent sign-in shows no UI, and passing false means a failure produces only GPAuthError,
        // never GPAndroidAuthBadResult.
        mGoogleSignInClient.silentSignIn()
                .addOnCompleteListener(
                        AppActivityBase.instance,
                        task -> handleTask(task, false));
    }

    @Override
    public void authForD2D() {
        Log.d(TAG, "D2D auth task started");
        mGoogleSignInClient.silentSignIn()
                .addOnCompleteListener(AppActivityBase.instance, task -> {
                    Log.d(TAG, "D2D auth task finished");

                    // The listener fires asynchronously, so the ElteNix manager is checked here
                    // rather than before the sign-in starts.
                    if (!NativeCall.checkD2DManager()) {
                        return;
                    }

                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        Log.d(TAG, "D2D success acc get: " + account.getId());

                        // The "gp_" and "guest_" prefixes keep Google and guest IDs from colliding
                        // in ElteNix.
                        AppActivityBase.instance.elteNixManager.setUserId("gp_" + account.getId());
                    } catch (Exception ex) {
                        Log.d(TAG, "D2D api error: " + ex.getMessage());
                        try {
                            // A length of zero is taken to mean the storage is not open yet, so it
                            // is initialised before the GUID is read.
                            if (Cocos2dxLocalStorage.getLength() == 0) {
                                Cocos2dxLocalStorage.init("jsb.sqlite", "data");
                            }

                            // The GUID is generated once and kept under "__guid", so later
                            // fallbacks reuse the same guest ID.
                            String guid = Cocos2dxLocalStorage.getItem("__guid");
                            if (guid == null) {
                                guid = ElteNix.getUUID();
                                Cocos2dxLocalStorage.setItem("__guid", guid);
                            }

                            AppActivityBase.instance.elteNixManager.setUserId("guest_" + guid);
                        } catch (Exception error) {
                            Log.d(TAG, "D2D set guid exception: " + error.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGN_IN_RC) {
            Log.d(TAG, "on activity result: " + resultCode);
            // Runs for every result code, cancellations included, so handleTask still emits
            // GPAuthError when no account comes back.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleTask(task, true);

            // A failed interactive sign-in can send two bad-result events: the exception message
            // from handleTask and this numeric code, for example "0" for RESULT_CANCELED.
            if (resultCode != Activity.RESULT_OK) {
                JSBHelper.callTSObj(NativeCall.GPAndroidAuthBadResult, String.valueOf(resultCode));
            }
        }
    }

    private void handleTask(Task<GoogleSignInAccount> completedTask, Boolean reportBadResult) {
        try {
            // getResult throws ApiException on a sign-in failure; the broad catch also routes any
            // other exception to GPAuthError.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.d(TAG, "handle task account get success");
            AuthData authData = new AuthData(account.getIdToken(), account.getId());
            JSBHelper.callTSObj(NativeCall.GPAuthSuccess, authData);
        } catch (Exception ex) {
            Log.d(TAG, "handle task api error: " + ex.getMessage());
            JSBHelper.callTSVoid(NativeCall.GPAuthError);

            // Only the interactive path passes true, adding the exception message on top of
            // GPAuthError.
            if (reportBadResult) {
                JSBHelper.callTSObj(NativeCall.GPAndroidAuthBadResult, ex.getMessage());
            }
        }
    }

}
