/*
 * Shows a themed dialog that asks for a file name, prefilled with the base name of the given file.
 * On commit it rejects blank input and calls the listener with the trimmed name. If the name still
 * matches the prefilled base name, it first shows a prompt warning that the same-named file will
 * be overwritten. The public constructor stores the context, file name and listener that onCreate,
 * initView and the click handlers read later.
 */
package com.garrirel.markdownlib;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class MarkSaveFileDialog extends AlertDialog {
    private EditText etContent;
    private LinearLayout llCancel;
    private LinearLayout llCommit;
    private Context context;
    private OnAgreementCommitClickListener listener;
    private String fileName;

    /**
     * Delegates to the themed constructor, then stores the fields; a null or empty fileName leaves
     * the input blank and skips the overwrite check.
     */
    public MarkSaveFileDialog(Context context, String fileName, OnAgreementCommitClickListener listener) {
        this(context, R.style.exit_cast_activity_style);
        this.context = context;
        this.listener = listener;
        this.fileName = fileName;
    }

    protected MarkSaveFileDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allow the soft keyboard to be shown for the dialog's input field
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mark_save_file, null);
        setContentView(view);
        // Must follow setContentView, since findViewById in initView searches the inflated
        // content.
        initView();
    }

    private void initView() {
        etContent = findViewById(R.id.et_content);
        llCancel = findViewById(R.id.ll_cancel);
        llCommit = findViewById(R.id.ll_commit);

        // For example, "notes.md" prefills "notes".
        if (!TextUtils.isEmpty(fileName))
            etContent.setText(baseName(fileName));

        llCancel.setOnClickListener((v) -> {
            dismiss();
        });
        llCommit.setOnClickListener((v) -> {
            // Whitespace-only input counts as empty, so the toast shows and the listener is not
            // called.
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                Toast.makeText(context, "文件名称不能为空～", Toast.LENGTH_SHORT).show();
                return;
            }
            // For example, fileName "notes.md" with input " notes " trims to "notes", matches, and
            // asks for confirmation instead of committing.
            if (!TextUtils.isEmpty(fileName) && baseName(fileName).equals(etContent.getText().toString().trim())) {
                showPositiveDialog();
                return;
            }
            // The listener receives only the typed name, without any extension, and this dialog
            // stays open.
            listener.onAgreementCommitClick(etContent.getText().toString().trim());
        });
    }

    // Part of the name before the first dot, or the whole name if it has none
    private String baseName(String name) {
        // indexOf finds the first dot, so "archive.tar.gz" gives "archive" and ".md" gives an
        // empty string.
        int dot = name.indexOf(".");
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    public interface OnAgreementCommitClickListener {
        void onAgreementCommitClick(String content);
    }

    private void showPositiveDialog() {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("文件名相同文件将会被覆盖，是否继续？")
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "继续", 0, (dialog, index) -> {
                    dialog.dismiss();
                    listener.onAgreementCommitClick(etContent.getText().toString().trim());
                })
                .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show();
    }
}
