/*
 * Runs a spinning decision wheel whose wheels come from JSON cached in MMKV under
 * "app_zhuan_pan_flag", seeded from the asset "zhuanpan.json" on first launch. gameId picks the
 * active wheel, and initZhuanPan turns its strings into PrizeVo slices for LuckPan and fills the
 * spinner. The start button spins to a random slice, or to the spinner's chosen slice when the
 * switch is on. It stays disabled until LuckPan reports the animation end, which plays a sound and
 * shows the result. Another wheel is picked through ZhuanPanListActivity, whose result resets
 * gameId and rebuilds the wheel.
 */
package com.telribex.jiaozitool.tab.home.jueding;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.bean.PrizeVo;
import com.telribex.jiaozitool.bean.ZhuanPanBean;
import com.telribex.jiaozitool.util.JsonUtil;
import com.telribex.jiaozitool.widget.LuckPan;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class ZhuanPanActivity extends BaseActivity implements LuckPan.OnLuckPanAnimatorEndListener {

    /**
     * Request code matched in onActivityResult to recognise the result of the wheel list screen.
     */
    private static final int ZHUAN_PAN_FLAG = 10001;
    private static final String zhuanpanJson = "zhuanpan.json";
    private QMUITopBarLayout topbar;
    private LuckPan luckPan;
    private ImageView ivBack;
    private ImageView ivStart;
    private TextView tvTitleName;
    private TextView tvWinningPrize;
    private SwitchButton switchButton;
    private NiceSpinner niceSpinner;
    private ImageView ivBoxSwitch;
    private LinearLayout llBox;
    /**
     * Index into getZhuanpan() of the wheel on screen; it starts at the first wheel and is
     * replaced only by a list result.
     */
    private int gameId = 0;
    /**
     * Slice index used when the switch is on. Spinner selection sets it, and it is reset to 0 when
     * the wheel changes, so a selection from a longer wheel is not carried over.
     */
    private int cheatIndex = 0;
    private MMKV mmkv;
    private ZhuanPanBean zhuanPanBean;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_pan);
        mmkv = MMKV.defaultMMKV();
        initView();
        initData();
    }

    private void initData() {
        // The first run finds no cached JSON, so the asset is read once and stored. Later runs,
        // and the list and edit screens, parse the cached copy instead.
        if (mmkv.decodeString("app_zhuan_pan_flag") == null) {
            String jsonStr = JsonUtil.getJsonStr(this, zhuanpanJson);
            mmkv.encode("app_zhuan_pan_flag", jsonStr);
            zhuanPanBean = GsonUtils.fromJson(jsonStr, ZhuanPanBean.class);
        } else {
            zhuanPanBean = GsonUtils.fromJson(mmkv.decodeString("app_zhuan_pan_flag"), ZhuanPanBean.class);
        }
        setTopBar(topbar, ivBack, "转盘");
        topbar.addRightImageButton(R.mipmap.zhuanpan_add, R.id.qmui_dialog_edit_right_icon).setOnClickListener(v -> startActivityForResult(new Intent(this, ZhuanPanListActivity.class), ZHUAN_PAN_FLAG));
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initZhuanPan(gameId);
        ivStart.setOnClickListener(v -> {
            // Disabling the button here blocks a second spin while one is animating;
            // onLuckPanAnimatorEnd enables it again.
            ivStart.setEnabled(false);
            if (switchButton.isChecked()) {
                luckPan.start(cheatIndex);
            } else {
                int size = zhuanPanBean.getZhuanpan().get(gameId).getData().size();
                // Size is read on each click so it follows the wheel chosen last; with four
                // entries this draws an index from 0 to 3.
                int index = getRandom(0, size - 1);
                luckPan.start(index);
            }
        });
        ivBoxSwitch.setOnClickListener(v -> {
            if (llBox.getVisibility() == View.VISIBLE) {
                llBox.setVisibility(View.GONE);
            } else {
                llBox.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        luckPan = findViewById(R.id.luck_pan);
        ivStart = findViewById(R.id.iv_start);
        tvTitleName = findViewById(R.id.tv_title_name);
        tvWinningPrize = findViewById(R.id.tv_winning_prize);
        switchButton = findViewById(R.id.switch_button);
        niceSpinner = findViewById(R.id.nice_spinner);
        ivBoxSwitch = findViewById(R.id.iv_box_switch);
        llBox = findViewById(R.id.ll_box);
    }


    // 初始化转盘数据
    private void initZhuanPan(int gameId) {
        //设置数据
        LinkedList<String> data = new LinkedList<>(zhuanPanBean.getZhuanpan().get(gameId).getData());
        niceSpinner.attachDataSource(data);
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                niceSpinner.setVisibility(View.VISIBLE);
            } else {
                niceSpinner.setVisibility(View.GONE);
            }
        });
        // Only records the choice; it is used on the next start click while the switch is checked.
        niceSpinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> cheatIndex = position);
        tvTitleName.setText(zhuanPanBean.getZhuanpan().get(gameId).getTitle());
        tvWinningPrize.setText("???");
        List<PrizeVo> prizeVoList = new ArrayList<>();
        // Each slice's id and rate are both its position as a string, so the third entry gets "2"
        // for both, and its title is the entry text.
        for (int i = 0; i < zhuanPanBean.getZhuanpan().get(gameId).getData().size(); i++) {
            PrizeVo prizeVo = new PrizeVo();
            prizeVo.id = i + "";
            prizeVo.rate = i + "";
            prizeVo.title = zhuanPanBean.getZhuanpan().get(gameId).getData().get(i);
            prizeVoList.add(prizeVo);
        }
        luckPan.setPrizeVoList(prizeVoList);

        //设置颜色
        luckPan.setDarkColor(Color.rgb(82, 182, 197));
        luckPan.setShallowColor(Color.rgb(186, 226, 232));
        //动画回调
        luckPan.setOnLuckPanAnimatorEndListener(this);
        //速度
        luckPan.setCircleNumRange(6, 6);
        // With equal lower and upper bounds, the turn count and the per-turn time do not vary
        // between spins.
        luckPan.setOneCircleMillisRange(800, 800);
    }

    @Override
    // 选择转盘回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the list without picking a wheel gives no RESULT_OK, so the current wheel stays.
        if (requestCode == ZHUAN_PAN_FLAG && RESULT_OK == resultCode) {
            if (data != null) {
                gameId = data.getIntExtra("gameId", 0);
                // The old cheat selection belongs to the previous wheel, so it is reset before the
                // wheel is rebuilt.
                cheatIndex = 0;
                initZhuanPan(gameId);
            }
        }
    }

    @Override
    // 动画结束回调
    public void onLuckPanAnimatorEnd(PrizeVo prizeVo) {
        ivStart.setEnabled(true);
        // A fresh player is made for each spin end. It is released on completion, or in the catch
        // if loading the asset fails.
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Each spin's player is released once its sound has played.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        AssetManager assetManager = getResources().getAssets();
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = assetManager.openFd("wheel_complete.mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // setDataSource has taken its own reference to the file by now, so the asset
            // descriptor can be closed before prepare.
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
        // The label shows "???" after each wheel load until the first spin ends.
        tvWinningPrize.setText(prizeVo.title);
    }

    /**
     * The vibration pattern alternates off and on durations in ms: 0 off, 0 on, 0 off, then one
     * 100 ms buzz. Repeat index -1 plays it once.
     */
    @Override
    // 动画开始回调
    public void onLuckPanAnimatorStart() {
        // 震动
        vibrator.vibrate(new long[]{0, 0, 0, 100}, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭震动
        if (vibrator != null) {
            // Stops any buzz still running when the screen closes.
            vibrator.cancel();
            vibrator = null;
        }
    }

    public int getRandom(int min, int max) {
        // Returns an int from min to max inclusive. Math.random() is in [0,1), so with min 0 and
        // max 3 the product lies in [0,4), and the cast truncates it to 0, 1, 2 or 3, each equally
        // likely.
        return (int) (Math.random() * (max - min + 1) + min);
    }


}
