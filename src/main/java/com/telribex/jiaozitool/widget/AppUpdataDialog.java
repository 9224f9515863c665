/*
 * Shows an app-update prompt whose message and force flag come from the constructor. When
 * forceUpdate equals "force", the dismiss option is hidden, so the update button is the only
 * action. That button reports to OnAppUpdataClickListener without closing the dialog. Otherwise
 * the dismiss option closes it.
 */
package com.telribex.jiaozitool.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telribex.jiaozitool.R;

public class AppUpdataDialog extends Dialog {

    private OnAppUpdataClickListener listener;
    private String forceUpdate;
    private String content;


    public AppUpdataDialog(Context context, int themeResId, String content, String forceUpdate, OnAppUpdataClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.content = content;
        this.forceUpdate = forceUpdate;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_updata);
        Button btn_update = findViewById(R.id.btn_update);
        TextView btn_no_update = findViewById(R.id.btn_no_update);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(content);
        // forceUpdate must be non-null, or equals throws. Any value other than force shows the
        // dismiss option.
        if (forceUpdate.equals("force")) {
            btn_no_update.setVisibility(View.GONE);
        } else {
            btn_no_update.setVisibility(View.VISIBLE);
        }
        //点击事件通过接口回调具体实现
        btn_update.setOnClickListener(view -> listener.onAppUpdataClick());
        btn_no_update.setOnClickListener(view -> {
            // dismiss closes the dialog. cancel also runs any cancel listener set on the dialog.
            dismiss();
            cancel();
        });
    }

    /**
     * Reads and rewrites the window attributes, so the dialog's window must exist. It centers the
     * dialog and makes it fully opaque.
     */
    private void initLayoutParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;  //设置对话框置中显示
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    public interface OnAppUpdataClickListener {

        void onAppUpdataClick();

        void onCancelClick();
    }
}
