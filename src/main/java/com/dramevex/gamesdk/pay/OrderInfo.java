/*
 * Describes a game order, filled in through its Builder and turned into form fields by toMap for
 * the order request. toMap is where the order is checked: the amount must be above 0, and the
 * order number, goods id and subject must be non-empty. The other fields pass through as they are,
 * nulls included, and CommonHttp drops the nulls later. HeroSDK.pay also files the order in
 * PayManager under its order number.
 */
package com.dramevex.gamesdk.pay;

import android.text.TextUtils;

import com.dramevex.gamesdk.exception.OrderInfoException;

import java.util.HashMap;
import java.util.Map;

public class OrderInfo {
    private float amount;
    private String productOrderNo;
    private String orderGoodsId;
    private String roleName;
    private String paySign;
    private String orderSubject;
    private String extrasParams;
    private String serverName;

    public float getAmount() {
        return amount;
    }

    public String getProductOrderNo() {
        return productOrderNo;
    }

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    /**
     * The order's form fields; throws, naming the field, when the amount is not above 0 or the
     * order number, goods id or subject is missing.
     */
    public Map<String, Object> toMap() throws OrderInfoException {
        // The test is written negated so NaN fails too: 0, -5 and NaN all throw, while 0.01
        // passes.
        if (!(amount > 0)) {
            throw new OrderInfoException("amount must be greater than 0: " + amount);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // Stored as a Float, which CommonHttp turns into text with String.valueOf, so 6f goes out
        // as "6.0".
        map.put("amount", amount);
        // The fields are checked in this order, so when several are missing the exception names
        // productOrderNo.
        map.put("productOrderNo", required("productOrderNo", productOrderNo));
        map.put("orderGoodsId", required("orderGoodsId", orderGoodsId));
        map.put("orderSubject", required("orderSubject", orderSubject));
        // Optional fields may be null here; CommonHttp leaves null values out of the form.
        map.put("roleName", roleName);
        map.put("paySign", paySign);
        map.put("extrasParams", extrasParams);
        map.put("serverName", serverName);
        return map;
    }

    /**
     * Null and empty strings both count as missing, while a blank string such as " " passes.
     */
    private static String required(String name, String value) throws OrderInfoException {
        if (TextUtils.isEmpty(value)) {
            throw new OrderInfoException(name + " is missing");
        }
        return value;
    }

    public static class Builder {
        /**
         * The builder fills one OrderInfo directly and build returns that same object, so a setter
         * called after build still changes the built order.
         */
        private final OrderInfo info = new OrderInfo();

        public Builder withAmount(float amount) {
            info.amount = amount;
            return this;
        }

        public Builder withProductOrderNo(String productOrderNo) {
            info.productOrderNo = productOrderNo;
            return this;
        }

        public Builder withOrderGoodsId(String orderGoodsId) {
            info.orderGoodsId = orderGoodsId;
            return this;
        }

        public Builder withRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder withPaySign(String paySign) {
            info.paySign = paySign;
            return this;
        }

        public Builder withOrderSubject(String orderSubject) {
            info.orderSubject = orderSubject;
            return this;
        }

        public Builder withExtrasParams(String extrasParams) {
            info.extrasParams = extrasParams;
            return this;
        }

        public Builder withServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public OrderInfo build() {
            return info;
        }
    }
}
