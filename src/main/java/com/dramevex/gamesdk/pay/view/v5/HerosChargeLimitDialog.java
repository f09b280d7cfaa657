/*
 * Shows an anti-addiction tip dialog under a fixed title, with the body text passed to the
 * constructor, no close button and one neutral button that dismisses it.
 */
package com.dramevex.gamesdk.pay.view.v5;

import android.content.Context;
import android.view.View;

import com.dramevex.gamesdk.login.view.v4.HerosSdkTipsDialog;

public class HerosChargeLimitDialog extends HerosSdkTipsDialog {
    private static String defaultTip = "根据国家新闻出版署与《关于防止未成年人沉迷网络游戏的通知》的相关要求，您的本次单笔充值额度超限或月度充值额度已超出限定额度。";
    private Context context;
    private String title = "防沉迷提示";
    private String content;

    public HerosChargeLimitDialog(Context context,String content) {
        super(context);
        this.content = content;

    }

    @Override
    protected void initView() {
        super.initView();
        // Each setter returns the dialog, so the calls chain; the neutral listener only dismisses
        // and reports nothing back.
        setTitle(title)
                .hideClose()
                .setContent(content)
                .setNeutralListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .setNeutralText("我知道了");
    }
}
