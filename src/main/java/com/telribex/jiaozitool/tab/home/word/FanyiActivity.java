/*
 * Translation screen: typed or passed-in text is sent to a remote translate service and the joined
 * result is shown below. The text from the launching Intent is translated once at start, and again
 * on each tap of the translate row. A TextWatcher keeps a character count label in step with the
 * input. Requests are signed with an MD5 of the app id, text, timestamp and key, and only the
 * success callback updates the UI.
 */
package com.telribex.jiaozitool.tab.home.word;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.ProjectUtil;
import com.telribex.jiaozitool.util.SettingManager;
import com.telribex.jiaozitool.util.fanyi.MD5;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dalbevo.network.ApiCallBack;
import com.dalbevo.network.Host;
import com.dalbevo.network.HttpHelper;
import com.dalbevo.network.bean.FanYiBean;

public class FanyiActivity extends BaseActivity {

    private QMUITopBarLayout topbar; // 标题
    private ImageView ivBack;// 返回箭头
    private EditText etContent; // 输入框的内容
    /**
     * Raw character count of the input, whitespace included, even though requests send the trimmed
     * text.
     */
    private int wordNum;//输入框绑定字数
    private TextView tvContentLength; // 统计当前输入框的字数
    private LinearLayout llFanyi;// 点击翻译按钮
    private EditText etFanyiContent; // 翻译结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode shifts the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanyi);
        initView();
        initData();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        etContent = findViewById(R.id.et_content);
        etFanyiContent = findViewById(R.id.et_fanyi_content);
        tvContentLength = findViewById(R.id.tv_content_length);
        llFanyi = findViewById(R.id.ll_fanyi);
    }

    private void initData() {
        setTopBar(topbar, ivBack, "翻译");
        //取出跳转时传入的文字
        etContent.setText(getIntent().getStringExtra("content"));
        //统计已输入多少个字
        wordNum = etContent.getText().length();
        // The 2000 is only text in the label; nothing in this class caps the input length.
        tvContentLength.setText(wordNum + " / 2000");
        // Translates the passed-in text right away; with no extra or blank text the guard in
        // loadFanyiData returns without a request.
        loadFanyiData(etContent.getText().toString().trim());
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is stored here and shown in afterTextChanged, so the label updates once
                // per edit.
                wordNum = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvContentLength.setText(wordNum + " / 2000");
            }
        });

        // 翻译按钮的点击事件
        llFanyi.setOnClickListener(v -> loadFanyiData(etContent.getText().toString().trim()));
    }

    //请求翻译数据
    private void loadFanyiData(String content) {
        // Blank or whitespace-only input sends no request and leaves the previous result
        // unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Points the shared static Host.HOST_URL at FANYI_URL before the service is fetched; the
        // value stays set after this method returns.
        Host.HOST_URL = Host.FANYI_URL;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Source is "auto" and target "en"; the signature is md5 over appid + content + timestamp
        // + key, e.g. "A" + "hi" + "123" + "K" gives md5("Ahi123K"), so the same content string
        // must go in both places.
        HttpHelper.getApiService().getFanyiData(content, "auto", "en",
                SettingManager.FANYI_APPID, timestamp,
                MD5.md5(SettingManager.FANYI_APPID + content + timestamp + SettingManager.FANYI_SECURITY_KEY))
                .enqueue(new ApiCallBack<FanYiBean>() {
                    @Override
                    public void onSuccess(FanYiBean data) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Segments are joined with no separator, e.g. "Hello" and "world" give
                        // "Helloworld"; an empty list leaves the result field empty.
                        for (int i = 0; i < data.getTrans_result().size(); i++) {
                            stringBuilder.append(ProjectUtil.unicodeToCn(data.getTrans_result().get(i).getDst()));
                        }

                        etFanyiContent.setText(stringBuilder);
                    }
                });
    }
}
