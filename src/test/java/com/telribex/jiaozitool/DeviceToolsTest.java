/*
 * Drives the device and everyday tool screens under Robolectric and checks what each one shows or
 * does: calendar notes and the year picker, world clock, ruler, compass, light meter, vibration,
 * domain lookup, camera wallpaper, decibel meter and magnetic field meter. addSensor registers a
 * sensor type before the activity is built, and sense then pushes readings through the shadow
 * SensorManager to the registered listeners. The decibel meter instead reads a MediaRecorder
 * shadow whose amplitude the test sets. Toast and view text are read through TestSupport helpers.
 */
package com.telribex.jiaozitool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telribex.jiaozitool.service.CameraLiveWallpaper;
import com.telribex.jiaozitool.tab.home.device.GuangJianCeActivity;
import com.telribex.jiaozitool.tab.home.device.TouMingWallpaperActivity;
import com.telribex.jiaozitool.tab.home.device.ZhenDongActivity;
import com.telribex.jiaozitool.tab.home.life.ChiZiActivity;
import com.telribex.jiaozitool.tab.home.life.QueryIPActivity;
import com.telribex.jiaozitool.tab.home.life.RiLiActivity;
import com.telribex.jiaozitool.tab.home.life.ShiZhongActivity;
import com.telribex.jiaozitool.tab.home.life.ZhiNanZhenActivity;
import com.telribex.jiaozitool.tab.youhui.life.FenBeiYiActivity;
import com.telribex.jiaozitool.tab.youhui.life.JinShuActivity;
import com.telribex.jiaozitool.widget.clock.AlarmClockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceToolsTest {

    /**
     * Builds one event for the default sensor of the given type and sends it to the listeners on
     * the shadow SensorManager. The values go into the event's values array in order, so for
     * orientation the first value is the heading.
     */
    private static void sense(int type, float... values) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(type);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    /**
     * Registers a sensor of this type so that getDefaultSensor has one to return. Each sensor test
     * calls it before building its activity.
     */
    private static void addSensor(int type) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(ShadowSensor.newInstance(type));
    }

    @Test
    public void calendarNotesKeptPerDay() throws Exception {
        Calendar now = Calendar.getInstance();
        // Today's year and month, zero-padded, such as 202406. Appending a two-digit day gives
        // that day's cell tag, such as 20240610.
        String month = String.format(Locale.US, "%04d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        RiLiActivity a = Robolectric.buildActivity(RiLiActivity.class).setup().get();
        TestSupport.toast();
        // The header shows today as an unpadded month and day, such as 6月12日.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日", TestSupport.text(a, R.id.tv_month_day));

        View day10 = a.findViewById(R.id.calendarView).findViewWithTag(month + "10");
        day10.performClick();
        ((EditText) a.findViewById(R.id.et_content)).setText("买菜, 做饭");
        a.findViewById(R.id.btn_add_remarks).performClick();
        assertEquals("保存成功", TestSupport.toast());
        a.findViewById(R.id.calendarView).findViewWithTag(month + "11").performClick();
        // Picking another day loads that day's note into the field, and day 11 has no note yet.
        assertEquals("", TestSupport.text(a, R.id.et_content));
        a.findViewById(R.id.btn_add_remarks).performClick();
        // An empty field is refused with a toast instead of being saved.
        assertEquals("内容不能为空", TestSupport.toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("跑步");
        a.findViewById(R.id.btn_add_remarks).performClick();
        // After day 11's note is saved, day 10's cell still carries the 事 mark that flags a day
        // with a note.
        assertTrue(TestSupport.texts(a.findViewById(R.id.calendarView).findViewWithTag(month + "10")).contains("事"));

        // Opened anew, the notes are read back from the store.
        RiLiActivity b = Robolectric.buildActivity(RiLiActivity.class).setup().get();
        TestSupport.toast();
        b.findViewById(R.id.calendarView).findViewWithTag(month + "10").performClick();
        assertEquals("买菜, 做饭", TestSupport.text(b, R.id.et_content));
        b.findViewById(R.id.btn_delete).performClick();
        // Deleting clears the field and removes day 10's mark, while day 11's note stays.
        assertEquals("", TestSupport.text(b, R.id.et_content));
        assertTrue(!TestSupport.texts(b.findViewById(R.id.calendarView).findViewWithTag(month + "10")).contains("事"));
        b.findViewById(R.id.calendarView).findViewWithTag(month + "11").performClick();
        assertEquals("跑步", TestSupport.text(b, R.id.et_content));

        // January 11 and November 1 of next year are two days with two notes.
        int next = now.get(Calendar.YEAR) + 1;
        openDay(b, next + "0111");
        ((EditText) b.findViewById(R.id.et_content)).setText("一月");
        b.findViewById(R.id.btn_add_remarks).performClick();
        openDay(b, next + "1101");
        // The two tags differ only where the padding falls. Without padding, 2025 + 1 + 11 and
        // 2025 + 11 + 1 would both be 2025111, so an empty field on November 1 shows the two notes
        // are kept apart.
        assertEquals("", TestSupport.text(b, R.id.et_content));

        // The month-day title opens the year picker; picking a year moves the grid there.
        b.findViewById(R.id.tv_month_day).performClick();
        // Year cells in the picker are tagged with year_ followed by the year.
        b.findViewById(R.id.calendarView).findViewWithTag("year_2020").performClick();
        assertEquals("2020", TestSupport.text(b, R.id.tv_year));
        b.findViewById(R.id.fl_current).performClick();
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), TestSupport.text(b, R.id.tv_year));
    }

    /** Moves the calendar a month at a time, by its next month's first day, until the day shows, and taps it. */
    private static void openDay(Activity a, String day) {
        View calendar = a.findViewById(R.id.calendarView);
        // The counter starts at today's month, so the helper expects the grid to be showing the
        // current month when it is called.
        Calendar month = Calendar.getInstance();
        while (calendar.findViewWithTag(day) == null) {
            month.add(Calendar.MONTH, 1);
            // Each pass needs the shown grid to hold a cell for the next month's first day. From
            // June 2024 it taps 20240701, then 20240801, and so on until the wanted tag appears.
            calendar.findViewWithTag(String.format(Locale.US, "%04d%02d01", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)).performClick();
        }
        calendar.findViewWithTag(day).performClick();
    }

    @Test
    public void worldClockSwitchesCity() throws Exception {
        ShiZhongActivity a = Robolectric.buildActivity(ShiZhongActivity.class).setup().get();
        AlarmClockView clock = a.findViewById(R.id.clock);
        assertEquals("北京", TestSupport.text(a, R.id.tv_city_name));
        // Beijing is the starting city, so the clock's first two characters must equal the UTC
        // hour shifted by eight.
        assertEquals(hourAt(8), clock.getTimeText().substring(0, 2));
        a.findViewById(R.id.rl_city_box).performClick();
        // The city list is the content of the most recent PopupWindow shown in the application,
        // and its second row is New York.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup list = (ViewGroup) popup.getContentView();
        // The list is measured and laid out at 480 px wide with unbounded height before a row is
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        assertEquals("纽约", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("纽约", TestSupport.text(a, R.id.tv_city_name));
        // The expected New York hour comes from java.time zone rules, so it includes daylight
        // saving.
        assertEquals(String.format(Locale.US, "%02d", ZonedDateTime.now(ZoneId.of("America/New_York")).getHour()),
                clock.getTimeText().substring(0, 2));
    }

    /**
     * Returns the two-digit hour at UTC plus offset hours. At 23:30 UTC with an offset of 8, the
     * shifted time is 07:30 and the result is 07.
     */
    private static String hourAt(int offset) {
        SimpleDateFormat format = new SimpleDateFormat("HH", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + offset * 3600_000L));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void rulerDrawsCentimetresAtTrueSize() {
        ChiZiActivity a = Robolectric.buildActivity(ChiZiActivity.class).setup().get();
        View ruler = a.findViewById(R.id.ruler_view);
        Bitmap bitmap = Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888);
        ruler.draw(new Canvas(bitmap));
        // Pixels per centimetre along the ruler. At a ydpi of 320 this is about 126, so the 1 cm
        // mark is checked at row 126.
        float pxPerCm = a.getResources().getDisplayMetrics().ydpi / 2.54f;
        // 25 dp from the left is 50 px at xhdpi's density of 2. Whole-centimetre marks must reach
        // this column, while the half-centimetre rows stay white there.
        int x = (int) (25 * a.getResources().getDisplayMetrics().density);
        for (int cm = 1; cm <= 3; cm++) {
            assertTrue(Color.red(bitmap.getPixel(x, Math.round(cm * pxPerCm))) < 128);
            assertEquals(Color.WHITE, bitmap.getPixel(x, Math.round((cm + 0.5f) * pxPerCm)));
            // A twentieth of a centimetre past each mark the left edge is white, so the marks are
            // thin lines and not bands.
            assertEquals(Color.WHITE, bitmap.getPixel(2, Math.round((cm + 0.05f) * pxPerCm)));
        }
    }

    @Test
    public void compassFollowsHeading() {
        addSensor(Sensor.TYPE_ORIENTATION);
        ZhiNanZhenActivity a = Robolectric.buildActivity(ZhiNanZhenActivity.class).setup().get();
        sense(Sensor.TYPE_ORIENTATION, 45f, 0f, 0f);
        // The heading in values[0] appears in the content description as a compass point followed
        // by whole degrees.
        assertEquals("东北 45°", a.findViewById(R.id.ccv).getContentDescription());
        sense(Sensor.TYPE_ORIENTATION, 268.6f, 0f, 0f);
        // 268.6 rounds to 269, which is labelled west.
        assertEquals("西 269°", a.findViewById(R.id.ccv).getContentDescription());
    }

    @Test
    public void lightMeterKeepsMinAndMax() {
        addSensor(Sensor.TYPE_LIGHT);
        GuangJianCeActivity a = Robolectric.buildActivity(GuangJianCeActivity.class).setup().get();
        // The readings include a zero and end on 80. So the current value is the last reading, and
        // zero must count as a real minimum.
        for (float lux : new float[]{0f, 120.7f, 300f, 50f, 80f}) {
            sense(Sensor.TYPE_LIGHT, lux);
        }
        assertEquals("当前亮度 80 Lux", TestSupport.text(a, R.id.tv_guang_qiang_du));
        assertEquals("最大光线强度：300 Lux", TestSupport.text(a, R.id.tv_max_lux));
        assertEquals("最小光线强度：0 Lux", TestSupport.text(a, R.id.tv_min_lux));
    }

    @Test
    public void vibratorPatterns() {
        ZhenDongActivity a = Robolectric.buildActivity(ZhenDongActivity.class).setup().get();
        Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow reports a vibrator, so the activity takes its vibrating path.
        shadowOf(vibrator).setHasVibrator(true);
        a.findViewById(R.id.btn_start).performClick();
        assertEquals("振动时长不能为空", TestSupport.toast());
        ((EditText) a.findViewById(R.id.et_time_size)).setText("500");
        a.findViewById(R.id.btn_start).performClick();
        // The pattern alternates off and on times: off 0, on 0, off 100, on 500. With the interval
        // left empty, the pause falls back to 100 ms.
        assertArrayEquals(new long[]{0, 0, 100, 500}, shadowOf(vibrator).getPattern());
        ((EditText) a.findViewById(R.id.et_time_interval)).setText("250");
        a.findViewById(R.id.btn_start).performClick();
        assertArrayEquals(new long[]{0, 0, 250, 500}, shadowOf(vibrator).getPattern());
        // A repeat index of 0 makes the pattern loop from its start until it is cancelled.
        assertEquals(0, shadowOf(vibrator).getRepeat());
        a.findViewById(R.id.btn_end).performClick();
        assertTrue(shadowOf(vibrator).isCancelled());
        // Without a vibrator the same button only shows a toast.
        shadowOf(vibrator).setHasVibrator(false);
        a.findViewById(R.id.btn_start).performClick();
        assertEquals("设备暂不支持此功能～", TestSupport.toast());
    }

    @Test
    public void ipLookup() throws Exception {
        QueryIPActivity a = Robolectric.buildActivity(QueryIPActivity.class).setup().get();
        a.findViewById(R.id.btn_get_ip).performClick();
        assertEquals("域名不能为空", TestSupport.toast());
        ((EditText) a.findViewById(R.id.et_url)).setText("localhost");
        a.findViewById(R.id.btn_get_ip).performClick();
        // The lookup result shows up later, so the test waits on the text. localhost may resolve
        // to the IPv4 loopback or either spelling of the IPv6 one.
        TestSupport.await(() -> TestSupport.text(a, R.id.tv_ip_url).matches("IP地址：(127\\.0\\.0\\.1|::1|0:0:0:0:0:0:0:1)"));
        ((EditText) a.findViewById(R.id.et_url)).setText("no-such-host.invalid");
        a.findViewById(R.id.btn_get_ip).performClick();
        TestSupport.await(() -> TestSupport.text(a, R.id.tv_ip_url).equals("IP地址："));
    }

    @Test
    public void transparentWallpaperShowsCameraWhileVisible() throws Exception {
        TouMingWallpaperActivity a = Robolectric.buildActivity(TouMingWallpaperActivity.class).setup().get();
        a.findViewById(R.id.btn_start).performClick();
        // The button starts the wallpaper service, then starts an activity whose EXTRA_INTENT
        // wraps a set-wallpaper intent.
        assertEquals(CameraLiveWallpaper.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The engine comes from a service that Robolectric sets up. Its private camera field is
        // read by reflection only after the engine becomes visible, which is when the camera
        // exists.
        WallpaperService.Engine engine = Robolectric.setupService(CameraLiveWallpaper.class).onCreateEngine();
        Field field = engine.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        engine.onVisibilityChanged(true);
        Camera camera = (Camera) field.get(engine);
        assertTrue(shadowOf(camera).isPreviewing());
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(camera).isReleased());
        // Hiding the engine releases the camera and clears the field.
        assertNull(field.get(engine));
    }

    /** MediaRecorder whose amplitude the test sets. */
    @Implements(MediaRecorder.class)
    public static class LoudRecorder extends ShadowMediaRecorder {
        /**
         * Static, so it is shared by every instance of this shadow, and the test can change the
         * level while the activity keeps its own recorder.
         */
        static int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    @Test
    @Config(shadows = LoudRecorder.class)
    public void decibelMeterFollowsTheMicrophone() {
        ActivityController<FenBeiYiActivity> controller = Robolectric.buildActivity(FenBeiYiActivity.class).setup();
        FenBeiYiActivity a = controller.get();
        // 31623 is about 10^4.5 and 100 is 10^2. On a 20·log10 amplitude scale these sit near 90
        // and 40 dB, and the asserted ranges bracket those ends.
        LoudRecorder.amplitude = 31623;
        // Three seconds of main-looper time let the activity's repeated readings pick up the new
        // amplitude.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        float loud = Float.parseFloat(TestSupport.text(a, R.id.tv_db).replace(" dB", ""));
        assertTrue(loud > 85 && loud <= 90);
        LoudRecorder.amplitude = 100;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        float quiet = Float.parseFloat(TestSupport.text(a, R.id.tv_db).replace(" dB", ""));
        assertTrue(quiet >= 40 && quiet < 45);
        controller.destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After destroy and another second of looper time, the text still shows the last quiet
        // reading, formatted with one decimal. So the readings stop with the activity.
        assertEquals(String.format(Locale.CHINA, "%.1f dB", quiet), TestSupport.text(a, R.id.tv_db));
    }

    @Test
    public void metalDetectorShowsFieldStrength() {
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        JinShuActivity a = Robolectric.buildActivity(JinShuActivity.class).setup().get();
        sense(Sensor.TYPE_MAGNETIC_FIELD, 30f, 40f, 0f);
        // The shown value is the field's magnitude with one decimal: sqrt(30² + 40²) = 50.
        assertEquals("50.0 μT", TestSupport.text(a, R.id.tv_value));
        sense(Sensor.TYPE_MAGNETIC_FIELD, -3f, 4f, 12f);
        // A negative component counts the same way: sqrt(9 + 16 + 144) = 13.
        assertEquals("13.0 μT", TestSupport.text(a, R.id.tv_value));
    }
}
