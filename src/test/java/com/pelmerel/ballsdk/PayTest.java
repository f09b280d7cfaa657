/*
 * Exercises the pay screens from the game's Pay call against the test server, checking toasts, the
 * events sent back to Unity, logged errors and dialogs. openPayScreen starts BallActivity,
 * requests a payment for order-1 at the given amount, and returns the pay activity that request
 * launched. Separate tests cover the default, version 4 and version 5 screens, cancelling, invalid
 * input and the single payment limit.
 */
package com.pelmerel.ballsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.pay.view.HerosPayActivity;
import com.dramevex.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestSupport {

    private <T extends Activity> T openPayScreen(Class<T> screen, String amount) {
        BallActivity ball = startBallActivity();
        pay("order-1", "100 gems", amount);
        return startNext(ball, screen);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void payFromUnityToastsTheServersAnswer() throws Exception {
        HerosPayActivity screen = openPayScreen(HerosPayActivity.class, "6.00");
        // The input 6.00 is shown as 6.0 with the currency unit, so the screen reformats the
        // amount instead of copying the string.
        assertEquals("6.0元", ((TextView) screen.findViewById(R.id.heros_pay_price_tv)).getText().toString());
        click(screen, R.id.heros_pay_btn);
        // The server's answer arrives asynchronously; the screen finishing marks that it has been
        // handled.
        waitFor(screen::isFinishing);
        assertEquals("支付返回失败", ShadowToast.getTextOfLatestToast());
        // The event sent to Unity carries the Pay callback's ordinal as EventID and code 1 for the
        // failure.
        assertEquals(BallActivity.ESdkCallBack.Pay.ordinal(), lastUnityEvent().getInt("EventID"));
        assertEquals(1, lastUnityEvent().getInt("code"));

        // Once the server reports the order paid, the second round picks the other payment option
        // and expects code 0 with the order id.
        server.setPaid(true);
        screen = openPayScreen(HerosPayActivity.class, "6.00");
        click(screen, R.id.heros_item_huabei_ll);
        click(screen, R.id.heros_pay_btn);
        waitFor(screen::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lastUnityEvent().getInt("code"));
        assertEquals("order-1", lastUnityEvent().getString("order"));
    }

    @Test
    public void closeAndBackReportCancel() {
        HerosPayActivity screen = openPayScreen(HerosPayActivity.class, "6.00");
        // Closing finishes the screen synchronously, with no wait, and shows the cancel toast.
        click(screen, R.id.heros_pay_close_im);
        assertTrue(screen.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // Resetting the toasts makes sure the next assert sees the toast from the back key, not
        // the one left by the close.
        ShadowToast.reset();
        screen = openPayScreen(HerosPayActivity.class, "6.00");
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badAmountOrMissingFieldReportsFailureAndCloses() {
        // An amount of 0 is refused before any request: the screen finishes right after the click,
        // and the reason is logged under BallActivity's tag.
        HerosPayActivity screen = openPayScreen(HerosPayActivity.class, "0");
        click(screen, R.id.heros_pay_btn);
        assertTrue(screen.isFinishing());
        assertEquals("支付返回失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logsOf(BallActivity.TAG + " msg：").contains("amount must be greater than 0"));

        BallActivity ball = startBallActivity();
        // A null fourth argument takes the missing-field path; the logged message names the order
        // subject.
        BallActivity.Pay("order-2", "sign", "goods-1", null, "role", "6", "server", "ext");
        screen = startNext(ball, HerosPayActivity.class);
        click(screen, R.id.heros_pay_btn);
        assertTrue(screen.isFinishing());
        assertTrue(logsOf(BallActivity.TAG + " msg：").contains("orderSubject is missing"));
    }

    @Test
    public void v4AndV5ScreensFollowThePickAndRefuseASecondConfirm() throws Exception {
        Class<?>[] screens = {com.dramevex.gamesdk.pay.view.v4.HerosPayActivity.class,
                com.dramevex.gamesdk.pay.view.v5.HerosPayActivity.class};
        int[] confirms = {R.id.heros_pay_activity_confirm_btn_v4, R.id.heros_pay_activity_confirm_btn_v5};
        // initApplication switches the SDK version, and both arrays are indexed by version minus
        // 4, so version 4 uses index 0 and version 5 uses index 1.
        for (int version = 4; version <= 5; version++) {
            HeroSDK.initApplication(RuntimeEnvironment.getApplication(), version);
            Activity screen = openPayScreen(screens[version - 4].asSubclass(Activity.class), "6.00");
            TextView description = screen.findViewById(R.id.heros_pay_description);
            // Each payment choice rewrites the description with the method, and for the first
            // choice the amount actually paid.
            click(screen, R.id.heros_pay_status_wechat);
            assertTrue(description.getText().toString().contains("支付方式：微信支付，实付金额￥6.0元"));
            click(screen, R.id.heros_pay_status_alipay);
            assertTrue(description.getText().toString().contains("支付方式：支付宝"));

            // Pressing confirm twice is expected to end with the unknown-result toast and a
            // finished screen; the second press is refused.
            click(screen, confirms[version - 4]);
            click(screen, confirms[version - 4]);
            assertEquals("支付结果未知", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void orderOverTheLimitShowsTheChargeLimitDialog() throws Exception {
        // The test expects 5000 to exceed SdkServer.SINGLE_PAYMENT_LIMIT. The default screen then
        // shows the charge limit dialog naming that limit, also shows the failure toast, and
        // closes the dialog on confirm.
        HerosPayActivity screen = openPayScreen(HerosPayActivity.class, "5000");
        click(screen, R.id.heros_pay_btn);
        waitFor(screen::isFinishing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.heros_charge_limit_dialog_content);
        assertTrue(content.getText().toString().contains("超过单笔限额" + SdkServer.SINGLE_PAYMENT_LIMIT));
        assertEquals("支付返回失败", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.heros_charge_limit_dialog_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void v5OrderOverTheLimitShowsTheTipsDialog() throws Exception {
        // At version 5 the same refusal shows as a tips dialog instead; its views use the v4 ids,
        // and its neutral button closes it.
        HeroSDK.initApplication(RuntimeEnvironment.getApplication(), 5);
        Activity screen = openPayScreen(com.dramevex.gamesdk.pay.view.v5.HerosPayActivity.class, "5000");
        click(screen, R.id.heros_pay_activity_confirm_btn_v5);
        waitFor(screen::isFinishing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.heros_tips_content_v4);
        assertTrue(content.getText().toString().contains("超过单笔限额"));
        assertEquals("防沉迷提示", ((TextView) dialog.findViewById(R.id.heros_tips_title_v4)).getText().toString());
        dialog.findViewById(R.id.heros_tips_neutral_v4).performClick();
        assertFalse(dialog.isShowing());
    }
}
