/*
 * Shows a payment screen for one order with the role name, account, price and a summary line, and
 * lets the player choose between two pay methods before confirming. initView binds the views and
 * click listeners, and onCreate then fills them through initContent. onClick updates the base
 * class's payCheck field and redraws through refreshPayUI. Confirming calls continuePay once and
 * sets the base class's payed flag, so later confirm taps report code 3 instead.
 */
package com.dramevex.gamesdk.pay.view.v5;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.utils.ResourceUtils;

/**
 * 普通支付界面
 */
public class HerosPayActivity extends PayBaseActivity implements View.OnClickListener {
    private ImageView mHerosPayCloseImV5;
    private ImageView mHerosUserIconImV5;
    private TextView mHerosPayUsernameTvV5;//角色名称
    private TextView mHerosPayUseraccountTvV5;//用户名称
    private TextView mHerosPayPriceTvV5;//商品价格
    private TextView mHerosPayDescription;//商品描述
    private ImageView mHerosPayStatusAlipay;//支付宝
    private ImageView mHerosPayStatusWechat;//微信
    private Button mHerosPayActivityConfirmBtnV5;//确认支付

    private Drawable checked, uncheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContent dereferences the views that initView assigns, so initView must have run by
        // this point; otherwise the first setText hits a null field.
        initContent();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.heros_pay_activity_layout_v5;
    }

    @Override
    protected void initView() {
        //用户信息
        mHerosPayCloseImV5 = findViewById(R.id.heros_pay_close_im_v5);
        mHerosUserIconImV5 = findViewById(R.id.heros_user_icon_im_v5);
        mHerosPayUsernameTvV5 = findViewById(R.id.heros_pay_username_tv_v5);
        mHerosPayUseraccountTvV5 = findViewById(R.id.heros_pay_useraccount_tv_v5);
        mHerosPayPriceTvV5 = findViewById(R.id.heros_pay_price_tv_v5);

        //支付方式
        mHerosPayStatusAlipay = findViewById(R.id.heros_pay_status_alipay);
        mHerosPayStatusWechat = findViewById(R.id.heros_pay_status_wechat);
        mHerosPayActivityConfirmBtnV5 = findViewById(R.id.heros_pay_activity_confirm_btn_v5);

        //支付详情
        mHerosPayDescription = findViewById(R.id.heros_pay_description);

        //设置主色
        mHerosUserIconImV5.setColorFilter(InitData.getInstance().getThemeColor());

        mHerosPayCloseImV5.setOnClickListener(this);
        mHerosPayStatusAlipay.setOnClickListener(this);
        mHerosPayStatusWechat.setOnClickListener(this);
        mHerosPayActivityConfirmBtnV5.setOnClickListener(this);

    }


    private void initContent() {
        // Drawables are looked up by resource name for the selected and unselected pay-method
        // icons.
        checked = ResourceUtils.getResDrawable(HerosPayActivity.this,"heros_pay_check_v5");
        uncheck = ResourceUtils.getResDrawable(HerosPayActivity.this,"heros_pay_uncheck_v5");
        mHerosPayUsernameTvV5.setText(orderInfo.getRoleName());
        mHerosPayUseraccountTvV5.setText(UserCenter.getInstance().getUserName());
        mHerosPayPriceTvV5.setText("￥" + orderInfo.getAmount());

        // This text always names 支付宝; refreshPayUI at the end of this method rebuilds it for the
        // current payCheck, so this version is immediately overwritten.
        String description = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额￥%s元", UserCenter.getInstance().getUserName(),(orderInfo.getOrderSubject()),
                "支付宝", orderInfo.getAmount() + "");
        mHerosPayDescription.setText(description);

        refreshPayUI();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mHerosPayCloseImV5.getId()) {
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
        if (v.getId() == mHerosPayActivityConfirmBtnV5.getId()) {
            // setPayed(true) runs only after continuePay, so the second and later confirm taps
            // take this branch and report code 3 instead of paying again.
            if (isPayed()) {
                onResult(3, "订单支付中，请稍后再试");
            } else {
                continuePay();
                setPayed(true);
            }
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


}
