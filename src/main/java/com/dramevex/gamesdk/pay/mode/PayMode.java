/*
 * Creates the order on the server for one pay type and turns the answer into a listener result.
 * createOrder copies the order's fields, adds the pay type and uid, shows a loading dialog and
 * posts them with the user's token; onAnswer then sorts the answer. A charge-limit code shows the
 * dialog for the UI version, while other error codes and failed requests report failure. A WeChat
 * order goes on to WechatPayHelper with the prepay data, and any other type reports the server's
 * paid flag.
 */
package com.dramevex.gamesdk.pay.mode;

import android.app.Activity;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.wechatpay.WechatPayHelper;
import com.dramevex.gamesdk.pay.view.HerosChargeLimitDialog;
import com.dramevex.gamesdk.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pay method on one pay screen: posts the order with its pay type and reports the server's
 * answer to the listener, then closes the screen. WeChat's result comes later, through
 * WechatPayHelper.
 */
public class PayMode {
    /**
     * Only this type hands the answer on to WeChat instead of reporting it here.
     */
    public static final int WECHAT = 7;
    /**
     * The server's code for an order above its charge limit.
     */
    public static final int CODE_CHARGE_LIMIT = 2001;

    /**
     * Sent as pay_type and chosen by the caller of PayModeProvider.
     */
    private final int type;
    private final Activity activity;
    private final PayListener listener;

    /**
     * Package-private, so code outside the package gets instances from PayModeProvider.
     */
    PayMode(int type, Activity activity, PayListener listener) {
        this.type = type;
        this.activity = activity;
        this.listener = listener;
    }

    public void createOrder(Map<String, Object> order) {
        // The order map is copied, so pay_type and uid leave the caller's map unchanged; a null
        // uid is left out by CommonHttp.
        Map<String, Object> params = new HashMap<String, Object>(order);
        params.put("pay_type", type);
        params.put("uid", UserCenter.getInstance().getUid());
        // Both callbacks dismiss this dialog before handling the answer.
        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        CommonHttp.httpRequest(activity, UrlHome.getCreateOrder(), params, new Response() {
            @Override
            public void onSuccess(int status, String message, String body) {
                loading.dismiss();
                try {
                    onAnswer(new JSONObject(body));
                } catch (JSONException e) {
                    // Non-JSON bodies, and answers missing code, data or paid, end here and are
                    // reported as failure 1.
                    report(1, e.toString());
                }
            }

            @Override
            public void onFailure(int status, String message) {
                loading.dismiss();
                report(1, message);
            }
        }, UserCenter.getInstance().getAuthToken());
    }

    private void onAnswer(JSONObject answer) throws JSONException {
        int code = answer.getInt("code");
        String msg = answer.optString("msg");
        // Checked before the generic error branch, since 2001 is non-zero too; an answer with code
        // 2001 and msg m shows the limit dialog and then reports (1, m).
        if (code == CODE_CHARGE_LIMIT) {
            // UI version 5 has its own limit dialog; every other version uses the default one.
            if (HeroSDK.getUiVersion() == 5) {
                new com.dramevex.gamesdk.pay.view.v5.HerosChargeLimitDialog(activity, msg).show();
            } else {
                new HerosChargeLimitDialog(activity).show(msg);
            }
            report(1, msg);
        } else if (code != 0) {
            report(1, msg);
        } else if (type == WECHAT) {
            // The result isn't known yet, so nothing is reported and the activity stays open;
            // WechatPayHelper reports and finishes it once WeChat answers.
            WechatPayHelper.getInstance().pay(activity, answer.getJSONObject("data"), listener);
        } else {
            // The server's paid flag decides: true reports 0, false reports 1, each with the
            // server's msg.
            report(answer.getJSONObject("data").getBoolean("paid") ? 0 : 1, msg);
        }
    }

    /**
     * Every result reported here also finishes the pay activity, after the listener has run.
     */
    private void report(int code, String msg) {
        listener.onResult(code, msg);
        activity.finish();
    }
}
