/*
 * Turns a typed money amount into its written uppercase Chinese form using ConvertUpMoney, and
 * lets the user copy it. The trimmed input is parsed as a double and passed to the converter;
 * blank or unparsable input only shows a toast and leaves the previous result. The copy button
 * puts the shown result on the clipboard.
 */
package com.telribex.jiaozitool.tab.home.word;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.ClipboardUtil;
import com.telribex.jiaozitool.util.ConvertUpMoney;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class JineToDaXieActivity extends BaseActivity {

    private QMUITopBarLayout topbar; // 标题
    private ImageView ivBack;// 返回箭头
    private EditText etContent; // 输入框的内容
    private TextView tvDaxieText; // 大写结果
    private Button btnZhuanhuan; //转换按钮
    private Button btnCopy; // 复制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jine_to_daxie);
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "金额转大写");

        btnZhuanhuan.setOnClickListener(v -> {
            // The trimmed text goes to Double.parseDouble, so it must be a decimal number such
            // as 1234.56; anything else is refused with a toast.
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                ToastUtils.showShort("输入内容不能为空");
                return;
            }

            // Only set when parsing succeeds; both failure paths return first, so setText never
            // sees an unassigned value.
            String jine;
            // For example "12.5" is parsed to 12.5 and passed to convert; "12元" throws and gets
            // the toast instead.
            try {
                jine = ConvertUpMoney
                        .convert(Double.parseDouble(etContent.getText().toString().trim()));
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请输入正确的金额");
                return;
            }
            tvDaxieText.setText(jine);
        });

        // Copies the label as it stands, which is empty until a conversion has succeeded.
        btnCopy.setOnClickListener(v -> ClipboardUtil.setPrimaryClip(getApplicationContext(),
                tvDaxieText.getText().toString().trim()));
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        etContent = findViewById(R.id.et_content);
        tvDaxieText = findViewById(R.id.tv_daxie_text);
        btnZhuanhuan = findViewById(R.id.btn_zhuanhuan);
        btnCopy = findViewById(R.id.btn_copy);
    }
}
