/*
 * Tests BallActivity's static entry points as Unity calls them, each against the fresh SdkServer
 * from SdkTestSupport. Results are read from three places: what reached
 * UnityPlayer.UnitySendMessage (tag "Unity"), the "HeroSDK" log and UserCenter. Calls that reach
 * the server are awaited with waitFor. getDeviceInfo, LogOut and the notch and MAC getters are
 * checked straight after the call, since the tests expect them to report synchronously.
 */
package com.pelmerel.ballsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.utils.DeviceInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest extends SdkTestSupport {

    @Test
    public void loginSendsTheServersUidAndTokenToUnity() throws Exception {
        startBallActivity();
        BallActivity.Login();
        // EventID 1 is the successful login, and the uid has 12 characters because SdkServer.login
        // keeps the first 12 hex digits of a SHA-256 over app_id and device_id.
        waitFor(() -> lastUnityEvent().optInt("EventID") == 1);
        JSONObject event = lastUnityEvent();
        assertEquals(12, event.getString("uid").length());
        assertEquals(UserCenter.getInstance().getUid(), event.getString("uid"));
        assertEquals(UserCenter.getInstance().getAuthToken(), event.getString("token"));
    }

    @Test
    public void refusedLoginSendsAnErrorWithTheFailedUrl() throws Exception {
        startBallActivity();
        // After setup the base URL gains a /missing prefix, so the login request goes to a path
        // SdkServer does not route and gets its bodiless 404. The test expects an EventID 0 event
        // that carries that status and a message naming the URL that failed.
        UrlHome.setBaseUrl(server.getUrl() + "/missing");
        BallActivity.Login();
        waitFor(() -> unityEvents().size() == 1);
        JSONObject event = lastUnityEvent();
        assertEquals(0, event.getInt("EventID"));
        assertEquals(404, event.getInt("code"));
        assertTrue(event.getString("msg"), event.getString("msg").startsWith("登陆失败"));
        assertTrue(event.getString("msg").contains(UrlHome.getLogin()));
        // A failed login must leave no uid in UserCenter.
        assertNull(UserCenter.getInstance().getUid());
    }

    @Test
    public void logOutSendsTheErrorEventThenLogOut() throws Exception {
        startBallActivity();
        BallActivity.Login();
        waitFor(() -> UserCenter.getInstance().getUid() != null);
        // LogOut is not awaited: the test expects it to have already sent two events, first an
        // EventID 0 event with code 1 and then EventID 5, and to have cleared the uid.
        BallActivity.LogOut();
        List<JSONObject> events = unityEvents();
        assertEquals(1, events.get(events.size() - 2).getInt("code"));
        assertEquals(0, events.get(events.size() - 2).getInt("EventID"));
        assertEquals(5, events.get(events.size() - 1).getInt("EventID"));
        assertNull(UserCenter.getInstance().getUid());
    }

    @Test
    public void roleUploadIsRefusedBeforeLoginAndAcceptedAfter() throws Exception {
        startBallActivity();
        // Before Login, no token is known to SdkServer, so role() answers CODE_INVALID_TOKEN
        // (1002). The SDK is expected to log that answer under HeroSDK with the word uploadRole.
        BallActivity.Upload("r1", "Hero", "1");
        waitFor(() -> logsOf("HeroSDK").contains("uploadRole"));
        assertTrue(logsOf("HeroSDK").contains("\"code\":1002"));
        BallActivity.Login();
        waitFor(() -> UserCenter.getInstance().getUid() != null);
        BallActivity.Upload("r1", "Hero", "1");
        // After login the token maps to the same uid, so the same upload gets code 0 and the
        // server's message "role Hero uploaded".
        waitFor(() -> logsOf("HeroSDK").contains("\"code\":0"));
        assertTrue(logsOf("HeroSDK").contains("role Hero uploaded"));
    }

    @Test
    public void deviceInfoReachesUnity() throws Exception {
        BallActivity ball = startBallActivity();
        BallActivity.getDeviceInfo();
        JSONObject event = lastUnityEvent();
        assertEquals(12, event.getInt("EventID"));
        assertEquals(Build.MODEL, event.getString("device_model"));
        assertEquals(DeviceInfo.instance(ball).optDeviceID(), event.getString("device_id"));
        assertEquals(Build.VERSION.RELEASE, event.getString("os_version"));
        // MOBILE and a liuhaiping_height of -1 are fixed expectations for Robolectric's default
        // environment, not values from the server.
        assertEquals("MOBILE", event.getString("network_type"));
        assertEquals(-1, event.getInt("liuhaiping_height"));
    }

    @Test
    public void notchSizeTakesTheHuaweiPathOnlyOnHuawei() {
        BallActivity ball = startBallActivity();
        // The manufacturer is changed after setup, so the test relies on getNotchSize reading it
        // on each call. One maker string is compared with HwNotchSizeUtil's second element; any
        // other maker gives the status bar height, which must not be 0.
        ShadowBuild.setManufacturer("Huawei");
        assertEquals(com.huawei.android.util.HwNotchSizeUtil.getNotchSize()[1], BallActivity.getNotchSize());
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(Utils.getStatusBarHeight(ball), BallActivity.getNotchSize());
        assertNotEquals(0, BallActivity.getNotchSize());
    }

    @Test
    public void macAddressFallsBackToWlan0OnlyOnTheEth0Marker() {
        String eth0 = BallActivity.getEth0Mac();
        String mac = BallActivity.getDeviceMacAddress();
        // The outcome depends on the network interfaces of the machine running the test, so both
        // branches are accepted. Only when getEth0Mac returns its marker text may the address come
        // from wlan0, as six upper-case hex pairs or a "Didn't get Wlan0" message; otherwise it
        // must equal the eth0 address.
        if (eth0.equals("Didn't get eth0 MAC address")) {
            assertTrue(mac, mac.startsWith("Didn't get Wlan0") || mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        } else {
            assertEquals(eth0, mac);
        }
    }
}
