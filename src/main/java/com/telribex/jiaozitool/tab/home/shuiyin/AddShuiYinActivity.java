/*
 * Lets the user pick a gallery photo and mark it with a text watermark, an image watermark or a
 * movable sticker, then save the result to the gallery. The top-bar album button loads the photo
 * into ivImg. The text, image and sticker buttons refuse to act until ivImg holds a drawable.
 * Gallery picks return through onActivityResult, where the three request codes choose the
 * handling. Watermarks are rendered into ivImg itself, stickers go into slStickerLayout, and
 * saving draws the whole rlImageBox into one bitmap.
 */
package com.telribex.jiaozitool.tab.home.shuiyin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.stickerview.Sticker;
import com.lcw.library.stickerview.StickerLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.LoadDialogUtils;
import com.telribex.jiaozitool.util.SaveImageUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.watermark.androidwm.WatermarkBuilder;
import com.watermark.androidwm.bean.WatermarkImage;
import com.watermark.androidwm.bean.WatermarkText;

import java.io.IOException;
import java.io.InputStream;

import me.shaohui.bottomdialog.BottomDialog;

public class AddShuiYinActivity extends BaseActivity {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private ImageView ivImg;
    /**
     * Request codes for the gallery picks, in order: watermark image, background photo and sticker
     * image.
     */
    public static int SHUIYING_IMG = 101;
    public static int SHUIYING_BG_IMG = 102;
    public static int SHUIYING_TIEZHI_IMG = 103;
    private LinearLayout llWenzi;
    private LinearLayout llTupian;
    private LinearLayout llSavePic;
    private BottomDialog bottomDialog;
    /**
     * Tile or single placement for text watermarks. The sheet's radio group sets it, and because
     * it is a field the last choice carries into later sheets.
     */
    private boolean isTileMode = true;
    private StickerLayout slStickerLayout;
    private LinearLayout llTiezhi;
    /**
     * The most recently picked sticker; only this one is unfocused before a save.
     */
    private Sticker sticker;
    private RelativeLayout rlImageBox;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_add_shui_yin);
        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "添加水印");
        Button itemButton = topbar.addRightTextButton("相册", R.id.qmui_dialog_edit_right_icon);
        itemButton.setTextColor(getResources().getColor(R.color.mDFC898));
        // Opens the gallery for the background photo; the result is handled under SHUIYING_BG_IMG.
        itemButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, SHUIYING_BG_IMG);
        });

        llSavePic.setOnClickListener(v -> {
            // Does nothing while no photo is loaded.
            if (ivImg.getDrawable() != null) {
                if (sticker != null) {
                    // Clears the sticker's focused state before capture so it is drawn unfocused
                    // in the saved image.
                    sticker.setFocus(false);
                }
                Bitmap viewBitmap = getViewBitmap(rlImageBox);
                // Success needs both a bitmap and a true result from
                // SaveImageUtil.addSignatureToGallery; otherwise the failure toast shows.
                if (viewBitmap != null && SaveImageUtil.addSignatureToGallery(getApplicationContext(), viewBitmap)) {
                    ToastUtils.showShort("成功保存至相册");
                } else {
                    ToastUtils.showShort("保存失败");
                }
            }
        });

        llWenzi.setOnClickListener(v -> showWenZiDialog());

        llTupian.setOnClickListener(v -> {
            if (ivImg.getDrawable() == null) {
                ToastUtils.showShort("请点击屏幕右上角添加图片");
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, SHUIYING_IMG);
            }
        });

        llTiezhi.setOnClickListener(v -> {
            if (ivImg.getDrawable() == null) {
                ToastUtils.showShort("请点击屏幕右上角添加图片");
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, SHUIYING_TIEZHI_IMG);
            }
        });
    }

    private Bitmap getViewBitmap(View addViewContent) {
        // Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
        // laid out, because Bitmap.createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(addViewContent.getWidth(), addViewContent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        addViewContent.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails the RESULT_OK check and is ignored. Otherwise the picked URI is
        // decoded, and an IOException ends the handling with a toast.
        if (requestCode == SHUIYING_IMG) {
            if (resultCode == RESULT_OK) {
                Uri selectedImageUri = data.getData();
                Bitmap bitmapImg = null;
                try (InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
                    bitmapImg = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("图片打开失败");
                    return;
                }
                // The picked image goes in at alpha 80, rotated 15 degrees, at size 0.3, with X
                // and Y each drawn from Math.random in [0, 1).
                WatermarkImage watermarkImage = new WatermarkImage(SaveImageUtil.getAlphaBitmap(bitmapImg, Color.WHITE))
                        .setImageAlpha(80)
                        .setPositionX(Math.random())
                        .setPositionY(Math.random())
                        .setRotation(15d)
                        .setSize(0.3d);
                // Tile mode is always on here, unlike the text watermark, which follows
                // isTileMode. The result is written back into ivImg.
                WatermarkBuilder
                        .create(this, ivImg)
                        .loadWatermarkImage(watermarkImage)
                        .setTileMode(true)
                        .getWatermark()
                        .setToImageView(ivImg);
            }
        } else if (requestCode == SHUIYING_BG_IMG) {
            if (resultCode == RESULT_OK) {
                Uri selectedImageUri = data.getData();
                // Loads the photo with a rounded-corner radius of 30. This replaces whatever ivImg
                // showed, including earlier watermarks.
                Glide.with(this).load(selectedImageUri).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(ivImg);
            }
        } else if (requestCode == SHUIYING_TIEZHI_IMG) {
            if (resultCode == RESULT_OK) {
                Uri selectedImageUri = data.getData();
                Bitmap bitmapImg = null;
                try (InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
                    bitmapImg = BitmapFactory.decodeStream(in);
                    // If opening the stream fails, the user is told and no sticker is added.
                    sticker = new Sticker(getApplicationContext(), SaveImageUtil.getImageToChange(bitmapImg));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("图片打开失败");
                    return;
                }
                // A loading dialog shows while the runnable waits a fixed 10000 ms (10 s) on the
                // Handler's looper. The runnable then closes the dialog and adds the sticker held
                // in the field.
                Dialog loadDialog = LoadDialogUtils.createLoadingDialog(AddShuiYinActivity.this, "处理中...");
                new Handler().postDelayed(() -> {
                    LoadDialogUtils.closeDialog(loadDialog);
                    slStickerLayout.addSticker(sticker);
                }, 10000);
            }
        }
    }

    private void showWenZiDialog() {
        // The same guard as the image and sticker buttons: no photo means only a hint toast.
        if (ivImg.getDrawable() == null) {
            ToastUtils.showShort("请点击屏幕右上角添加图片");
            return;
        }
        bottomDialog = (BottomDialog) BottomDialog.create(getSupportFragmentManager())
                .setViewListener(v -> {
                    ImageView close = v.findViewById(R.id.iv_close);
                    EditText etContent = v.findViewById(R.id.et_content);
                    RadioGroup rgMode = v.findViewById(R.id.rg_sex);
                    Button btnShengcheng = v.findViewById(R.id.btn_shengcheng);
                    close.setOnClickListener(v1 -> {
                        bottomDialog.dismiss();
                    });
                    // rb_pingpu selects tiled placement and rb_dange a single mark; any other id
                    // leaves isTileMode as it was.
                    rgMode.setOnCheckedChangeListener((group, checkedId) -> {
                        switch (checkedId) {
                            case R.id.rb_pingpu:
                                isTileMode = true;
                                break;
                            case R.id.rb_dange:
                                isTileMode = false;
                                break;
                        }
                    });
                    btnShengcheng.setOnClickListener(v1 -> {
                        // Blank or whitespace-only input is rejected, and the sheet stays open.
                        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                            ToastUtils.showShort("内容不能为空");
                            return;
                        }
                        // The text is centred at (0.5, 0.5), white at alpha 150, rotated 30
                        // degrees, size 20, in the champagne font.
                        WatermarkText watermarkText = new WatermarkText(etContent.getText().toString().trim())
                                .setPositionX(0.5)
                                .setPositionY(0.5)
                                .setTextColor(Color.WHITE)
                                .setTextFont(R.font.champagne)
                                .setTextAlpha(150)
                                .setRotation(30.0)
                                .setTextSize(20d);

                        // Renders into ivImg and writes the result back, then closes the sheet.
                        WatermarkBuilder
                                .create(getApplicationContext(), ivImg)
                                .loadWatermarkText(watermarkText)
                                .setTileMode(isTileMode)
                                .getWatermark()
                                .setToImageView(ivImg);
                        bottomDialog.dismiss();
                    });
                })
                .setLayoutRes(R.layout.popupwindow_view)
                .setDimAmount(0.2f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        ivImg = findViewById(R.id.iv_img);
        llWenzi = findViewById(R.id.ll_wenzi);
        llTupian = findViewById(R.id.ll_tupian);
        llSavePic = findViewById(R.id.ll_save_pic);
        slStickerLayout = findViewById(R.id.sl_sticker_layout);
        llTiezhi = findViewById(R.id.ll_tiezhi);
        rlImageBox = findViewById(R.id.rl_image_box);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除存储的贴纸数据
        slStickerLayout.removeAllSticker();
    }
}
