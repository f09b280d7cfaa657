/*
 * Lets the player pick one of three payment choices (Alipay, WeChat, Huabei) for an order and
 * starts payment through a PayMode. onCreate reads the order number from the Intent extras and
 * fetches the order and its PayListener from PayManager, then binds and fills the views;
 * initViewContent needs orderInfo, so that order of steps matters. A tap on a row updates
 * payCheck, and refreshPayUI highlights the chosen row; the pay button builds a PayMode from
 * payCheck and asks it to create the order. The close icon and the back key report code 2 with a
 * cancel message, and an order error reports code 1 with the exception message.
 */
package com.dramevex.gamesdk.pay.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.mode.PayModeProvider;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.LoadingDialog;

public class HerosPayActivity extends Activity implements View.OnClickListener {
    private static final int CHECKED_ALIPAY = 2;
    private static final int CHECKED_WECHAT = 1;
    private static final int CHECKED_HUABEI = 3;
    public static String amount = "0";
    private PayListener listener;
    private OrderInfo orderInfo;
    private String orderNum;
    private LoadingDialog loadingDialog;

    private RelativeLayout mHerosPayTitleRl;
    private ImageView mHerosPayCloseIm;
    private RelativeLayout mHerosPayUserRl;
    private ImageView mHerosUserIconIm;
    private TextView mHerosPayUsernameTv;
    private TextView mHerosPayUseraccountTv;
    private View mHerosPayLinerV;
    private TableLayout mHerosPayItemTl;
    private LinearLayout mHerosItemAlipayLl;
    private LinearLayout mHerosItemWechatpayLl;
    private LinearLayout mHerosItemHuabeiLl;
    private TextView mHerosPayIndexTv;
    private Button mHerosPayBtn;
    private TextView mHerosPayPriceTv;
    /**
     * Alipay is preselected, so refreshPayUI highlights its row on first display, before any tap.
     */
    private int payCheck = CHECKED_ALIPAY;
    private Drawable checked;
    private Drawable uncheck;
    private Resources res;

    private PayMode payMode;
    private LinearLayout discountStatusLl;
    private TextView discoutTv;
    private ImageView discountCheckIm;
    private Button discountButton;
    private boolean openMorePay;

