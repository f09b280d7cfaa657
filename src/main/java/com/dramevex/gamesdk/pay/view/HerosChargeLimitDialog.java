/*
 * Shows a centered dialog that can't be cancelled, with a text message and one confirm button that
 * closes it. The constructor inflates the layout, builds the Dialog, looks up the views and wires
 * the click, so the views exist before any show call. An isShowing flag keeps repeated show calls
 * from stacking, and dissmiss clears it.
 */
package com.dramevex.gamesdk.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.utils.ResourceUtils;

public class HerosChargeLimitDialog implements View.OnClickListener {

    private Context mContext;
    private Button mExitBtn;
    private TextView mContentTV;

    private FrameLayout layout;
    private Dialog dialog;
    private boolean isShowing = false;

    public HerosChargeLimitDialog(Context context) {
        mContext = context;
        layout = (FrameLayout) LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes(mContext, "heros_charge_limit_dialog"), null);
        dialog = new Dialog(context, ResourceUtils.getStyleRes(context, "DelDialog"));
        dialog.setContentView(layout);
        initView(layout);
        initEvent();
    }

    public void initView(FrameLayout layout) {
        mExitBtn = layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_charge_limit_dialog_confirm_btn"));
        mContentTV = layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_charge_limit_dialog_content"));
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        mWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initEvent() {
        // The back key and outside touches can't cancel the dialog, so the confirm button, through
        // dissmiss, is how the user closes it here. That keeps isShowing in step with what is on
        // screen.
        dialog.setCancelable(false);
        mExitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mExitBtn.getId()) {
            dissmiss();
        }
    }

    public void show() {
        // A second call while the dialog is shown returns early; the flag decides this, not
        // dialog.isShowing().
        if (isShowing) return;
        isShowing = true;
        dialog.show();
    }

    public void show(String content) {
        // The text is set even when the dialog is already up, so calling again with new content
        // updates the visible message without showing it twice.
        mContentTV.setText(content);
        show();
    }

    public void dissmiss() {
        isShowing = false;
        if (dialog != null)
            dialog.dismiss();
    }


}
