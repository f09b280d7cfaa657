/*
 * Shows a tips dialog built from the v4 tips layout. Its views are looked up in initView, and
 * every setter writes to those views, so call the setters only after the dialog has been created,
 * for example after show(). The setters return the dialog so calls can be chained. The neutral
 * button does nothing until a listener is set, and the close icon dismisses the dialog unless it
 * has been hidden.
 */
package com.dramevex.gamesdk.login.view.v4;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;

/**
 * A tips dialog with a title, a close icon, the content and one neutral button. initView runs
 * when the dialog is created, so subclasses may set their fields in their constructors first.
 */
public class HerosSdkTipsDialog extends Dialog {
    private TextView titleTv;
    private ImageView closeIm;
    private TextView contentTv;
    private Button neutralBtn;

    public HerosSdkTipsDialog(Context context) {
        // Uses the DelDialog style; setCancelable(false) stops back presses from closing it, which
        // leaves the close icon or whatever the neutral listener does.
        super(context, R.style.DelDialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heros_sdk_tips_dialog_v4);
        initView();
    }

    /**
     * A subclass that overrides this should call super first, since the setters and the close
     * handler depend on these views.
     */
    protected void initView() {
        titleTv = findViewById(R.id.heros_tips_title_v4);
        closeIm = findViewById(R.id.heros_tips_close_v4);
        contentTv = findViewById(R.id.heros_tips_content_v4);
        neutralBtn = findViewById(R.id.heros_tips_neutral_v4);
        closeIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public HerosSdkTipsDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    /**
     * With the icon gone and the dialog not cancelable, the neutral button's listener is the only
     * way left to close it.
     */
    public HerosSdkTipsDialog hideClose() {
        closeIm.setVisibility(View.GONE);
        return this;
    }

    public HerosSdkTipsDialog setContent(String content) {
        contentTv.setText(content);
        return this;
    }

    public HerosSdkTipsDialog setNeutralListener(View.OnClickListener listener) {
        neutralBtn.setOnClickListener(listener);
        return this;
    }

    public HerosSdkTipsDialog setNeutralText(String text) {
        neutralBtn.setText(text);
        return this;
    }
}
