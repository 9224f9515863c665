/*
 * Lists every wheel parsed from the JSON cached in MMKV and acts as a picker for ZhuanPanActivity.
 * Tapping a row returns its position as the "gameId" extra with RESULT_OK and closes the screen.
 * The row's edit action opens UpdateZhuanPanListActivity with the same position as "index". Both
 * screens use that position as an index into getZhuanpan(), so the list order here must match the
 * cached JSON order.
 */
package com.telribex.jiaozitool.tab.home.jueding;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.bean.ZhuanPanBean;
import com.telribex.jiaozitool.tab.home.jueding.adapter.ZhuanPanListAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mmkv.MMKV;

public class ZhuanPanListActivity extends BaseActivity implements ZhuanPanListAdapter.OnCurrentItemClickListener {

    private static final String zhuanpanJson = "zhuanpan.json";
    private QMUITopBarLayout topbar;
    private RecyclerView rlvZhuanpanList;
    private ImageView ivBack;
    private MMKV mmkv;
    private ZhuanPanListAdapter adapter;
    private ZhuanPanBean zhuanPanBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_pan_list);
        mmkv = MMKV.defaultMMKV();
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "决定");
        // Relies on ZhuanPanActivity having stored the JSON before opening this screen, since that
        // is the only place the key is written.
        zhuanPanBean = GsonUtils.fromJson(mmkv.decodeString("app_zhuan_pan_flag"), ZhuanPanBean.class);
        adapter = new ZhuanPanListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvZhuanpanList.setLayoutManager(linearLayoutManager);
        // The adapter gets the whole wheel list, so adapter positions line up with the
        // getZhuanpan() indexes passed on below.
        adapter.setData(zhuanPanBean.getZhuanpan());
        adapter.setOnCurrentItemClickListener(this);
        rlvZhuanpanList.setAdapter(adapter);
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        rlvZhuanpanList = findViewById(R.id.rlv_zhuanpan_list);
    }


    @Override
    public void onItemClick(ZhuanPanBean.ZhuanpanBean entity, int position) {
        Intent intent = new Intent();
        // ZhuanPanActivity.onActivityResult reads this and falls back to 0 if it is absent.
        intent.putExtra("gameId", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateClick(ZhuanPanBean.ZhuanpanBean entity, int position) {
        Intent intent = new Intent(this, UpdateZhuanPanListActivity.class);
        intent.putExtra("index", position);
        // Plain startActivity: no result comes back, and this screen stays open beneath the edit
        // screen.
        startActivity(intent);
    }
}
