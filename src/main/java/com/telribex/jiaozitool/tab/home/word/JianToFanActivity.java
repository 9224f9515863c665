/*
 * Converts Chinese text between simplified and traditional script with ChineseUtils and copies the
 * result. One button runs s2t, the other t2s, both on the trimmed input and both refusing blank
 * input with a toast. The output goes to a second field, which the copy button puts on the
 * clipboard.
 */
package com.telribex.jiaozitool.tab.home.word;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.liuyueyi.quick.transfer.ChineseUtils;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.ClipboardUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class JianToFanActivity extends BaseActivity {

    private QMUITopBarLayout topbar; // 标题
    private ImageView ivBack;// 返回箭头
    private EditText etContent; // 输入框的内容
    private EditText etFanyiContent; // 翻译结果
    private Button btnJianFan;
    private Button btnFanJian;
    private Button btnCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_to_fan);
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "简繁体转换");

        btnJianFan.setOnClickListener(v -> {
            // Whitespace-only input counts as empty here, so it is refused rather than converted
            // to an empty result.
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                ToastUtils.showShort("内容不能为空");
                return;
            }
            // Output is built from the trimmed input, so leading and trailing spaces are dropped.
            etFanyiContent.setText(ChineseUtils.s2t(etContent.getText().toString().trim()));
        });
        btnFanJian.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                ToastUtils.showShort("内容不能为空");
                return;
            }
            etFanyiContent.setText(ChineseUtils.t2s(etContent.getText().toString().trim()));
        });
        // Copies whatever the result field holds, trimmed, even if no conversion has run yet and
        // it is empty.
        btnCopy.setOnClickListener(v -> ClipboardUtil.setPrimaryClip(getApplicationContext(),
                etFanyiContent.getText().toString().trim()));
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        etContent = findViewById(R.id.et_content);
        etFanyiContent = findViewById(R.id.et_fanyi_content);
        btnJianFan = findViewById(R.id.btn_jian_fan);
        btnFanJian = findViewById(R.id.btn_fan_jian);
        btnCopy = findViewById(R.id.btn_copy);
    }
}