    public HerosPayActivity() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getLayoutRes(this, "heros_pay_activity_layout"));
        Bundle bundle = this.getIntent().getExtras();
        // String.valueOf turns a missing "orderNumber" into the text "null", which is then used as
        // the lookup key. getExtras itself must not return null, or this line throws.
        this.orderNum = String.valueOf(bundle.get("orderNumber"));
        this.initOrderInfo(this.orderNum);
        this.initView();
        this.initViewContent();
    }

    private void initView() {
        this.mHerosPayTitleRl = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_title_rl"));
        this.mHerosPayCloseIm = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_close_im"));
        this.mHerosPayUserRl = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_user_rl"));
        this.mHerosUserIconIm = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_user_icon_im"));
        this.mHerosPayUsernameTv = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_username_tv"));
        this.mHerosPayUseraccountTv = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_useraccount_tv"));
        this.mHerosPayLinerV = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_liner_v"));
        this.mHerosPayItemTl = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_item_tl"));
        this.mHerosItemAlipayLl = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_item_alipay_ll"));
        this.mHerosItemWechatpayLl = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_item_wechatpay_ll"));
        this.mHerosItemHuabeiLl = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_item_huabei_ll"));
        this.mHerosPayIndexTv = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_index_tv"));
        this.mHerosPayPriceTv = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_price_tv"));
        this.mHerosPayBtn = this.findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_btn"));

        // Created up front; showLoading still recreates it if the field has become null.
        this.loadingDialog = new LoadingDialog(this);
        // 绑定事件
        this.mHerosPayCloseIm.setOnClickListener(this);
        this.mHerosItemAlipayLl.setOnClickListener(this);
        this.mHerosItemWechatpayLl.setOnClickListener(this);
        this.mHerosItemHuabeiLl.setOnClickListener(this);
        this.mHerosPayBtn.setOnClickListener(this);
        // Must run after the lookups above, since it tints the close and user icons and recolors
        // the pay button.
        this.setThemeColor();
    }

    private void initViewContent() {
        // Both drawables must be loaded before refreshPayUI runs, because it assigns them as row
        // backgrounds.
        checked = ResourceUtils.getResDrawable(this, "heros_pay_item_btn_shape_checked");
        uncheck = ResourceUtils.getResDrawable(this, "heros_pay_item_btn_shape");
        refreshPayUI();
        this.mHerosPayUsernameTv.setText(orderInfo.getRoleName());
        this.mHerosPayUseraccountTv.setText(UserCenter.getInstance().getUserName());
        // The amount is joined with the yuan sign, so an amount of 6 shows as "6元".
        this.mHerosPayPriceTv.setText(orderInfo.getAmount() + "元");
    }

    private void setThemeColor() {
        this.mHerosPayCloseIm.setColorFilter(InitData.getInstance().getThemeColor());
        this.mHerosUserIconIm.setColorFilter(InitData.getInstance().getThemeColor());
        this.chageColor(this.mHerosPayBtn);
    }

    /**
     * The view's background must be a GradientDrawable, or the cast throws ClassCastException; the
     * theme color replaces its fill.
     */
    protected void chageColor(View v) {
        int color = InitData.getInstance().getThemeColor();
        GradientDrawable myGrad = (GradientDrawable) v.getBackground();
        myGrad.setColor(color);
    }

    private PayBundle getBundleInfo(String orderNum) {
        return PayManager.getInstance().getBundle(orderNum);
    }

    /**
     * Throws NullPointerException if PayManager has no bundle for this number. Both the order and
     * the listener that every result path uses come from this bundle.
     */
    private void initOrderInfo(String orderNumber) {
        PayBundle bundle = this.getBundleInfo(orderNumber);
        this.orderInfo = bundle.getOrderInfo();
        this.listener = bundle.getPayListener();
    }


    protected void onResume() {
        super.onResume();
    }

    /**
     * Highlights one row and resets the other two. For example, payCheck 3 gives Huabei the
     * checked shape and gives Alipay and WeChat the plain one; a value other than 1, 2 or 3
     * changes nothing.
     */
    private void refreshPayUI() {
        if (this.payCheck == CHECKED_WECHAT) {
            // 选择微信支付
            this.mHerosItemWechatpayLl.setBackground(checked);
            this.deSelectHuabei();
            this.deSelectZhifubao();
        } else if (this.payCheck == CHECKED_ALIPAY) {
            // 选择支付宝支付
            this.mHerosItemAlipayLl.setBackground(checked);
            this.deSelectHuabei();
            this.deSelectWechat();
        } else if (this.payCheck == CHECKED_HUABEI) {
            // 选择花呗支付
            this.mHerosItemHuabeiLl.setBackground(checked);
            this.deSelectZhifubao();
            this.deSelectWechat();
        }

    }

    private void deSelectZhifubao() {
        this.mHerosItemAlipayLl.setBackground(uncheck);
    }

    private void deSelectHuabei() {
        this.mHerosItemHuabeiLl.setBackground(uncheck);
    }

    private void deSelectWechat() {
        this.mHerosItemWechatpayLl.setBackground(uncheck);
    }

    /**
     * Each id is tested with its own if, so a tap runs only the branch whose view id matches. The
     * close icon reports a cancel and finishes the activity.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == this.mHerosPayCloseIm.getId()) {
            this.onResult(2, "支付取消");
        }

        if (id == this.mHerosItemWechatpayLl.getId()) {
            this.payCheck = CHECKED_WECHAT;
            this.refreshPayUI();
        }

        if (id == this.mHerosItemAlipayLl.getId()) {
            this.payCheck = CHECKED_ALIPAY;
            this.refreshPayUI();
        }

        if (id == this.mHerosItemHuabeiLl.getId()) {
            this.payCheck = CHECKED_HUABEI;
            this.refreshPayUI();
        }

        if (id == this.mHerosPayBtn.getId()) {
            this.startPay();
        }

    }

    private void close() {
        this.finish();
    }

    private void startPay() {
        this.continuePay();
    }

    /**
     * Builds the payment mode from the current selection, passing this activity and the listener,
     * then hands it the order as a map. If the order data are rejected with OrderInfoException,
     * the listener gets code 1 with the message and the activity closes.
     */
    private void continuePay() {
        // WeChat is mode 7; Alipay and Huabei go as 1, as PayBaseActivity maps them.
        payMode = PayModeProvider.createPayMode(payCheck == CHECKED_WECHAT ? PayMode.WECHAT : 1, this, listener);
        try {
            payMode.createOrder(orderInfo.toMap());
        } catch (OrderInfoException e) {
            listener.onResult(1, e.getMessage());
            this.close();
            e.printStackTrace();
        }
    }

    public void showLoading() {
        // Captured here because inside the anonymous Runnable, "this" refers to the Runnable and
        // not to the activity.
        final HerosPayActivity payActivity = this;
        ActionUtil.mainUIRun(new Runnable() {
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(payActivity);
                }

                // Skips show when the dialog is already visible, so repeated calls don't stack.
                if (loadingDialog.isShowing()) {
                    return;
                }

                loadingDialog.show();
            }
        });
    }

    public void closeLoading() {
        ActionUtil.mainUIRun(new Runnable() {
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Passes the code and message to the listener first, then finishes the activity, whatever the
     * code is.
     */
    public void onResult(int resultCode, String msg) {
        this.listener.onResult(resultCode, msg);
        this.close();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key reports a cancel (code 2); super.onKeyDown still runs and handles the
        // key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.listener.onResult(2, "支付取消");
        }

        return super.onKeyDown(keyCode, event);
    }
}
