/*
 * Ties an order to the listener that must hear its result, and carries the coupon state a pay
 * screen works with; HeroSDK.pay creates it and PayManager stores it under the order number.
 */
package com.dramevex.gamesdk.pay;

import com.dramevex.gamesdk.pay.callback.PayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One order on its way through a pay screen, with its listener and coupons.
 */
public class PayBundle {
    private final OrderInfo orderInfo;
    private final PayListener payListener;
    /**
     * Starts true; only the setter changes it.
     */
    private boolean discountEnable = true;
    /**
     * Starts as an empty list rather than null; the getter hands out this list and the setter
     * takes the given one, neither making a copy.
     */
    private List<DiscountInfo> discountInfoList = new ArrayList<DiscountInfo>();

    public PayBundle(OrderInfo orderInfo, PayListener payListener) {
        this.orderInfo = orderInfo;
        this.payListener = payListener;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public boolean isDiscountEnable() {
        return discountEnable;
    }

    public void setDiscountEnable(boolean discountEnable) {
        this.discountEnable = discountEnable;
    }

    public List<DiscountInfo> getDiscountInfoList() {
        return discountInfoList;
    }

    public void setDiscountInfoList(List<DiscountInfo> discountInfoList) {
        this.discountInfoList = discountInfoList;
    }
}
