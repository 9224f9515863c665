/*
 * Entry screen for turning a Word document into a PDF; its one action opens the system file
 * picker. The button fires an ACTION_GET_CONTENT Intent for any MIME type, limited to openable
 * content, and starts it for a result under FILE_MANAGER_TAG.
 */
package com.telribex.jiaozitool.tab.home.word;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class WordToPDFActivity extends BaseActivity {

    /**
     * Request code 0x065, which is 101 in decimal; a picker result returns tagged with this value.
     */
    private static final int FILE_MANAGER_TAG = 0x065;// 文件管理器请求码

    private QMUITopBarLayout topbar; // 标题
    private ImageView ivBack;// 返回箭头
    private Button btnLoad; //点击加载文档

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_to_pdf);
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "Word转PDF");
        btnLoad.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // The type wildcard lets the picker show files of every type, not only Word documents.
            intent.setType("*/*");
            // CATEGORY_OPENABLE restricts the choice to items that can be opened as a stream
            // through a ContentResolver.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, FILE_MANAGER_TAG);
        });
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        btnLoad = findViewById(R.id.btn_load);
    }
}
