package com.zalrania.nannytap.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small progress dialog: a spinner and a message. Its views are built in code.
 */
public class ProgressD extends Dialog {

    public ProgressD(Context context) {
        super(context);
    }

    public static ProgressD show(Context context, CharSequence message, boolean indeterminate,
                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressD dialog = new ProgressD(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(indeterminate);
        layout.addView(progressBar);
        if (message != null && message.length() > 0) {
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setPadding(pad, 0, 0, 0);
            layout.addView(tvMessage);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
