/*
 * Shows and hides a loading dialog that the user can't cancel. createLoadingDialog builds and
 * shows it, then returns it so the caller can later pass it to closeDialog.
 */
package com.telribex.jiaozitool.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telribex.jiaozitool.R;

public class LoadDialogUtils {
    /**
     * Shows a small loading dialog with the message and returns it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.exit_cast_activity_style);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.tv_loading)).setText(msg);
        // Back presses and outside taps can't dismiss it, so closeDialog is how it goes away.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null or already hidden dialog is skipped, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
