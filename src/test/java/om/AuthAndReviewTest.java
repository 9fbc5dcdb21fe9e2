/*
 * Checks the Google sign-in flows of AuthManager and the review flow, reading back the script
 * calls handed to the engine bridge and the ElteNix and ReviewManager log lines. setUp signs out
 * with GoogleSignIn.signIn(null) before starting the app, so each test begins with no account; a
 * test signs in by passing one. loginAndAnswer starts login, takes the sign-in intent launched for
 * a result and answers it with the given code, which reaches AuthManager through the activity's
 * onActivityResult.
 */
package om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import main.ElteNixManager;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AuthAndReviewTest {
    /**
     * The account's id token and id, as the script is expected to receive them.
     */
    private static final String SUCCESS = "NativeCall.GPAuthSuccess({\"token\":\"id-token\",\"userId\":\"1234\"})";

    private AppActivity activity;

    @Before
    public void setUp() {
        GoogleSignIn.signIn(null);
        activity = Started.app();
    }

    private void loginAndAnswer(int resultCode) {
        activity.authManager.login();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The answer goes back under this same request code, which is how the result is matched to
        // the sign-in.
        assertEquals(122244, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, resultCode, new Intent());
    }

    @Test
    public void loginSendsTheSignedInAccount() {
        GoogleSignIn.signIn(new GoogleSignInAccount("1234", "id-token"));

        loginAndAnswer(Activity.RESULT_OK);

        assertEquals(Collections.singletonList(SUCCESS), Started.script());
    }

    @Test
    public void cancelledLoginSendsTheErrorAndBothBadResults() {
        loginAndAnswer(Activity.RESULT_CANCELED);

        // A cancel is expected to send the error and then two bad-result calls, in exactly this
        // order.
        assertEquals(Arrays.asList("NativeCall.GPAuthError()",
                "NativeCall.GPAndroidAuthBadResult(\"12501: SIGN_IN_CANCELLED\")",
                "NativeCall.GPAndroidAuthBadResult(\"0\")"), Started.script());
    }

    @Test
    public void getAuthDataSendsTheAccountOrTheErrorAlone() {
        activity.authManager.getAuthData();
        GoogleSignIn.signIn(new GoogleSignInAccount("1234", "id-token"));
        activity.authManager.getAuthData();

        assertEquals(Arrays.asList("NativeCall.GPAuthError()", SUCCESS), Started.script());
    }

    @Test
    public void authForD2DSetsTheGoogleOrTheKeptGuestId() {
        activity.authManager.authForD2D();
        activity.authManager.authForD2D();
        GoogleSignIn.signIn(new GoogleSignInAccount("1234", "id-token"));
        activity.authManager.authForD2D();

        // With no account the id is guest_ plus the value kept under __guid in the engine's local
        // storage, the same on both calls; once signed in it becomes gp_ plus the account id.
        String guest = "setUserId guest_" + Cocos2dxLocalStorage.getItem("__guid");
        assertEquals(Arrays.asList("init YOUR_ELTENIX_APP_KEY on AppActivity", guest, guest, "setUserId gp_1234"),
                Started.logs("ElteNix"));
    }

    @Test
    public void authForD2DSetsNothingWhileElteNixIsNotStarted() {
        // A fresh manager has started false, so authForD2D is expected to set no user id; the one
        // init line comes from setUp's start.
        activity.elteNixManager = new ElteNixManager();

        activity.authManager.authForD2D();

        assertEquals(Collections.singletonList("init YOUR_ELTENIX_APP_KEY on AppActivity"), Started.logs("ElteNix"));
    }

    @Test
    public void showReviewLaunchesTheReviewFlowOnTheActivity() {
        activity.showReview();

        assertEquals(Arrays.asList("requestReviewFlow", "review flow shown on AppActivity"),
                Started.logs("ReviewManager"));
        // The success line is logged under the review's own tag once the flow completes.
        assertTrue(Started.logs("[Review]").contains("Rate success"));
    }
}
