/*
 * Home tab: it sets four shortcut rows to navigate elsewhere and lists the entries of a directory
 * in a RecyclerView, showing an empty-state view when there are none. onCreateView inflates the
 * layout, looks up the child views, then builds the adapter and click handlers, so the adapter
 * exists before onResume first runs. Every onResume lists the directory again and either pushes
 * the names into the same adapter or swaps in the empty view.
 */
package com.telribex.jiaozitool.tab.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telribex.jiaozitool.MainActivity;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.tab.home.adapter.HomeFileAdapter;
import com.telribex.jiaozitool.tab.youhui.AllFunctionActivity;
import com.telribex.jiaozitool.tab.home.word.FanyiActivity;
import com.telribex.jiaozitool.util.FileUtil;
import com.telribex.jiaozitool.util.LogUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//首页tab
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated root; initView finds every child view through it, so it must be set before initView
     * runs.
     */
    private View view;
    private QMUITopBarLayout topbar;
    private LinearLayout llPaitushizi;
    private LinearLayout llTupiansaomiao;
    private LinearLayout llFanyi;
    private LinearLayout llQuanbu;
    private LinearLayout llNoDataView;
    private RecyclerView rlvList;
    /**
     * Created once in initData; onResume only replaces its data, so scroll and decorations stay.
     */
    private HomeFileAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before initData, which calls methods on the fields this fills in.
        initView();
        initData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the directory here rather than once at creation means the list matches its
        // contents each time the fragment becomes visible again.
        List<String> filesAllName = getFilesAllName(FileUtil.getFilesDir(getContext()));
        // Null (the directory is missing or can't be listed) and an empty directory are treated
        // alike: for example, zero entries gives size 0, so the empty view shows and the list is
        // hidden.
        if(filesAllName!=null&&filesAllName.size()>0){
            LogUtil.i(filesAllName.toString());
            llNoDataView.setVisibility(View.GONE);
            rlvList.setVisibility(View.VISIBLE);
            //数据
            adapter.setData(filesAllName);

        }else{
            //没有数据
            llNoDataView.setVisibility(View.VISIBLE);
            rlvList.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        topbar.setTitle("首页");
        llPaitushizi.setOnClickListener(this);
        llTupiansaomiao.setOnClickListener(this);
        llFanyi.setOnClickListener(this);
        llQuanbu.setOnClickListener(this);

        //适配器
        adapter = new HomeFileAdapter(getContext());

        //布局
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // Draws a divider line between the vertically stacked rows.
        rlvList.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        rlvList.setLayoutManager(manager);
        //关联adapter
        rlvList.setAdapter(adapter);

    }




    @Override
    public void onClick(View view) {
        // Clicks on any id not listed here do nothing.
        switch (view.getId()){
            case R.id.ll_fanyi:
                startActivity(new Intent(getActivity(), FanyiActivity.class));
                break;
            // The cast requires the host activity to be MainActivity; under any other host it
            // throws ClassCastException.
            case R.id.ll_paitushizi:
                ((MainActivity)getActivity()).switchData(106);
                break;
            case R.id.ll_tupiansaomiao:
                ((MainActivity)getActivity()).switchData(206);
                break;
            case R.id.ll_quanbu:
                startActivity(new Intent(getActivity(), AllFunctionActivity.class));
                break;
        }
    }



    private void initView() {
        topbar =view.findViewById(R.id.topbar);
        rlvList =view.findViewById(R.id.rlv_list);
        llPaitushizi =view.findViewById(R.id.ll_paitushizi);
        llTupiansaomiao =view.findViewById(R.id.ll_tupiansaomiao);
        llFanyi =view.findViewById(R.id.ll_fanyi);
        llQuanbu =view.findViewById(R.id.ll_quanbu);
        llNoDataView =view.findViewById(R.id.ll_no_data_view);
    }

    /**
     * 列出文件夹内所有文件名字，文件夹不存在时返回null
     */
    private List<String> getFilesAllName(String path) {
        File file = new File(path);
        // listFiles returns null when the path is not a readable directory; entries come back in
        // no guaranteed order and include subdirectories.
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        //添加到集合
        for (File f : files) {
            // Only the bare name is kept, so the adapter must rebuild the full path itself.
            names.add(f.getName());
        }
        return names;
    }

}
