package com.pelmerel.ballsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.sdkserver.SdkServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the SDK server stand-in for each test and points the SDK at it.
 */
public abstract class SdkTestSupport {
    protected SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
        UrlHome.setBaseUrl(server.getUrl());
        UserCenter.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static BallActivity startBallActivity() {
        return Robolectric.buildActivity(BallActivity.class).setup().get();
    }

    /**
     * Starts the activity that the given one last asked for.
     */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
