/*
 * Shared base and helpers for the BallActivity tests: before each test a fresh SdkServer is
 * started on a free local port, UrlHome is pointed at it and UserCenter is cleared, and after each
 * test the server is stopped. The static helpers turn Robolectric's main looper and read back what
 * the code under test logged. unityEvents parses the "Unity" log tag into JSON, and logsOf joins
 * any tag's messages. Tests start BallActivity, call its static entry points, then follow any
 * activity it starts with startNext.
 */
package com.pelmerel.ballsdk;

import static org.junit.Assert.assertEquals;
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

import org.json.JSONException;
import org.json.JSONObject;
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
        // The base URL can only be set after start, because the port is chosen when the server
        // binds; UserCenter is cleared so that getUid assertions begin from its cleared state.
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
        // Each round first runs the tasks queued on the main looper, then checks the condition,
        // then sleeps so that work on other threads (such as the server's handler) can progress;
        // 1000 rounds of 10 ms make the ten-second bound, not counting time spent idling.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // An AssertionError makes a timeout show as a test failure rather than as an error.
        throw new AssertionError("timed out");
    }

    /**
     * What Unity received, as the JSON objects that BallActivity sent.
     */
    public static List<JSONObject> unityEvents() throws JSONException {
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Each message is "object.method payload", as UnityPlayer.UnitySendMessage logs it,
            // and only the text after the first space is parsed: "Obj.Call {"EventID":1}" gives
            // {"EventID":1}. A payload that is not JSON throws JSONException.
            events.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)));
        }
        return events;
    }

    public static JSONObject lastUnityEvent() throws JSONException {
        List<JSONObject> events = unityEvents();
        // An empty object rather than an exception when nothing was logged, so that a waitFor
        // condition such as optInt("EventID") == 1 simply stays false until the first event
        // arrives.
        return events.isEmpty() ? new JSONObject() : events.get(events.size() - 1);
    }

    public static String logsOf(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * BallActivity.Pay as Unity calls it, for goods "goods-1".
     */
    public static void pay(String orderId, String productName, String amount) {
        BallActivity.Pay(orderId, "sign", "goods-1", productName, "role", amount, "server", "ext");
    }

    public static BallActivity startBallActivity() {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(BallActivity.class).setup().get();
    }

    /**
     * Starts the activity that the given one last asked for.
     */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be followed only once. If nothing was started, the intent is null and the
        // next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
