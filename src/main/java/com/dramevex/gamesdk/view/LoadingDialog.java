/*
 * A modal dialog with no title that holds only a progress spinner. Neither back nor an outside tap
 * dismisses it, so the code that shows it must also dismiss it.
 */
package com.dramevex.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request is on its way.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
