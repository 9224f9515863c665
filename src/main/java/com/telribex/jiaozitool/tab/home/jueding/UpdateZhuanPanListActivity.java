/*
 * Shows the entries of one stored wheel as a vertical list for editing. The "index" extra picks
 * one element of the wheel list, which is parsed from the JSON kept in MMKV under
 * "app_zhuan_pan_flag". That wheel's title becomes the top bar title and its data strings feed the
 * adapter. Delete clicks on items come back through the adapter listener and are refused with a
 * toast.
 */
package com.telribex.jiaozitool.tab.home.jueding;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.bean.ZhuanPanBean;
import com.telribex.jiaozitool.tab.home.jueding.adapter.UpdateZhuanPanListAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mmkv.MMKV;

public class UpdateZhuanPanListActivity extends BaseActivity implements UpdateZhuanPanListAdapter.OnCurrentItemClickListener {

    private ImageView ivBack;
    private QMUITopBarLayout topbar;
    private RecyclerView rlvUpdateList;
    private MMKV mmkv;
    private ZhuanPanBean zhuanPanBean;
    private int index;
    private int cheatIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_zhuan_pan_list);
        mmkv = MMKV.defaultMMKV();
        initView();
        initData();
    }

    private void initData() {
        // A missing extra falls back to the first wheel. An index past the end of getZhuanpan()
        // makes the get calls below throw.
        index = getIntent().getIntExtra("index", 0);
        zhuanPanBean = GsonUtils.fromJson(mmkv.decodeString("app_zhuan_pan_flag"), ZhuanPanBean.class);
        setTopBar(topbar, ivBack, zhuanPanBean.getZhuanpan().get(index).getTitle());
        // The save button only closes the screen; nothing in this activity writes the list back to
        // MMKV, so the stored JSON stays as it was.
        topbar.addRightImageButton(R.mipmap.nav_save, R.id.qmui_dialog_edit_right_icon).setOnClickListener(v -> finish());
        UpdateZhuanPanListAdapter adapter = new UpdateZhuanPanListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvUpdateList.setLayoutManager(linearLayoutManager);
        adapter.setData(zhuanPanBean.getZhuanpan().get(index).getData());
        adapter.setOnCurrentItemClickListener(this);
        rlvUpdateList.setAdapter(adapter);
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        rlvUpdateList = findViewById(R.id.rlv_update_list);
    }

    @Override
    public void onItemDeleteClick(int position) {
        // The toast says deletion is not supported yet, and the list is left unchanged.
        ToastUtils.showShort("抱歉，暂不支持删除操作");
    }
}
