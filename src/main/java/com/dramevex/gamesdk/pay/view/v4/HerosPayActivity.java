/*
 * Shows a payment screen for one order with the role name, account, price and a summary line, and
 * lets the player pick one of two pay methods and a coupon before confirming. initView binds the
 * views and click listeners, and onCreate then fills them through initContent. Button taps go to
 * onClick, which updates the shared payCheck selection and redraws through refreshPayUI. Picking a
 * coupon from the popup sets currentDiscountInfo and discountStatus before refreshDiscountUI shows
 * it. A payed flag kept by the base class turns a second confirm into a "paying" result instead of
 * a second continuePay call.
 */
package com.dramevex.gamesdk.pay.view.v4;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.DiscountInfo;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.pay.view.adapter.DiscountAdapter;
import com.dramevex.gamesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通支付界面
 */
public class HerosPayActivity extends PayBaseActivity implements View.OnClickListener {
    private ImageView mHerosPayCloseImV4;
    private ImageView mHerosUserIconImV4;
    private TextView mHerosPayUsernameTvV4;//角色名称
    private TextView mHerosPayUseraccountTvV4;//用户名称
    private TextView mHerosPayPriceTvV4;//商品价格
    private TextView mHerosPayDescription;//商品描述
    private ImageView mHerosPayStatusAlipay;//支付宝
    private ImageView mHerosPayStatusWechat;//微信
    private Button mHerosPayActivityConfirmBtnV4;//确认支付

