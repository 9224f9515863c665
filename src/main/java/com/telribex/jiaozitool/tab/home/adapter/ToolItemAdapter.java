/*
 * Builds a list of tool categories. Each row shows the category's name, an arrow and a nested
 * four-column grid of that category's tools, filled by ToolItemContentAdapter. Tapping a row
 * header shows or hides its grid and turns the arrow. A tap on a tool inside the grid goes
 * straight to the listener given to the constructor, carrying that tool's imgPath.
 */
package com.telribex.jiaozitool.tab.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.bean.ToolsBean;
import com.telribex.jiaozitool.tab.home.AllToolsActivity;

import java.util.List;

public class ToolItemAdapter extends RecyclerView.Adapter<ToolItemAdapter.MyViewHolder> {
    private final List<ToolsBean.DataBean> dataBeanList;
    private AllToolsActivity allToolsActivity;
    private ToolItemContentAdapter.onClickListener listener;

    /**
     * bean must be non-null. Its getData() may be null, and getItemCount treats that as an empty
     * list.
     */
    public ToolItemAdapter(AllToolsActivity allToolsActivity, ToolsBean bean, ToolItemContentAdapter.onClickListener listener) {
        dataBeanList = bean.getData();
        this.allToolsActivity = allToolsActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.categoryName.setText(dataBeanList.get(position).getName());

        // isIsShow gives the initial expanded state. An expanded row turns its arrow to 90
        // degrees, a collapsed one back to 0 (a recycled view may have been turned).
        if (dataBeanList.get(position).isIsShow()) {
            holder.rlvContentList.setVisibility(View.VISIBLE);
            holder.ivArrowRight.animate().setDuration(250).rotation(90).start();
        } else {
            holder.rlvContentList.setVisibility(View.GONE);
            holder.ivArrowRight.animate().setDuration(250).rotation(0).start();
        }

        // The toggle changes only the views and leaves the bean's isIsShow flag as it was. So when
        // this row is bound again, it goes back to the state that flag gives.
        holder.rlItemBox.setOnClickListener(view -> {
            // isShown is true only if the grid and all its ancestors are visible. While the row is
            // on screen, that matches the grid's own visibility.
            if (holder.rlvContentList.isShown()) {
                holder.rlvContentList.setVisibility(View.GONE);
                holder.ivArrowRight.animate().setDuration(250).rotation(0).start();
            } else {
                holder.rlvContentList.setVisibility(View.VISIBLE);
                holder.ivArrowRight.animate().setDuration(250).rotation(90).start();
            }
        });

        // 内层适配器的点击通过回调转交给外部监听器
        ToolItemContentAdapter adapter = new ToolItemContentAdapter(allToolsActivity, dataBeanList.get(position).getToolData(), s -> listener.onClick(s));
        // A new inner adapter and grid manager are made on every bind, so a recycled row never
        // keeps the previous category's tools. The four spans put four tools on each line of the
        // grid.
        GridLayoutManager manager = new GridLayoutManager(allToolsActivity, 4, GridLayoutManager.VERTICAL, false);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        holder.rlvContentList.setLayoutManager( manager);
        holder.rlvContentList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null category list shows no rows.
        return this.dataBeanList != null ? this.dataBeanList.size() : 0;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rlItemBox;
        private final TextView categoryName;
        private final ImageView ivArrowRight;
        private final RecyclerView rlvContentList;

        public MyViewHolder(@NonNull View view) {
            super(view);
            rlItemBox = view.findViewById(R.id.rl_item_box);
            categoryName = view.findViewById(R.id.category_name);
            ivArrowRight = view.findViewById(R.id.iv_arrow_right);
            rlvContentList = view.findViewById(R.id.rlv_content_list);
        }
    }


}
