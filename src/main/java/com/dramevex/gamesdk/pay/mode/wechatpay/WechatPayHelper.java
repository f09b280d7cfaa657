/*
 * Carries a WeChat payment across activities. pay stores the pay activity and listener in the
 * shared instance and sends the request, and WXPayEntryActivityBase later passes WeChat's answer
 * to onResp. report then calls the stored listener and finishes the stored activity, so a result
 * goes to whichever pay was started last.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import android.app.Activity;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Sends WeChat pay requests and reports WeChat's answer to the pay screen it holds and its
 * listener.
 */
public class WechatPayHelper {
    private static final WechatPayHelper INSTANCE = new WechatPayHelper();
    /**
     * The pay screen to finish once WeChat answers; it is cleared after each report.
     */
    private Activity payContext;
    private PayListener listener;

    public static WechatPayHelper getInstance() {
        return INSTANCE;
    }

    public void setPayContext(Activity payContext) {
        this.payContext = payContext;
    }

    /**
     * @param prepay the server's prepay fields for the order
     */
    public void pay(Activity activity, JSONObject prepay, PayListener listener) {
        // The activity and listener are stored before sending, because the answer arrives later
        // through onResp, from another activity.
        setPayContext(activity);
        this.listener = listener;
        PayReq req = new PayReq();
        req.appId = HeroSDK.getAppId();
        // Every field except the app id comes from the server's prepay data; a missing field is
        // sent as an empty string.
        req.partnerId = prepay.optString("partnerId");
        req.prepayId = prepay.optString("prepayId");
        req.nonceStr = prepay.optString("nonceStr");
        req.timeStamp = prepay.optString("timeStamp");
        req.packageValue = prepay.optString("packageValue");
        req.sign = prepay.optString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, HeroSDK.getAppId(), false);
        // The app is registered with WeChat under the same app id as the request before the
        // request is sent.
        api.registerApp(HeroSDK.getAppId());
        // When sendReq returns false no answer will come, so the failure is reported at once and
        // the pay screen closes.
        if (!api.sendReq(req)) {
            report(1, "WeChat is not installed or refused the pay request");
        }
    }

    /**
     * WeChat's pay response: 0 success, 2 cancelled, 1 otherwise.
     */
    public void onResp(BaseResp resp) {
        // Starts as failure, so any code other than OK or user cancel reports 1; errCode -1 with
        // no errStr gives (1, "WeChat errCode -1").
        int code = 1;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            code = 0;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            code = 2;
        }
        report(code, "WeChat errCode " + resp.errCode + (resp.errStr == null ? "" : ": " + resp.errStr));
    }

    /**
     * The null checks let a response arrive when no pay is pending; payContext is cleared so the
     * same screen is not finished twice.
     */
    private void report(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
        if (payContext != null) {
            payContext.finish();
        }
        payContext = null;
    }
}
