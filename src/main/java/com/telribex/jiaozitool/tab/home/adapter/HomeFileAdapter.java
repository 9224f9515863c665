/*
 * RecyclerView adapter with one row per file name: it picks an icon from the name, reads size and
 * modified time from the file under the app's files directory in "etc", and offers delete and open
 * actions. Data arrives only through setData. The stored list is the caller's own object, so
 * deletions here also remove entries from it.
 */
package com.telribex.jiaozitool.tab.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.tab.home.scan.ScanResultActivity;
import com.telribex.jiaozitool.util.FileUtil;

import java.io.File;
import java.util.List;

public class HomeFileAdapter extends RecyclerView.Adapter<HomeFileAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Null until setData is called; getItemCount treats null as zero rows.
     */
    private List<String> mList;

    public HomeFileAdapter(Context context) {
        this.mContext = context;
    }

    //设置数据源并刷新列表
    public void setData(List<String> data) {
        mList = data;
        // Redraws every row, since there is no information about which entries changed.
        notifyDataSetChanged();
    }

    /**
     * 填充控件，创建VH对象
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载item布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_file, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //数据
        holder.tvFileName.setText(mList.get(position));

        // This is a substring test anywhere in the name: "notes.txt" gets the txt icon and
        // "report.docx" gets the word icon.
        if(mList.get(position).contains("txt")){
            holder.qmuiIvImg.setImageResource(R.mipmap.txt);
        }else{
            holder.qmuiIvImg.setImageResource(R.mipmap.word);
        }

        // Full path is <app files dir>/etc/<name>; for the name "a.txt" that gives
        // ".../files/etc/a.txt".
        String path = mContext.getFilesDir().getAbsolutePath();
        File file = new File(path + "/" + "etc");
        File fileOne = new File(file.getAbsoluteFile()+"/"+mList.get(position));
        //占用大小
        holder.tvFileSize.setText(FileUtil.FormetFileSize(FileUtil.getFileSize(fileOne)));
        //时间
        holder.tvFileTime.setText(FileUtil.getFileLastModifiedTime(fileOne));

        //删除
        holder.btnDelete.setOnClickListener(v -> {
            // Deletes the file on disk first, then drops the entry at the position captured when
            // this row was bound, then redraws the whole list.
            FileUtil.deleteSingleFile(fileOne.getPath());
            mList.remove(position);
            notifyDataSetChanged();
        });
        //点击item
        holder.llWmlBox.setOnClickListener(v -> {
            Intent scanResultIntent = new Intent(mContext, ScanResultActivity.class);
            // The opened screen gets an empty content string, the "update" type, and the file's
            // path and name.
            scanResultIntent.putExtra("content","");
            //传递路径
            scanResultIntent.putExtra("path",fileOne.getPath());
            scanResultIntent.putExtra("type","update");
            //传递名字
            scanResultIntent.putExtra("fileName",mList.get(position));
            mContext.startActivity(scanResultIntent);
        });

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }



    /**
     * Each child view is looked up once when a row is inflated, so binding reuses the references
     * instead of searching again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llWmlBox;
        private ImageView qmuiIvImg;
        private TextView tvFileName;
        private TextView tvFileTime;
        private TextView tvFileSize;
        private Button btnDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            llWmlBox = view.findViewById(R.id.ll_wml_box);
            qmuiIvImg = view.findViewById(R.id.qmui_iv_img);
            tvFileName = view.findViewById(R.id.tv_file_name);
            tvFileTime = view.findViewById(R.id.tv_file_time);
            tvFileSize = view.findViewById(R.id.tv_file_size);
            btnDelete = view.findViewById(R.id.btnDelete);

        }
    }
}
