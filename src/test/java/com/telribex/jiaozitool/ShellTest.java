/*
 * Robolectric tests for the app shell: the splash agreement and permission flow, update dialogs
 * chosen by the config, the four main tabs, the offer banners, the saved-file list, the home
 * entries and every row of AllFunctionActivity. MainActivity is built from an intent that carries
 * a ConfigBean read from stubs/server/config-20000.json, with its "noforce" value swapped to
 * choose the update mode. Before each test, setUp points Host and SettingManager at the local
 * StubServer. Started screens are checked through the intents Robolectric records and, where a
 * test needs to look further, are built into real activities from those intents.
 */
package com.telribex.jiaozitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalbevo.network.bean.ConfigBean;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.youth.banner.Banner;
import com.telribex.jiaozitool.tab.home.scan.ScanResultActivity;
import com.telribex.jiaozitool.tab.mine.AboutActivity;
import com.telribex.jiaozitool.tab.mine.WebViewActivity;
import com.telribex.jiaozitool.tab.youhui.ActionWebViewActivity;
import com.telribex.jiaozitool.tab.youhui.AllFunctionActivity;
import com.telribex.jiaozitool.tab.youhui.other.QrResultActivity;
import com.telribex.jiaozitool.util.FileUtil;
import com.telribex.jiaozitool.widget.AgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The four permissions the splash asks for, CAMERA first as asserted; the tests grant all of
     * them before the result callback.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Before
    public void setUp() throws Exception {
        // The server starts only once per JVM, but each call rewrites the static URL and key
        // fields, so every test begins pointed at the local server.
        TestSupport.stubUrl();
    }

    /**
     * Reads the JSON as UTF-8 and replaces the quoted token "noforce" with type; config("force")
     * turns it into "force", while config("noforce") leaves the file as it is.
     */
    private static ConfigBean config(String type) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/config-20000.json")), "UTF-8");
        return new Gson().fromJson(json.replace("\"noforce\"", "\"" + type + "\""), ConfigBean.class);
    }

    private static MainActivity main(String type) throws Exception {
        // setup() runs create, start and resume, so the activity has already read the "config"
        // extra when it is returned.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("config", config(type))).setup().get();
    }

    private static String title(View topbar) {
        return ((QMUITopBarLayout) topbar).getTopBar().getTitle().toString();
    }

    /**
     * Pops the next started intent and names it by its short class name
     * (".tab.mine.WebViewActivity" inside the app package, full name such as
     * "com.king.zxing.CaptureActivity" outside it) or, with no component, by its action, as for a
     * permission request; null if nothing was started.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    @Test
    public void firstStartAgreementThenLaterStart() throws Exception {
        // On a fresh app the splash shows AgreementDialog as soon as setup returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementDialog && agreement.isShowing());
        // Declining gives a toast and leaves the dialog showing.
        agreement.findViewById(R.id.btn_no_confirm).performClick();
        assertEquals("您同意提示内容方可使用本软件", TestSupport.toast());
        assertTrue(agreement.isShowing());
        // The agreement page is a WebView added as the first child of ll_web_view; its client
        // returns true from shouldOverrideUrlLoading even when the request is null.
        WebView page = (WebView) ((ViewGroup) agreement.findViewById(R.id.ll_web_view)).getChildAt(0);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, (WebResourceRequest) null));

        Spanned hint = (Spanned) ((TextView) agreement.findViewById(R.id.tv_agree_agreement_hint)).getText();
        // The first clickable span of the hint opens WebViewActivity with the privacy page from
        // the assets.
        hint.getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(agreement.findViewById(R.id.tv_agree_agreement_hint));
        WebViewActivity policy = Robolectric.buildActivity(WebViewActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("隐私协议", title(policy.findViewById(R.id.topbar)));
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());

        agreement.findViewById(R.id.btn_confirm).performClick();
        assertFalse(agreement.isShowing());
        // Confirming closes the dialog and asks for permissions, which Robolectric records as an
        // ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(splash));
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Request code 1110 and four zeros, each PERMISSION_GRANTED, act as the user's answer; the
        // permissions are granted first so any check inside the handler agrees.
        splash.onRequestPermissionsResult(1110, PERMISSIONS, new int[]{0, 0, 0, 0});
        Intent toMain = TestSupport.awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The started MainActivity carries the ConfigBean fetched from the server, whose banner
        // list has two entries.
        assertEquals(2, ((ConfigBean) toMain.getSerializableExtra("config")).getData().getBanner().size());
        assertTrue(splash.isFinishing());

        // Clearing the dialogs means a null getLatestDialog proves the second start showed no
        // agreement, since the first start already recorded consent.
        ShadowDialog.reset();
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), TestSupport.awaitStarted(later).getComponent().getClassName());

        // Swaps OCR's static "instance" by reflection for one whose token setup always fails; the
        // finally block sets it back to null so the failing instance does not carry over to other
        // tests.
        Field ocr = OCR.class.getDeclaredField("instance");
        ocr.setAccessible(true);
        ocr.set(null, new OCR() {
            @Override
            public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
                listener.onError(new OCRError("refused"));
            }
        });
        try {
            SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Even when OCR setup fails, the splash still opens MainActivity and reports the
            // failure in a toast.
            assertEquals(MainActivity.class.getName(), TestSupport.awaitStarted(refused).getComponent().getClassName());
            assertEquals("文字识别初始化失败，识别功能暂不可用", TestSupport.toast());
        } finally {
            ocr.set(null, null);
        }
    }

    @Test
    public void updateDialogForcedOptionalOrNone() throws Exception {
        main("force");
        // Moves the main looper's clock forward one second, so tasks posted with a delay up to
        // that run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog forced = ShadowDialog.getLatestDialog();
        // A forced update hides the skip button, and the update button opens a VIEW intent on the
        // download URL.
        assertEquals(View.GONE, forced.findViewById(R.id.btn_no_update).getVisibility());
        forced.findViewById(R.id.btn_update).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://localhost/jiaozitool/download", view.getDataString());

        main("optional");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog optional = ShadowDialog.getLatestDialog();
        // A new MainActivity shows its own dialog, distinct from the forced one, and this one can
        // be dismissed.
        assertTrue(optional != forced && optional.isShowing());
        optional.findViewById(R.id.btn_no_update).performClick();
        assertFalse(optional.isShowing());

        // Clears earlier dialogs so a null latest dialog shows that "noforce" opened none.
        ShadowDialog.reset();
        main("noforce");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsAndMine() throws Exception {
        // The controller is kept so that recreate() can rebuild the same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("config", config("noforce"))).setup();
        MainActivity main = controller.get();
        int[] tabs = {R.id.main_rb, R.id.category_rb, R.id.feed_rb, R.id.mine_rb};
        // Five titles for five rounds: the four tabs, then the mine title again after recreation.
        String[] titles = {"首页", "天气", "优惠购", "我的", "我的"};
        // The fifth round recreates the screen (as after a rotation) on the mine tab.
        for (int i = 0; i < 5; i++) {
            if (i < 4) {
                main.findViewById(tabs[i]).performClick();
            } else {
                main = controller.recreate().get();
            }
            ShadowLooper.idleMainLooper();
            // In every round exactly one fragment is visible and its top bar shows the expected
            // title, so after recreation no restored fragment is left visible alongside the mine
            // tab.
            int visible = 0;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    visible++;
                    assertEquals(titles[i], title(fragment.getView().findViewById(R.id.topbar)));
                }
            }
            assertEquals(1, visible);
        }
        main.findViewById(R.id.ll_privacy).performClick();
        // The privacy row opens WebViewActivity, and the about row opens AboutActivity, which
        // shows the version name.
        assertEquals(".tab.mine.WebViewActivity", started(main));
        main.findViewById(R.id.ll_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("V 1.0.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
    }

    /**
     * Pops the next started intent and checks that it opens ActionWebViewActivity with the given
     * title and url extras.
     */
    private static void assertOpens(MainActivity main, String title, String url) {
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActionWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        assertEquals(url, web.getStringExtra("url"));
    }

    @Test
    public void offersOpenTheirBanners() throws Exception {
        MainActivity main = main("noforce");
        main.findViewById(R.id.feed_rb).performClick();
        ShadowLooper.idleMainLooper();
        // Both offer buttons and the first banner page open offer pages whose titles and URLs come
        // from the config.
        main.findViewById(R.id.btn_youhui1).performClick();
        assertOpens(main, "新人优惠：工具会员首月特价", "http://localhost/jiaozitool/offer/1");
        main.findViewById(R.id.btn_youhui2).performClick();
        assertOpens(main, "限时活动：邀请好友得积分", "http://localhost/jiaozitool/offer/2");
        // The Banner wraps a ViewPager2 whose first child is its RecyclerView; that view's child 0
        // is the first page it shows.
        RecyclerView pages = (RecyclerView) ((Banner) main.findViewById(R.id.banner)).getViewPager2().getChildAt(0);
        pages.getChildAt(0).performClick();
        assertOpens(main, "新人优惠：工具会员首月特价", "http://localhost/jiaozitool/offer/1");

        // ActionWebViewActivity is built directly to check the title, the loaded URL and the
        // mixed-content setting.
        ActionWebViewActivity web = Robolectric.buildActivity(ActionWebViewActivity.class,
                new Intent().putExtra("title", "限时活动").putExtra("url", "http://localhost/jiaozitool/offer/2")).setup().get();
        assertEquals("限时活动", title(web.findViewById(R.id.topbar)));
        assertEquals("http://localhost/jiaozitool/offer/2", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, ((WebView) web.findViewById(R.id.web_view)).getSettings().getMixedContentMode());
    }

    @Test
    public void homeListsSavedFiles() throws Exception {
        MainActivity empty = main("noforce");
        // With no saved files, the empty-state view is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_data_view).getVisibility());

        // Two files are saved before a new MainActivity is built; 购物清单 is four characters of three
        // UTF-8 bytes each, which is the 12B size expected.
        FileUtil.saveDataFile(RuntimeEnvironment.getApplication(), "购物清单", "清单.txt");
        FileUtil.saveDataFile(RuntimeEnvironment.getApplication(), "会议纪要内容", "纪要.doc");
        MainActivity main = main("noforce");
        RecyclerView list = main.findViewById(R.id.rlv_list);
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_data_view).getVisibility());
        assertEquals(2, list.getChildCount());
        // The test does not fix the row order, so the .txt row is picked by the text it shows.
        View txt = list.getChildAt(TestSupport.texts(list.getChildAt(0)).contains("清单.txt") ? 0 : 1);
        String shown = TestSupport.texts(txt);
        assertTrue(shown, shown.contains("清单.txt") && shown.contains("12B"));
        // Delete removes the file and, once the looper is idle, the row.
        txt.findViewById(R.id.btnDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(FileUtil.getFilesDir(main), "清单.txt").exists());
        assertEquals(1, list.getChildCount());
        // Tapping the remaining row opens ScanResultActivity with the file's content; its intent
        // is read from the application's queue.
        list.getChildAt(0).findViewById(R.id.ll_wml_box).performClick();
        ScanResultActivity opened = Robolectric.buildActivity(ScanResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("会议纪要内容", ((TextView) opened.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeEntriesAndTheirCameraResults() throws Exception {
        MainActivity main = main("noforce");
        // The translate and all-functions entries on the home tab start their activities directly.
        main.findViewById(R.id.ll_fanyi).performClick();
        assertEquals(".tab.home.word.FanyiActivity", started(main));
        main.findViewById(R.id.ll_quanbu).performClick();
        assertEquals(".tab.youhui.AllFunctionActivity", started(main));
        TestSupport.writeTextImage(FileUtil.getSaveFile(main), "今天天气很好");
        // Both camera entries go through CameraActivity, and each result is handed back to main as
        // a real camera return would be.
        for (int entry : new int[]{R.id.ll_tupiansaomiao, R.id.ll_paitushizi}) {
            main.findViewById(entry).performClick();
            Intent request = shadowOf(main).getNextStartedActivity();
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
            shadowOf(main).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        }
        // The picture-scan result starts ScanCutActivity with the picture path, while the
        // photo-to-text result is recognized and later starts a "scan" ScanResultActivity.
        Intent cut = shadowOf(main).getNextStartedActivity();
        assertEquals(FileUtil.getSaveFile(main).getAbsolutePath(), cut.getStringExtra("filePath"));
        Intent scanned = TestSupport.awaitStarted(main);
        assertEquals("scan", scanned.getStringExtra("type"));
        assertTrue(scanned.getStringExtra("content").contains("今天天气很好"));
    }

    @Test
    public void everyToolRowOpensItsScreen() {
        AllFunctionActivity a = Robolectric.buildActivity(AllFunctionActivity.class).setup().get();
        // rows and screens are parallel arrays, where screens[i] is the name that started() must
        // give after tapping rows[i]; three video rows share DouYinActivity and three rows open
        // CameraActivity.
        int[] rows = {R.id.ll_scan_qr_code, R.id.ll_qr_code, R.id.ll_jine_to_daxie, R.id.ll_rili, R.id.ll_add_shuiyin,
                R.id.ll_zhinanzhen, R.id.ll_paitushizi, R.id.ll_tupiansaomiao, R.id.ll_led_gundong, R.id.ll_chizi,
                R.id.ll_jian_to_fan, R.id.ll_fanyi, R.id.ll_sign, R.id.ll_wechat_jiu, R.id.ll_douyin, R.id.ll_kuaishou,
                R.id.ll_xigua, R.id.ll_jinshu, R.id.ll_id_card};
        String[] screens = {"com.king.zxing.CaptureActivity", ".tab.youhui.other.CreateQrCodeActivity",
                ".tab.home.word.JineToDaXieActivity", ".tab.home.life.RiLiActivity", ".tab.home.shuiyin.AddShuiYinActivity",
                ".tab.home.life.ZhiNanZhenActivity", "com.baidu.ocr.ui.camera.CameraActivity", "com.baidu.ocr.ui.camera.CameraActivity",
                ".tab.youhui.other.CreateLEDActivity", ".tab.home.life.ChiZiActivity", ".tab.home.word.JianToFanActivity",
                ".tab.home.word.FanyiActivity", ".tab.home.word.PersonalSignActivity", ".tab.youhui.other.JiuGongGeActivity",
                ".tab.youhui.shuiyin.DouYinActivity", ".tab.youhui.shuiyin.DouYinActivity", ".tab.youhui.shuiyin.DouYinActivity",
                ".tab.youhui.life.JinShuActivity", "com.baidu.ocr.ui.camera.CameraActivity"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started(a));
        }
        // ll_fenbei first asks for RECORD_AUDIO; a denied answer (-1, PERMISSION_DENIED) gives a
        // toast yet still opens FenBeiYiActivity, and once the permission is granted the next tap
        // opens it directly.
        a.findViewById(R.id.ll_fenbei).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(a));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(1110, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals("权限未获取，可能会造成部分功能无法使用", TestSupport.toast());
        assertEquals(".tab.youhui.life.FenBeiYiActivity", started(a));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.findViewById(R.id.ll_fenbei).performClick();
        assertEquals(".tab.youhui.life.FenBeiYiActivity", started(a));

        // The QR scanner's text reaches the result screen.
        a.findViewById(R.id.ll_scan_qr_code).performClick();
        // Answers the scanner with RESULT_OK and a "SCAN_RESULT" extra, and the app passes that
        // text on to QrResultActivity.
        Intent scan = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://example.com/扫码"));
        QrResultActivity qr = Robolectric.buildActivity(QrResultActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("https://example.com/扫码", ((TextView) qr.findViewById(R.id.tv_content)).getText().toString());
    }
}
