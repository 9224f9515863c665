package com.telribex.jiaozitool.tab.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telribex.jiaozitool.R;

/**
 * Shows each string in cityArr as one row. A tap reports the row's position, not its text, so
 * the caller looks up the value in its own array.
 */
public class PopupwindowAdapter extends RecyclerView.Adapter<PopupwindowAdapter.MyViewHolder> {

    private Context context;
    private String[] cityArr;
    private OnClickListener listener;

    public PopupwindowAdapter(Context context, String[] cityArr, OnClickListener listener) {
        this.context = context;
        this.cityArr = cityArr;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popupwindow, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tvCityName.setText(cityArr[position]);

        // Reports the position this row was bound at.
        holder.tvCityName.setOnClickListener(view -> listener.onClick(position));
    }

    @Override
    public int getItemCount() {
        // cityArr must not be null. The row count is simply its length.
        return cityArr.length;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvCityName;

        public MyViewHolder(@NonNull View view) {
            super(view);
            tvCityName = view.findViewById(R.id.tv_city_name);
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }

}
