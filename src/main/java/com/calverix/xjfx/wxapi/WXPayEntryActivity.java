/*
 * Activity whose behavior is inherited entirely from WXPayEntryActivityBase, adding nothing.
 */
package com.calverix.xjfx.wxapi;

import com.dramevex.gamesdk.pay.mode.wechatpay.WXPayEntryActivityBase;

public class WXPayEntryActivity extends WXPayEntryActivityBase {
}
