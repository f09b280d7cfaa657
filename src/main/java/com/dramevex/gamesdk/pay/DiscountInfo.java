/*
 * Holds one coupon parsed from a server JSON object; only its name is exposed.
 */
package com.dramevex.gamesdk.pay;

import org.json.JSONObject;

/**
 * A coupon as the server sends it.
 */
public class DiscountInfo {
    private final int id;
    private final String name;
    private final int type;
    private final double amount;
    private final double minAmount;
    private final long startTime;
    private final long endTime;
    private final String pic;
    private final String appScopes;
    private final String goodsScopes;

    /**
     * Every field is read with an opt call, so missing fields never throw: missing numbers become
     * 0, missing texts become empty strings, and a missing amount or minAmount becomes NaN.
     */
    public DiscountInfo(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        type = json.optInt("type");
        amount = json.optDouble("amount");
        minAmount = json.optDouble("minAmount");
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
        pic = json.optString("pic");
        appScopes = json.optString("appScopes");
        goodsScopes = json.optString("goodsScopes");
    }

    public String getName() {
        return name;
    }
}
