/*
 * Adapts a list of DiscountInfo coupons for a list or popup. The ArrayAdapter base inflates or
 * reuses the item layout and fills the given text view with each item's toString. getView then
 * overwrites that text with the coupon's name.
 */
package com.dramevex.gamesdk.pay.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dramevex.gamesdk.pay.DiscountInfo;

import java.util.List;

/**
 * Shows each coupon's name in the item layout's text view.
 */
public class DiscountAdapter extends ArrayAdapter<DiscountInfo> {
    private final int textViewId;

    public DiscountAdapter(Context context, List<DiscountInfo> discountInfos, int layoutId, int textViewId) {
        super(context, layoutId, textViewId, discountInfos);
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row comes back with the item's toString text already set, so the name must be
        // written after this call.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(textViewId)).setText(getItem(position).getName());
        return view;
    }
}
