/*
 * Nine-grid splitter. The pick button asks the gallery for an image, onActivityResult decodes it,
 * and cut crops the centred square into nine equal tiles. The tiles are stored in pieces and shown
 * in a 3×3 GridLayout. pieces is the state shared with the save button, which writes every tile
 * through SaveImageUtil, and a new pick replaces it.
 */
package com.telribex.jiaozitool.tab.youhui.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.LogUtil;
import com.telribex.jiaozitool.util.SaveImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信九宫格：把图片居中的正方形切成 3×3 九张，显示并保存到相册
 */
public class JiuGongGeActivity extends BaseActivity {
    /**
     * Request code that ties the gallery result back to this screen in onActivityResult.
     */
    private static final int PICK_IMG = 101;
    private GridLayout glPieces;
    private final List<Bitmap> pieces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiu_gong_ge);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        glPieces = findViewById(R.id.gl_pieces);
        setTopBar(topbar, ivBack, "微信九宫格");
        findViewById(R.id.btn_pick).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMG);
        });
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            if (pieces.isEmpty()) {
                ToastUtils.showShort("请先选择图片");
                return;
            }
            // &= does not short-circuit, so every tile is still saved after one fails, and the
            // toast reports failure if any single save returned false.
            boolean saved = true;
            for (Bitmap piece : pieces) {
                saved &= SaveImageUtil.addSignatureToGallery(getApplicationContext(), piece);
            }
            ToastUtils.showShort(saved ? "成功保存至相册" : "保存失败");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a cancel, or a null Intent leaves the current tiles as they
        // are.
        if (requestCode == PICK_IMG && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode as an image; the old tiles
                // then stay.
                if (bitmap != null) {
                    cut(bitmap);
                }
            } catch (IOException e) {
                LogUtil.i(e.toString());
            }
        }
    }

    // 取居中的正方形，按行切成九块
    private void cut(Bitmap bitmap) {
        // For example, a 4000×3000 image gives size 3000, left 500, top 0 and piece 1000.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        // Integer division can drop up to two pixels: a size of 1000 gives pieces of 333 that
        // cover 999.
        int piece = size / 3;
        // Clearing both the list and the grid first keeps pieces and the displayed views in step
        // with the latest image.
        pieces.clear();
        glPieces.removeAllViews();
        for (int i = 0; i < 9; i++) {
            // Tile i sits at column i % 3 and row i / 3, so tiles run left to right and then top
            // to bottom; for example, i = 5 is row 1, column 2.
            Bitmap one = Bitmap.createBitmap(bitmap, left + i % 3 * piece, top + i / 3 * piece, piece, piece);
            pieces.add(one);
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(one);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Weight 1 on both specs, together with zero width and height, makes the nine cells
            // split the grid's space equally instead of sizing to the bitmaps.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(i / 3, 1f), GridLayout.spec(i % 3, 1f));
            params.width = 0;
            params.height = 0;
            params.setMargins(2, 2, 2, 2);
            glPieces.addView(imageView, params);
        }
    }
}