    private Drawable checked, uncheck;
    //折扣券
    private LinearLayout discountStatusLl;//折扣状态
    private ImageView discountCheckIm;//折扣勾选
    private TextView discoutTv;//折扣呈现
    private Button discountButton;
    private Drawable checkedDiscount, unCheckedDiscount;
    private Drawable usedBG, unUsedBG;
    private static final int DISCOUNT_CHECKED = 0x02;
    private static final int DISCOUNT_UNCHECKED = 0x01;
    private static final int DISCOUNT_LIST = 0x03;
    private static final int DISCOUNT_CHECKED_ITEM = 0x04;
    /**
     * Starts unchecked, and only the popup item handler moves it to DISCOUNT_CHECKED.
     */
    private int discountStatus = DISCOUNT_UNCHECKED;
    private ListPopupWindow listPopupWindow;
    /**
     * Null until a coupon is picked from the popup; refreshDiscountUI reads it, so it must be set
     * first.
     */
    private DiscountInfo currentDiscountInfo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContent dereferences the views that initView assigns, so initView must have run by
        // this point; otherwise the first setText hits a null field.
        initContent();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, so requestDisCountInfo runs again each time the screen goes to
        // the background, not just once.
        requestDisCountInfo();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.heros_pay_activity_layout_v4;
    }

    @Override
    protected void initView() {
        //用户信息
        mHerosPayCloseImV4 = findViewById(R.id.heros_pay_close_im_v4);
        mHerosUserIconImV4 = findViewById(R.id.heros_user_icon_im_v4);
        mHerosPayUsernameTvV4 = findViewById(R.id.heros_pay_username_tv_v4);
        mHerosPayUseraccountTvV4 = findViewById(R.id.heros_pay_useraccount_tv_v4);
        mHerosPayPriceTvV4 = findViewById(R.id.heros_pay_price_tv_v4);

        //支付方式
        mHerosPayStatusAlipay = findViewById(R.id.heros_pay_status_alipay);
        mHerosPayStatusWechat = findViewById(R.id.heros_pay_status_wechat);
        mHerosPayActivityConfirmBtnV4 = findViewById(R.id.heros_pay_activity_confirm_btn_v4);

        //支付详情
        mHerosPayDescription = findViewById(R.id.heros_pay_description);

        //设置主色
        mHerosUserIconImV4.setColorFilter(InitData.getInstance().getThemeColor());

        mHerosPayCloseImV4.setOnClickListener(this);
        mHerosPayStatusAlipay.setOnClickListener(this);
        mHerosPayStatusWechat.setOnClickListener(this);
        mHerosPayActivityConfirmBtnV4.setOnClickListener(this);


        //折扣券
        discountStatusLl = findViewById(R.id.heros_discount_status_v4);
        discountCheckIm = findViewById(R.id.heros_discount_chect_im_v4);
        discoutTv = findViewById(R.id.heros_discount_text_v4);
        discountButton = findViewById(R.id.heros_discount_button_v4);
        discountButton.setOnClickListener(this);
    }

    private void initDiscount(final List<DiscountInfo> discountInfos){
        // Each call puts a new popup in this field, so the item handler's dismiss acts on the most
        // recently shown popup.
        listPopupWindow = new ListPopupWindow(this);
        DiscountAdapter discountAdapter = new DiscountAdapter(this,discountInfos,
                R.layout.heros_discount_item_layout_v4,
                R.id.heros_diacount_title_v4);

        listPopupWindow.setAdapter(discountAdapter);
        listPopupWindow.setAnchorView(discountButton);
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        // Modal, so the popup takes all touch and key input until it is dismissed.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // discountInfos is final so this listener can capture it; the clicked position is
                // used directly as the list index, so the first row gives get(0).
                currentDiscountInfo = discountInfos.get(i);
                discountStatus = DISCOUNT_CHECKED;
                // The selection and status are stored before the refresh, so the UI shows the
                // newly picked coupon.
                refreshDiscountUI();
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }





    private void initContent() {
        // Drawables are looked up by resource name; checkedDiscount reuses the same check image as
        // the pay-method icons.
        checked = ResourceUtils.getResDrawable(HerosPayActivity.this,"heros_pay_check_v4");
        uncheck = ResourceUtils.getResDrawable(HerosPayActivity.this,"heros_pay_uncheck_v4");
        checkedDiscount = ResourceUtils.getResDrawable(HerosPayActivity.this,"heros_pay_check_v4");
        mHerosPayUsernameTvV4.setText(orderInfo.getRoleName());
        mHerosPayUseraccountTvV4.setText(UserCenter.getInstance().getUserName());
        mHerosPayPriceTvV4.setText("￥" + orderInfo.getAmount());

        // This text always names 支付宝; refreshPayUI at the end of this method rebuilds it for the
        // current payCheck, so this version is immediately overwritten.
        String description = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额￥%s元", UserCenter.getInstance().getUserName(),(orderInfo.getOrderSubject()),
                "支付宝", orderInfo.getAmount() + "");
        mHerosPayDescription.setText(description);

        refreshPayUI();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mHerosPayCloseImV4.getId()) {
            onResult(2, "支付取消");
        }
        if (v.getId() == mHerosPayStatusAlipay.getId()) {
            payCheck = CHECKED_ALIPAY;
            refreshPayUI();
        }
        if (v.getId() == mHerosPayStatusWechat.getId()) {
            payCheck = CHECKED_WECHAT;
            refreshPayUI();
        }
        if (v.getId() == mHerosPayActivityConfirmBtnV4.getId()) {
            // setPayed(true) runs only after continuePay, so the first confirm pays, and the
            // second and later taps take this branch and report code 3 instead of paying twice.
            if (isPayed()) {
                onResult(3, "订单支付中，请稍后再试");
            } else {
                continuePay();
                setPayed(true);
            }
        }
        // Each tap builds a fresh popup over the coupons that onDiscoutSuccess stored in the bundle.
        if(v.getId() == discountButton.getId()){
            initDiscount(payBundle.getDiscountInfoList());
        }
    }


    private void  refreshPayUI(){
        // If payCheck holds neither value, no branch runs: the icons keep their current images and
        // the text falls back to 支付宝.
        if (payCheck == CHECKED_ALIPAY){
            mHerosPayStatusAlipay.setImageDrawable(checked);
            mHerosPayStatusWechat.setImageDrawable(uncheck);
        }

        String payType = "支付宝";
        if (payCheck == CHECKED_WECHAT){
            mHerosPayStatusAlipay.setImageDrawable(uncheck);
            mHerosPayStatusWechat.setImageDrawable(checked);
            payType = "微信支付";
        }

        // Example: with payCheck = CHECKED_WECHAT the icons swap and 微信支付 fills the third %s; the
        // amount becomes text by concatenating it with "".
        String description = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额￥%s元", UserCenter.getInstance().getUserName(),(orderInfo.getOrderSubject()),
                payType, orderInfo.getAmount() + "");
        mHerosPayDescription.setText(description);
    }

   private void refreshDiscountUI(){
       // Reached only from the popup handler after currentDiscountInfo is set; the check image is
       // set here and nothing in this class resets it to unchecked.
       discoutTv.setText(currentDiscountInfo.getName());
       discountCheckIm.setImageDrawable(checkedDiscount);
   }



}
