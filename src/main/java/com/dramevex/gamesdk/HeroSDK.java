/*
 * Holds the SDK's global settings in static fields and runs the user-facing flows. initApplication
 * and init must run before anything else, because CommonHttp reads the app id and debug flag from
 * here and pay picks its screen by the UI version. login posts the device id, stores the returned
 * user in UserCenter and then calls back; uploadRole and PayMode later read that user's uid and
 * token for their requests. pay stores the order and listener in PayManager under the order
 * number, then starts the screen for the UI version, which looks them up again by the same key.
 * The lifecycle hooks only log, and only in debug mode.
 */
package com.dramevex.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point: keeps the application, the pay screens' UI version (3, 4 or 5) and the
 * app id, and runs the agreement, login, logout, role upload and pay.
 */
public class HeroSDK {
    private static final String TAG = "HeroSDK";
    private static Application application;
    /**
     * Any value other than 4 or 5 makes pay open the default screen.
     */
    private static int uiVersion;
    private static String appId;
    /**
     * Only gates logging, here and in CommonHttp.
     */
    private static boolean debug;
    /**
     * Stays null until setLogoutCallback runs; logout then only clears the user.
     */
    private static LogoutCallback logoutCallback;

    /**
     * The Application is what InitData reads resources through, so this must run before any of
     * them, or getApplication returns null.
     */
    public static void initApplication(Application app, int version) {
        application = app;
        uiVersion = version;
    }

    /**
     * The activity is not used; only the app id and debug flag are kept. The app id goes into
     * every CommonHttp form and into the WeChat API calls.
     */
    public static void init(Activity activity, String id, boolean isDebug) {
        appId = id;
        debug = isDebug;
    }

    public static Application getApplication() {
        return application;
    }

    public static int getUiVersion() {
        return uiVersion;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The dialog can't be dismissed by back presses or outside taps, so the user leaves it only
     * through one of its two buttons, and each shown dialog yields exactly one of onAgree or
     * onDisAgree.
     */
    public static void showAgreement(Activity activity, final AgreementCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.heros_agreement_title)
                .setMessage(R.string.heros_agreement_content)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onAgree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onDisAgree();
                    }
                })
                .show();
    }

    /**
     * Posts the device id with no token, since nobody is signed in yet; the callback runs on the
     * main thread because CommonHttp delivers there.
     */
    public static void login(Activity activity, final LoginCallback callback) {
        final String url = UrlHome.getLogin();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", DeviceInfo.instance(activity).optDeviceID());
        CommonHttp.httpRequest(activity, url, params, new Response() {
            @Override
            public void onSuccess(int status, String message, String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    // A server code other than 0 is a login failure even though HTTP succeeded;
                    // for example an answer with code 5 and msg "x" reaches onFaild(5, "x").
                    if (answer.getInt("code") != 0) {
                        loginFailed(callback, url, answer.getInt("code"), answer.optString("msg"));
                        return;
                    }
                    JSONObject data = answer.getJSONObject("data");
                    // The user is stored before the callback, so code in onSuccess can already use
                    // UserCenter; a missing userName is stored as an empty string.
                    UserCenter.getInstance().setUser(data.getString("uid"), data.getString("token"), data.optString("userName"));
                    callback.onSuccess(new LoginData(data.getString("uid"), data.getString("token")));
                } catch (JSONException e) {
                    // A malformed answer or a missing data, uid or token ends here, reported with
                    // the HTTP status, which is 200 because only a 200 reaches onSuccess.
                    loginFailed(callback, url, status, e.toString());
                }
            }

            @Override
            public void onFailure(int status, String message) {
                // Network errors arrive with -1, HTTP errors with their status, for example 500.
                loginFailed(callback, url, status, message);
            }
        }, null);
    }

    /**
     * The URL is recorded in ConfigInfo before the callback runs, so the callback can already read
     * it.
     */
    private static void loginFailed(LoginCallback callback, String url, int code, String msg) {
        ConfigInfo.getConfigInfo().setFailure(url, " login code " + code);
        callback.onFaild(code, msg);
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    /**
     * The user is cleared first, so the callback already sees nobody signed in.
     */
    public static void logout() {
        UserCenter.getInstance().clear();
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }

    public static void uploadRole(Activity activity, RoleInfo roleInfo) {
        // The role's fields are copied, so adding uid leaves the RoleInfo unchanged; a null uid,
        // when nobody is signed in, is left out of the form by CommonHttp.
        Map<String, Object> params = new HashMap<String, Object>(roleInfo.getParams());
        params.put("uid", UserCenter.getInstance().getUid());
        CommonHttp.httpRequest(activity, UrlHome.getUploadRole(), params, new Response() {
            @Override
            public void onSuccess(int status, String message, String body) {
                // The answer is only logged; callers get no result from uploadRole.
                Log.d(TAG, "uploadRole: " + body);
            }

            @Override
            public void onFailure(int status, String message) {
                Log.e(TAG, "uploadRole failed: " + status + " " + message);
            }
        }, UserCenter.getInstance().getAuthToken());
    }

    public static void pay(Activity activity, OrderInfo orderInfo, PayListener listener) {
        // Keyed as the screen reads its extra, so an order without a number still reaches toMap's check.
        String orderNumber = String.valueOf(orderInfo.getProductOrderNo());
        // Stored before the screen starts, because the screen looks the bundle up by this key; a
        // second order with the same number replaces the first.
        PayManager.getInstance().putBundle(orderNumber, new PayBundle(orderInfo, listener));
        Class<?> screen = com.dramevex.gamesdk.pay.view.HerosPayActivity.class;
        // Versions 4 and 5 have their own screens; every other value, 3 included, falls back to
        // the default one.
        if (uiVersion == 4) {
            screen = com.dramevex.gamesdk.pay.view.v4.HerosPayActivity.class;
        } else if (uiVersion == 5) {
            screen = com.dramevex.gamesdk.pay.view.v5.HerosPayActivity.class;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("orderNumber", orderNumber);
        activity.startActivity(intent);
    }

    public static void onStart(Activity activity) {
        lifecycle("onStart", activity);
    }

    public static void onPause(Activity activity) {
        lifecycle("onPause", activity);
    }

    public static void onResume(Activity activity) {
        lifecycle("onResume", activity);
    }

    public static void onStop(Activity activity) {
        lifecycle("onStop", activity);
    }

    public static void onRestart(Activity activity) {
        lifecycle("onRestart", activity);
    }

    public static void onDestroy(Activity activity) {
        lifecycle("onDestroy", activity);
    }

    /**
     * Every lifecycle hook goes through here, and nothing happens unless debug is on.
     */
    private static void lifecycle(String event, Activity activity) {
        if (debug) {
            Log.d(TAG, event + ": " + activity);
        }
    }
}
