/*
 * Starts the app the way Robolectric runs an activity and checks what the start sets up: the
 * Application's class, the SDK init lines, the class of each manager, and ElteNix being started. A
 * second test marks the activity as not the task root and expects every manager field to stay null
 * and ElteNix never to start. A third checks that the activity's resume and pause reach
 * IronSource.
 */
package om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import firebase.PushManager;
import ironsource.IronSourceManager;
import main.NativeCall;
import om.auth.AuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheSdksAndBuildsTheManagers() {
        AppActivity activity = Started.app();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        assertEquals(Arrays.asList("init YOUR_APPSFLYER_DEV_KEY", "start"), Started.logs("AppsFlyerLib"));
        assertEquals(Arrays.asList("activate YOUR_APPMETRICA_API_KEY sessionTimeout=300", "enableActivityAutoTracking"),
                Started.logs("YandexMetrica"));

        assertTrue(activity.billingManager instanceof BillingManager);
        assertTrue(activity.adManager instanceof IronSourceManager);
        assertTrue(activity.authManager instanceof AuthManager);
        assertTrue(activity.pushManager instanceof PushManager);
        assertTrue(activity.afManager instanceof AppsFlyerManager);
        assertTrue(activity.amManager instanceof AppMetrica);
        assertEquals(Arrays.asList("init YOUR_ELTENIX_APP_KEY on AppActivity"), Started.logs("ElteNix"));
        // checkD2DManager needs both the activity instance and ElteNixManager.started, which only
        // init sets.
        assertTrue(NativeCall.checkD2DManager());
    }

    @Test
    public void nonRootActivityBuildsNoManagers() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Set before create() so the flag is already false when the lifecycle runs.
        shadowOf(controller.get()).setIsTaskRoot(false);
        AppActivity activity = controller.create().start().resume().get();

        assertNull(activity.billingManager);
        assertNull(activity.adManager);
        assertNull(activity.authManager);
        assertNull(activity.pushManager);
        assertNull(activity.afManager);
        assertNull(activity.amManager);
        assertTrue(Started.logs("ElteNix").isEmpty());
        // started stays false because init never ran, so the check fails.
        assertFalse(NativeCall.checkD2DManager());
        // The rest of the lifecycle must still work with null managers; the base onDestroy skips a
        // null billingManager.
        controller.pause().stop().destroy();
    }

    @Test
    public void resumeAndPauseReachIronSource() {
        Robolectric.buildActivity(AppActivity.class).create().start().resume().pause();

        assertEquals(Arrays.asList("onResume AppActivity", "onPause AppActivity"), Started.logs("IronSource"));
    }
}
