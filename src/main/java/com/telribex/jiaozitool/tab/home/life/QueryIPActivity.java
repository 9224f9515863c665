/*
 * Resolves a host name typed by the user to an IP address and shows it. onCreate calls initView
 * before initData, because the click handler set up in initData uses the view fields that initView
 * assigns. A blank entry only shows a toast. Otherwise a background thread resolves the trimmed
 * text and posts the result back to the main thread for display.
 */
package com.telribex.jiaozitool.tab.home.life;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class QueryIPActivity extends BaseActivity {


    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private EditText etUrl;
    private Button btnGetIp;

    private String ip;
    private TextView tvIpUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_ip);

        initView();
        initData();
    }

    private void initData() {

        setTopBar(topbar, "IP/域名查询", true);


        btnGetIp.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etUrl.getText().toString().trim())) {
                ToastUtils.showShort("域名不能为空");
                return;
            }

            // Name resolution can block on the network, and Android forbids network access on the
            // main thread, so the lookup runs on a new thread.
            new Thread(() -> {
                ip = getInetAddress(etUrl.getText().toString().trim());
                // Views may only be touched on the main thread
                runOnUiThread(() -> tvIpUrl.setText("IP地址：" + ip));
            }).start();


        });

    }

    public String getInetAddress(String host) {
        try {
            InetAddress inetHost = InetAddress.getByName(host);
            return inetHost.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "";
        }
    }


    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        etUrl = findViewById(R.id.et_url);
        btnGetIp = findViewById(R.id.btn_get_ip);
        tvIpUrl = findViewById(R.id.tv_ip_url);
    }
}
