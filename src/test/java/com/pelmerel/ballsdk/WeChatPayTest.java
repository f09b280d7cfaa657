/*
 * Tests WeChat pay without the WeChat app. An order paid through the WeChat option on
 * HerosPayActivity fails at once. Responses then delivered to WXPayEntryActivity must give the
 * toasts for success, cancel and failure. deliver builds each response through the open SDK's
 * MMessageActV2, then starts the activity by hand from the recorded intent.
 */
package com.pelmerel.ballsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calverix.xjfx.wxapi.WXPayEntryActivity;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.pay.view.HerosPayActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest extends SdkTestSupport {

    /**
     * Sends a pay response to WXPayEntryActivity the way WeChat does.
     */
    private static WXPayEntryActivity deliver(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        // Only errCode is set; the other PayResp fields keep their defaults when toBundle writes
        // the response into the bundle.
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // Robolectric records the intent that send asked the application to start instead of
        // launching anything, so the intent is taken from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatPayWithoutWeChatFailsAndItsResponsesReachTheListener() throws Exception {
        BallActivity ball = startBallActivity();
        pay("order-1", "100 gems", "6.00");
        HerosPayActivity screen = startNext(ball, HerosPayActivity.class);
        screen.findViewById(R.id.heros_item_wechatpay_ll).performClick();
        screen.findViewById(R.id.heros_pay_btn).performClick();
        // The test expects the WeChat branch to fail where no WeChat app is installed: the screen
        // finishes and shows the failure toast.
        waitFor(screen::isFinishing);
        assertEquals("支付返回失败", ShadowToast.getTextOfLatestToast());

        // Each delivery builds a new entry activity whose toast becomes the latest one, so every
        // check reads the toast for that errCode. The ERR_OK activity is also expected to finish
        // itself.
        WXPayEntryActivity entry = deliver(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        deliver(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        deliver(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付返回失败", ShadowToast.getTextOfLatestToast());
    }
}
