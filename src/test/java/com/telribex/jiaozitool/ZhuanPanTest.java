/*
 * Robolectric tests of the wheel-of-decisions screens: the default food wheel is spun to a random
 * result and then to a fixed chosen option, another wheel is picked from the wheel list and handed
 * back as an activity result, and a wheel's option editor lists its options and refuses deletion.
 * spin clicks start and advances the main looper clock so the spin and its sound finish, and
 * darkUnderPointer renders the wheel to a bitmap to see which kind of sector sits under the
 * pointer. setUp gives every media source a short duration so each spin's sound can play to its
 * end.
 */
package com.telribex.jiaozitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.telribex.jiaozitool.tab.home.jueding.UpdateZhuanPanListActivity;
import com.telribex.jiaozitool.tab.home.jueding.ZhuanPanActivity;
import com.telribex.jiaozitool.tab.home.jueding.ZhuanPanListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZhuanPanTest {
    /**
     * The default wheel's options in sector order; an even index is expected on a dark sector and
     * an odd one on a shallow sector.
     */
    private static final List<String> FOOD = Arrays.asList("火锅", "饺子", "面条", "米饭", "麻辣烫", "汉堡");

    @Before
    public void setUp() {
        // Each data source reports 400 ms of sound and no preparation delay, so a player can
        // prepare and complete within the looper time a spin advances.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    private static String spin(ZhuanPanActivity a) {
        a.findViewById(R.id.iv_start).performClick();
        // Runs every main-looper task due within 15 seconds of fake time, so the spin animation
        // and its sound end before the result is read; start being enabled again shows the spin is
        // over.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(a.findViewById(R.id.iv_start).isEnabled());
        return TestSupport.text(a, R.id.tv_winning_prize);
    }

    /** Sectors alternate dark and shallow; the one under the pointer shows which kind landed. */
    private static boolean darkUnderPointer(ZhuanPanActivity a) {
        View pan = a.findViewById(R.id.luck_pan);
        Bitmap bitmap = Bitmap.createBitmap(pan.getWidth(), pan.getHeight(), Bitmap.Config.ARGB_8888);
        pan.draw(new Canvas(bitmap));
        int radius = Math.min(pan.getWidth(), pan.getHeight()) / 2;
        // The sample point is half a radius above the centre and a sixth of a radius to the right,
        // inside the top sector; for a 600 by 600 view it is pixel (350, 150).
        int pixel = bitmap.getPixel(pan.getWidth() / 2 + radius / 6, pan.getHeight() / 2 - radius / 2);
        // A red channel below 130 is taken as a dark sector.
        return Color.red(pixel) < 130;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void spinLandsOnARandomOrTheChosenOption() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ZhuanPanActivity a = Robolectric.buildActivity(ZhuanPanActivity.class).setup().get();
        assertEquals("今天吃什么", TestSupport.text(a, R.id.tv_title_name));
        assertEquals("???", TestSupport.text(a, R.id.tv_winning_prize));
        String prize = spin(a);
        assertTrue(FOOD.contains(prize));
        assertEquals(FOOD.indexOf(prize) % 2 == 0, darkUnderPointer(a));

        // Opening the box and turning the switch on is what shows the option spinner; the one
        // second of idle lets work posted by the toggle run before visibility is checked.
        a.findViewById(R.id.iv_box_switch).performClick();
        ((SwitchButton) a.findViewById(R.id.switch_button)).toggle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nice_spinner).getVisibility());
        a.findViewById(R.id.nice_spinner).performClick();
        // Item 3 is the fourth option, 米饭, at an odd index, so each following spin must land on it
        // and on a shallow sector.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        for (int i = 0; i < 2; i++) {
            assertEquals("米饭", spin(a));
            assertTrue(!darkUnderPointer(a));
        }
        // Each spin's sound player is released once it has played.
        assertEquals(3, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void otherWheelChosenFromTheList() {
        ZhuanPanActivity a = Robolectric.buildActivity(ZhuanPanActivity.class).setup().get();
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        ZhuanPanListActivity list = Robolectric.buildActivity(ZhuanPanListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.rlv_zhuanpan_list);
        // The list holds three wheels; row 1, the second, is the one whose title 周末去哪儿 is expected
        // after the choice.
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.getChildAt(1).findViewById(R.id.ll_item_box).performClick();
        // Choosing a row finishes the list screen at once.
        assertTrue(list.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the list's
        // result code and intent are delivered to the wheel screen by hand.
        shadowOf(a).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("周末去哪儿", TestSupport.text(a, R.id.tv_title_name));
        assertTrue(Arrays.asList("公园", "电影院", "图书馆", "博物馆", "在家休息").contains(spin(a)));
    }

    @Test
    public void optionListShowsAWheelsOptions() {
        // The wheel screen is built and set up before the list screen, the same order as when the
        // list is opened from it.
        Robolectric.buildActivity(ZhuanPanActivity.class).setup();
        ZhuanPanListActivity list = Robolectric.buildActivity(ZhuanPanListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rlv_zhuanpan_list);
        // The third wheel's edit icon starts its option editor, whose intent is handed to the
        // editor activity built next.
        rows.getChildAt(2).findViewById(R.id.iv_update).performClick();
        UpdateZhuanPanListActivity options = Robolectric.buildActivity(UpdateZhuanPanListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView items = options.findViewById(R.id.rlv_update_list);
        StringBuilder shown = new StringBuilder();
        // Only laid-out rows are read, each name followed by a space, which is why the expected
        // string ends in a space.
        for (int i = 0; i < items.getChildCount(); i++) {
            shown.append(((TextView) items.getChildAt(i).findViewById(R.id.tv_item_name)).getText()).append(' ');
        }
        assertEquals("爸爸 妈妈 我 猜拳决定 ", shown.toString());
        // The first option's icon only gets a toast saying deletion is not supported.
        items.getChildAt(0).findViewById(R.id.iv_update).performClick();
        assertEquals("抱歉，暂不支持删除操作", TestSupport.toast());
    }
}
