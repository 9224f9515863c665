/*
 * Shows a save dialog that asks for a file name and a type, either txt or doc, and passes the
 * trimmed name and type to a callback. When an existing file name is given, its base name and type
 * are filled in first. If the user confirms that same name and type, a second dialog asks before
 * overwriting. The callback runs only after that second confirmation.
 */
package com.telribex.jiaozitool.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.telribex.jiaozitool.R;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class SaveFileDialog extends AlertDialog {
    protected SaveFileDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private View view;
    private Context context;
    private OnSaveCommitClickListener listener;
    private EditText etContent;
    private String fileName;
    private String type;

    public SaveFileDialog(Context context, String fileName, String type,OnSaveCommitClickListener listener) {
        this(context, R.style.exit_cast_activity_style);
        this.context = context;
        this.fileName = fileName;
        this.listener = listener;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The view must be inflated before initView looks up its children, and setContentView
        // comes after the listeners are wired.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_save_file, null);
        initView();
        setContentView(view);
    }

    private String fileType = "txt";

    private void initView() {
        LinearLayout ll_cancel = view.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = view.findViewById(R.id.ll_commit);
        etContent = view.findViewById(R.id.et_content);
        RadioGroup rg_type = view.findViewById(R.id.rg_sex);
        RadioButton rb_txt = view.findViewById(R.id.rb_txt);
        RadioButton rb_word = view.findViewById(R.id.rb_word);
        if (!TextUtils.isEmpty(fileName)){
            // Keeps the part before the first dot, so "notes.txt" fills in "notes".
            etContent.setText(fileName.substring(0,fileName.indexOf(".")));
            // Any name containing "txt" anywhere selects txt; every other name selects word.
            if (fileName.contains("txt")){
                rb_txt.setChecked(true);
            }else{
                rb_word.setChecked(true);
                // The radio listener is registered later, so checking rb_word here does not fire
                // it, and fileType must be set by hand.
                fileType = "doc";
            }
        }

        ll_cancel.setOnClickListener((v) -> {
            dismiss();
        });
        ll_ok.setOnClickListener((v) -> {
            // A blank or whitespace-only name shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(etContent.getText().toString().trim())){
                ToastUtils.showShort("文件名称不能为空～");
                return;
            }
            //本身已经是一个文件了
            if (!TextUtils.isEmpty(fileName)
                &&fileName.substring(0,fileName.indexOf(".")).equals(etContent.getText().toString().trim())
                &&fileName.substring(fileName.length()-3).equals(fileType)
            ){
                // Reached when the input equals the original base name and the last three
                // characters equal fileType. For example, "notes.txt" with input "notes" and txt
                // selected asks first, while choosing doc saves at once.
                showPositiveDialog();
                return;
            }
            listener.onSaveCommitClick(etContent.getText().toString().trim(),fileType);
        });

        // Any other checked id leaves fileType unchanged.
        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            switch(checkedId){
                case R.id.rb_txt:
                    fileType="txt";
                    break;
                case R.id.rb_word:
                    fileType="doc";
                    break;
            }
        });

    }

    private void showPositiveDialog(){
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("文件名相同文件将会被覆盖，是否继续？")
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "继续", 0, (dialog, index) -> {
                    dialog.dismiss();
                    listener.onSaveCommitClick(etContent.getText().toString().trim(),fileType);
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /**
     * text has no extension, and type is "txt" or "doc".
     */
    public interface OnSaveCommitClickListener {
        void onSaveCommitClick(String text,String type);
    }
}
