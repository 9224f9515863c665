/*
 * Fills a grid with one cell per tool, showing the tool's name and an icon looked up by the tool's
 * imgPath in the app's mipmap resources. A tap on a cell hands that imgPath, not the name or
 * position, to the listener. The receiver therefore uses the image name as the key for which tool
 * was picked.
 */
package com.telribex.jiaozitool.tab.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.bean.ToolsBean;
import com.telribex.jiaozitool.tab.home.AllToolsActivity;

import java.util.List;

public class ToolItemContentAdapter extends RecyclerView.Adapter<ToolItemContentAdapter.MyViewHolder> {

    private List<ToolsBean.DataBean.ToolDataBean> toolData;
    private AllToolsActivity allToolsActivity;
    private onClickListener listener;

    public ToolItemContentAdapter(AllToolsActivity allToolsActivity, List<ToolsBean.DataBean.ToolDataBean> toolData, ToolItemContentAdapter.onClickListener listener) {
        this.toolData = toolData;
        this.allToolsActivity = allToolsActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool_item_content, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.ivToolIcon.setImageResource(getId(toolData.get(position).getImgPath()));
        holder.tvToolName.setText(toolData.get(position).getName());

        // The lambda keeps the position from this bind and reads the tool from toolData only when
        // the cell is tapped.
        holder.llBox.setOnClickListener(view -> listener.onClick(toolData.get(position).getImgPath()));
    }

    // 通过图片名称来获取图片id
    public int getId(String imgPath) {
        // getIdentifier returns 0 when no mipmap of that name exists in this package.
        return allToolsActivity.getResources().getIdentifier(imgPath,
                "mipmap", allToolsActivity.getPackageName());
    }

    @Override
    public int getItemCount() {
        // A null tool list gives an empty grid.
        return toolData != null ? toolData.size() : 0;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivToolIcon;
        private final TextView tvToolName;
        private final LinearLayout llBox;

        public MyViewHolder(@NonNull View view) {
            super(view);
            ivToolIcon = view.findViewById(R.id.iv_tool_icon);
            tvToolName = view.findViewById(R.id.tv_tool_name);
            llBox = view.findViewById(R.id.ll_box);
        }
    }

    /**
     * ToolItemAdapter implements this and forwards each call to its own listener of the same type.
     */
    public interface onClickListener{
        void onClick(String imgPath);
    }
}
