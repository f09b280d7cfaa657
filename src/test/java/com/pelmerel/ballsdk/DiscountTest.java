/*
 * Checks the coupon flow of the version 4 pay screen. Setup initializes the SDK at version 4,
 * requests a payment for order-1 from BallActivity, and builds the pay screen from the intent that
 * request started. In both tests, pausing the screen triggers the coupon fetch that the assertions
 * then wait on.
 */
package com.pelmerel.ballsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.view.v4.HerosPayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DiscountTest extends SdkTestSupport {
    private ActivityController<HerosPayActivity> controller;
    private PayBundle bundle;

    @Before
    public void openV4Screen() {
        HeroSDK.initApplication(RuntimeEnvironment.getApplication(), 4);
        BallActivity ball = startBallActivity();
        pay("order-1", "100 gems", "30");
        controller = Robolectric.buildActivity(HerosPayActivity.class, shadowOf(ball).getNextStartedActivity()).setup();
        // Looking the bundle up by the order id that pay used lets the tests poll it for what the
        // fetch wrote.
        bundle = PayManager.getInstance().getBundle("order-1");
    }

    @Test
    public void serverCouponsReachThePopupAfterAPauseAndAPickShows() throws Exception {
        server.addDiscount("goods-1", new JSONObject().put("id", 10000).put("name", "满减券").put("amount", 5));
        server.addDiscount("goods-1", new JSONObject().put("id", 10001).put("name", "折扣券").put("amount", 3));
        controller.pause();
        // The fetch completes asynchronously, so the test waits for both coupons before resuming
        // the screen.
        waitFor(() -> bundle.getDiscountInfoList().size() == 2);
        HerosPayActivity screen = controller.resume().get();

        screen.findViewById(R.id.heros_discount_button_v4).performClick();
        // The popup is a private field, read by reflection after the button click has shown it.
        ListPopupWindow popup = ReflectionHelpers.getField(screen, "listPopupWindow");
        ListView list = popup.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Rendering row 1 with no convertView builds a fresh row, so its text is what
        // DiscountAdapter set: the second coupon's name.
        TextView second = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("折扣券", second.getText().toString());
        // Picking that row is expected to copy the name into the discount text and close the
        // popup.
        list.performItemClick(second, 1, 1);
        assertEquals("折扣券", ((TextView) screen.findViewById(R.id.heros_discount_text_v4)).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void anEmptyAnswerTurnsTheBundlesDiscountsOff() throws Exception {
        // With no coupons added on the server the fetch answers empty; discounts start enabled, so
        // seeing them turn off proves the answer was handled.
        assertTrue(bundle.isDiscountEnable());
        controller.pause();
        waitFor(() -> !bundle.isDiscountEnable());
    }
}
