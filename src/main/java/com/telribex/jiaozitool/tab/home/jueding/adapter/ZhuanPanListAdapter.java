/*
 * Shows ZhuanPanBean.ZhuanpanBean entries in a RecyclerView, one row per entry, each labelled with
 * its getTitle() value. The caller passes the list through setData and a callback through
 * setOnCurrentItemClickListener. A tap on a row's box calls onItemClick and a tap on its image
 * calls onUpdateClick, each with that row's entry and position. The activity given to the
 * constructor is kept in a field.
 */
package com.telribex.jiaozitool.tab.home.jueding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.bean.ZhuanPanBean;
import com.telribex.jiaozitool.tab.home.jueding.ZhuanPanListActivity;

import java.util.List;

public class ZhuanPanListAdapter extends
        RecyclerView.Adapter<ZhuanPanListAdapter.MyViewHolder> {

    private OnCurrentItemClickListener listener;
    private ZhuanPanListActivity zhuanPanListActivity;
    /**
     * Backing list for the rows; while it is null, getItemCount returns zero and no rows are
     * bound.
     */
    private List<ZhuanPanBean.ZhuanpanBean> zhuanpan;


    public ZhuanPanListAdapter(ZhuanPanListActivity zhuanPanListActivity) {
        this.zhuanPanListActivity = zhuanPanListActivity;

    }


    public void setData(List<ZhuanPanBean.ZhuanpanBean> zhuanpan) {
        this.zhuanpan = zhuanpan;
    }

    /**
     * Caches the title text, the clickable box and the image of one row, all looked up from
     * item_zhuan_pan_list.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvItemName;
        private final LinearLayout llItemBox;
        private final ImageView ivUpdate;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            llItemBox = itemView.findViewById(R.id.ll_item_box);
            ivUpdate = itemView.findViewById(R.id.iv_update);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zhuan_pan_list, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnCurrentItemClickListener(OnCurrentItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Keeps taps on the row box apart from taps on the image; both callbacks receive the entry and
     * its adapter position.
     */
    public interface OnCurrentItemClickListener {
        void onItemClick(ZhuanPanBean.ZhuanpanBean zhuanpanBean,int pos);

        void onUpdateClick(ZhuanPanBean.ZhuanpanBean zhuanpanBean,int pos);

    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder,  int position) {
        holder.tvItemName.setText(zhuanpan.get(position).getTitle());
        // The entry is read from the list at tap time using the position captured at bind time. If
        // the list changed without a rebind, the callback gets whatever now sits at that index.
        holder.llItemBox.setOnClickListener(v -> {
            listener.onItemClick(zhuanpan.get(position),position);
        });

        holder.ivUpdate.setOnClickListener(v -> {
            listener.onUpdateClick(zhuanpan.get(position),position);
        });
    }

    @Override
    public int getItemCount() {
        // Returns the list size, or 0 before setData has been called.
        return zhuanpan != null ? zhuanpan.size() : 0;
    }

}
