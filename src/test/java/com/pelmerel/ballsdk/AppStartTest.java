/*
 * Drives the first launch under Robolectric. The splash activity shows an agreement dialog, and
 * each test presses one of its buttons. Agreeing must start BallActivity, whose content view's
 * first child is the Unity player and which is stored in BallActivity.activity. Declining must
 * exit with status 0 and start no activity.
 */
package com.pelmerel.ballsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void agreeingReachesBallActivityWithTheUnityView() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Robolectric's main looper stays paused, so work the click posted runs only when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        BallActivity ball = SdkTestSupport.startNext(splash, BallActivity.class);
        ViewGroup content = ball.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(ball, BallActivity.activity);
    }

    @Test
    public void disagreeingEndsTheProcessWithoutBallActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final int[] exitStatus = {-1};
        // System.exit would end the test JVM, so this security manager records the status and
        // throws, which stops the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }

            // Allowing every other permission check keeps the replacement from blocking ordinary
            // code, including resetting the manager.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // System.exit(0) was called
        } finally {
            System.setSecurityManager(null);
        }
        // The -1 start value would remain if checkExit had never run, so 0 shows that the decline
        // asked for a normal exit.
        assertEquals(0, exitStatus[0]);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
