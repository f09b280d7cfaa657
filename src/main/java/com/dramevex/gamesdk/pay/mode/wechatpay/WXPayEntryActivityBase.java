/*
 * Receives WeChat's result intent, building the API with the app id from HeroSDK. handleIntent
 * calls back onReq or onResp; only pay responses go on to WechatPayHelper, and every path finishes
 * the activity so it does not stay on screen.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import android.app.Activity;
import android.os.Bundle;

import com.dramevex.gamesdk.HeroSDK;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat calls back: hands its intent to the open SDK, passes the pay response to
 * WechatPayHelper and finishes.
 */
public class WXPayEntryActivityBase extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the WeChat API can't handle the intent, no callback will come, so the activity
        // finishes at once.
        if (!WXAPIFactory.createWXAPI(this, HeroSDK.getAppId(), false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are dropped; the activity still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPayHelper.getInstance().onResp(resp);
        }
        finish();
    }
}
