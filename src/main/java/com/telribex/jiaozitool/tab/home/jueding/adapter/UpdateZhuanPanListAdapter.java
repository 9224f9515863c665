/*
 * Displays a list of strings in a RecyclerView, one row per string inflated from
 * item_update_zhuan_pan_list. The caller supplies the list through setData and a callback through
 * setOnCurrentItemClickListener. Tapping a row's image reports that row's position to the
 * callback's onItemDeleteClick. getItemCount reports zero until a list has been set.
 */
package com.telribex.jiaozitool.tab.home.jueding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.tab.home.jueding.UpdateZhuanPanListActivity;

import java.util.List;

public class UpdateZhuanPanListAdapter extends
        RecyclerView.Adapter<UpdateZhuanPanListAdapter.MyViewHolder> {

    private OnCurrentItemClickListener listener;
    private List<String> data;

    public UpdateZhuanPanListAdapter(UpdateZhuanPanListActivity updateZhuanPanListActivity) {

    }

    /**
     * Holds the row's text and image views once, so binding does not repeat findViewById for every
     * row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvItemName;
        private final ImageView ivUpdate;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            ivUpdate = itemView.findViewById(R.id.iv_update);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the parent's layout params apply while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_update_zhuan_pan_list, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnCurrentItemClickListener(OnCurrentItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnCurrentItemClickListener {
        void onItemDeleteClick(int position);

    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvItemName.setText(data.get(position));

        // The lambda captures the position given at bind time, so it reports the index the row had
        // when last bound.
        holder.ivUpdate.setOnClickListener(v -> {
            listener.onItemDeleteClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Keeps the list reference only and does not notify the adapter, so rows change only once the
     * adapter is refreshed.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

}
