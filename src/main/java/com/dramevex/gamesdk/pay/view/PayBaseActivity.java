/*
 * Serves as the base for payment screens. It resolves an order's PayBundle from the number in the
 * launch Intent, leaves layout and view setup to subclasses, and turns the choice in payCheck into
 * a PayMode that creates the order. onCreate sets the content view from getLayoutId, loads the
 * bundle, calls initView, and only then creates loadingDialog. Results go to the bundle's
 * PayListener and end the activity, while requestDisCountInfo fetches discounts from the server
 * and stores them on the same bundle.
 */
package com.dramevex.gamesdk.pay.view;

import android.app.Activity;
import android.os.Bundle;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.login.bean.BaseArrayData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.pay.DiscountInfo;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.mode.PayModeProvider;
import com.dramevex.gamesdk.pay.mode.wechatpay.WechatPayHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayBaseActivity extends Activity {
    protected int payCheck = CHECKED_ALIPAY;
    protected static final int CHECKED_WECHAT = 1;
    protected static final int CHECKED_ALIPAY = 2;

    protected OrderInfo orderInfo;
    protected String orderNum;
    protected PayBundle payBundle;
    protected PayListener listener;
    protected LoadingDialog loadingDialog;
    protected PayMode payMode;
    protected boolean isPayed = false;


    /**
     * The subclass's initView runs before loadingDialog is assigned, so it can't rely on that
     * field yet; showLoading creates the dialog itself if it is still null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutId());
        Bundle bundle = this.getIntent().getExtras();
        this.orderNum = String.valueOf(bundle.get("orderNumber"));
        this.initOrderInfo(this.orderNum);
        this.initView();
        this.loadingDialog = new LoadingDialog(this);
    }

    protected abstract int getLayoutId();

    private PayBundle getBundleInfo(String orderNum) {
        return PayManager.getInstance().getBundle(orderNum);
    }

    /**
     * Keeps the whole bundle, not only the order and listener, because onDiscoutSuccess writes
     * discount data back to it.
     */
    private void initOrderInfo(String orderNumber) {
        PayBundle bundle = this.getBundleInfo(orderNumber);
        this.payBundle = bundle;
        this.orderInfo = bundle.getOrderInfo();
        this.listener = bundle.getPayListener();
    }

    protected abstract void initView();

    /**
     * Any payCheck value other than WeChat, including one a subclass sets, falls back to mode 1,
     * the same as Alipay.
     */
    protected void continuePay() {
        int modeType;

        if (this.payCheck == CHECKED_ALIPAY) {
            modeType = 1;
        } else if (this.payCheck == CHECKED_WECHAT) {
            modeType = PayMode.WECHAT;
        } else {
            modeType = 1;
        }

        this.payMode = PayModeProvider.createPayMode(modeType, this, this.listener);

        try {
            this.payMode.createOrder(this.orderInfo.toMap());
        } catch (OrderInfoException e) {
            this.listener.onResult(1, e.getMessage());
            this.close();
            e.printStackTrace();
        }
    }

    public void onResult(int resultCode, String msg) {
        this.listener.onResult(resultCode, msg);
        close();
    }

    /**
     * Passes null to WechatPayHelper's setPayContext before finishing the activity.
     */
    protected void close() {
        WechatPayHelper.getInstance().setPayContext(null);
        this.finish();
    }

    public void showLoading() {
        final PayBaseActivity payActivity = this;
        ActionUtil.mainUIRun(new Runnable() {
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(payActivity);
                }

                if (loadingDialog.isShowing()) {
                    return;
                }
                // Any exception from show is printed and swallowed, so the Runnable never throws
                // from here.
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
     * The flag is only stored and returned in this class; setPayed is the way to change it.
     */
    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean isPayed) {
        this.isPayed = isPayed;
    }

    /**
     * 请求折扣信息
     */
    public void requestDisCountInfo() {
        // Sends the user's uid and the order's goods id along with the auth token. A failed
        // request is ignored and a JSON parse error is only printed, so in those cases no discount
        // state changes.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", UserCenter.getInstance().getUid());
        params.put("orderGoodsId", this.orderInfo.getOrderGoodsId());
        Response rsp = new Response() {
            @Override
            public void onSuccess(int status, String message, String rspString) {

                try {
                    BaseArrayData dataResponse = BeanUtils.getBaseArrayData(rspString);

                    // Only a response the server marks as successful reaches onDiscoutSuccess.
                    if (dataResponse.isSuccess()) {
                        PayBaseActivity.this.onDiscoutSuccess(dataResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int status, String message) {
            }
        };

        CommonHttp.httpRequest(this, UrlHome.getDiscountInfo(), params, rsp, UserCenter.getInstance().getAuthToken());
    }

    /**
     * An empty array turns discounts off on the bundle and stores no list. Otherwise each element
     * must be a JSON object for the cast, and each is wrapped in a DiscountInfo in array order;
     * two objects, for example, give a two-item list.
     */
    public void onDiscoutSuccess(BaseArrayData dataResponse) throws JSONException {
        JSONArray discountArray = dataResponse.getData();
        int count = discountArray.length();
        if (count <= 0) {
            this.payBundle.setDiscountEnable(false);
            return;
        }
        List<DiscountInfo> discountInfoList = new ArrayList<>();
        for (int i = 0; i < discountArray.length(); i++) {
            JSONObject object = (JSONObject) discountArray.get(i);
            DiscountInfo discountInfo = new DiscountInfo(object);
            discountInfoList.add(discountInfo);
        }
        this.payBundle.setDiscountInfoList(discountInfoList);

    }
}
