package com.velmerex.sfnemm.ui.boot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;
import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of the app: the WYN switch, the splash with its ad, the server address and the login. */
public class BootTest extends AppRun {
    private int decodedBefore;

    @Before
    public void countDecodedImages() {
        decodedBefore = Picasso.with(app).getSnapshot().originalBitmapCount;
    }

    /** The start step stores the server's WYN switch; when the request fails it stores "", and a user who
     *  logs in automatically is then sent to the login screen instead of the main screen. */
    @Test
    public void firstStepStoresWynSwitch() throws IOException {
        CommCls.setUser(app, "UserInfo", autoUser("zhangsan", "123456"));
        CommCls.setServerAddress(app, "SERVERADDRESS", "127.0.0.1:" + closedPort());
        launch();
        next(BootStartActivity.class);
        assertEquals("", wynSwitch());
        idleFor(2000);
        assertFalse(next(BootLoginActivity.class).getIntent().getBooleanExtra("isAutoLogin", true));

        server.data().setParam("ifusewyn", "1");
        storeServerAddress();
        launch();
        next(BootStartActivity.class);
        assertEquals("1", wynSwitch());
    }

    /** The ad is shown, "N 跳过" counts down and at 0 the login screen opens; a tap on skip opens it at once. */
    @Test
    public void splashShowsAdAndCountsDownToLogin() {
        storeServerAddress();
        launch();
        BootStartActivity splash = next(BootStartActivity.class);
        long shown = SystemClock.uptimeMillis();
        waitForAd(splash);
        idleFor(shown + 1000 - SystemClock.uptimeMillis());
        assertEquals("1 跳过", text(splash, R.id.tvfSkip));
        // the dark box stands behind the whole white text
        View box = splash.findViewById(R.id.ivfSkip), label = splash.findViewById(R.id.tvfSkip);
        assertTrue(label.getWidth() > 0 && label.getHeight() > 0);
        assertEquals(label.getWidth() + "x" + label.getHeight(), box.getWidth() + "x" + box.getHeight());
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(1000);
        assertTrue(next(BootLoginActivity.class).getIntent().getBooleanExtra("isAutoLogin", false));

        launch();
        click(next(BootStartActivity.class), R.id.frameship);
        assertFalse(next(BootLoginActivity.class).getIntent().getBooleanExtra("isAutoLogin", true));
    }

    /** A tap on the ad opens its link; the countdown waits, and coming back goes on to the login screen. */
    @Test
    public void adOpensItsLinkAndComingBackGoesOn() {
        server.data().company.adLink = "img/logo.png"; // a link other than the ad's own image
        storeServerAddress();
        launch();
        BootStartActivity splash = next(BootStartActivity.class);
        ActivityController<BootStartActivity> splashRun = controller(splash);
        waitForAd(splash);
        click(splash, R.id.vpfLeadIcons);
        ReportDetailActivity page = next(ReportDetailActivity.class);
        String link = "http://" + address() + "/img/logo.png";
        assertEquals(link, page.getIntent().getStringExtra("urls"));
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        splashRun.pause().stop();
        idleFor(3000);
        assertNull(shadowOf(app).getNextStartedActivity());

        page.finish();
        splashRun.restart().resume();
        assertEquals("true", next(BootLoginActivity.class).getIntent().getStringExtra("needtoback"));
    }

    /** The server address typed: with no address the first start asks for one; empty, malformed and portless IP addresses and
     *  an address where no server answers are refused; a good one loses its slashes, is stored and the splash
     *  starts. */
    @Test
    public void firstStartAsksForServerAddress() throws IOException {
        launch();
        next(BootStartActivity.class);
        BootSettingActivity settings = next(BootSettingActivity.class);
        assertEquals("系统设置", text(settings, R.id.tvfTitile));

        save(settings, " ");
        assertEquals("服务器地址不能为空", lastToast());
        save(settings, "not an address");
        assertEquals("请输入正确的服务器地址", lastToast());
        save(settings, "127.0.0.1");
        assertEquals("请输入正确的服务器地址", lastToast());
        save(settings, "127.0.0.1:" + closedPort());
        waitForToast("无法连接服务器！");
        assertEquals("", CommCls.getServerAddress(app, "SERVERADDRESS", "SERVERADDRESS", ""));
        assertNull(shadowOf(app).getNextStartedActivity());

        save(settings, "HTTP://" + address() + "//");
        next(BootStartActivity.class);
        assertEquals(address(), CommCls.getServerAddress(app, "SERVERADDRESS", "SERVERADDRESS", ""));
    }

    /** The server address by QR code: an image picked from the gallery is decoded into the field; one without a code gives the
     *  failure dialog. The camera scan is answered here as the scanner would (its stand-in returns nothing). */
    @Test
    public void qrCodeFillsServerAddress() throws Exception {
        Robolectric.setupContentProvider(Pictures.class, "gallery.test");
        launch();
        next(BootStartActivity.class);
        BootSettingActivity settings = next(BootSettingActivity.class);
        EditText field = settings.findViewById(R.id.url_txt);

        // a clean generated code that zxing reads only as a pure barcode
        Pictures.path = qrImage("http://127.0.0.1:8075/");
        pick(settings);
        assertEquals("127.0.0.1:8075", field.getText().toString());

        Pictures.path = new File(app.getCacheDir(), "plain.png").getPath();
        try (FileOutputStream out = new FileOutputStream(Pictures.path)) {
            out.write(server.data().file("img/logo.png"));
        }
        pick(settings);
        assertEquals("不能识别该二维码", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg));
        assertEquals("127.0.0.1:8075", field.getText().toString());

        click(settings, R.id.btn_scancarme);
        Intent scan = nextIntent();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(settings).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://127.0.0.1:9090/"));
        assertEquals("127.0.0.1:9090", field.getText().toString());
    }

    /** The login and the login presenter's reply rules: empty fields are refused on the spot; a wrong password with the
     *  server's message; a reply that is not JSON leaves the user on the screen with no message; the right
     *  password stores the user for automatic login and opens the main screen. */
    @Test
    public void loginChecksFieldsAndServerReply() {
        BootLoginActivity login = toLogin();
        click(login, R.id.btn_login);
        assertEquals("请输入用户名", lastToast());
        type(login, R.id.fusernamed, "zhangsan");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", lastToast());

        type(login, R.id.fpasswordd, "wrong");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("false", CommCls.getUser(app, "UserInfo").getIsAuto());

        // a served file stands in for a server that answers with something else than JSON
        ShadowToast.reset();
        CommCls.setServerAddress(app, "SERVERADDRESS", address() + "/img/logo.png?");
        type(login, R.id.fpasswordd, "123456");
        click(login, R.id.btn_login);
        waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(lastToast());
        assertEquals("false", CommCls.getUser(app, "UserInfo").getIsAuto());

        storeServerAddress();
        click(login, R.id.btn_login);
        next(MainActivity.class);
        User user = CommCls.getUser(app, "UserInfo");
        assertEquals("true", user.getIsAuto());
        assertEquals("123456", user.getPassword());
        assertEquals("0", wynSwitch());
        assertNoPasswordLogged();
    }

    /** A user whose login comes with a warning (msgcode "6") sees it, then gets in; on the next start the
     *  stored user goes straight to the main screen when the countdown ends or skip is tapped, with no login request
     *  (the server's password has changed meanwhile). */
    @Test
    public void warnedUserGetsInAndNextStartLogsInAutomatically() {
        BootLoginActivity login = toLogin();
        type(login, R.id.fusernamed, "wangwu");
        type(login, R.id.fpasswordd, "111111");
        click(login, R.id.btn_login);
        waitForToast(server.data().user("wangwu").warning);
        idleFor(2900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(100);
        next(MainActivity.class);

        server.data().user("wangwu").password = "changed";
        launch();
        next(BootStartActivity.class);
        idleFor(2000);
        next(MainActivity.class);
        assertEquals("1970-01-01 00:00:00", CommCls.getCheckTime(app, ""));
        launch();
        click(next(BootStartActivity.class), R.id.frameship);
        next(MainActivity.class);
    }

    /** The fast double click guard of BaseActivity: a second touch within 500 ms is eaten, a later one passes. */
    @Test
    public void fastSecondTouchIsEaten() {
        launch();
        next(BootStartActivity.class);
        BootSettingActivity settings = next(BootSettingActivity.class);
        View save = settings.findViewById(R.id.save_btn);
        tap(settings, save);
        assertEquals(1, ShadowToast.shownToastCount());
        idleFor(400);
        tap(settings, save);
        assertEquals(1, ShadowToast.shownToastCount());
        idleFor(200);
        tap(settings, save);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private String wynSwitch() {
        return CommCls.getStringSave(app, "ifUseWyn", "ifUseWyn", null);
    }

    private static User autoUser(String id, String password) {
        User u = new User();
        u.setUserid(id);
        u.setPassword(password);
        u.setIsAuto("true");
        return u;
    }

    private static int closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** The ad: Picasso fetches and decodes it in real time, then hands it over after a delay of the app's clock. */
    private void waitForAd(BootStartActivity splash) {
        waitFor("the ad decoded", () -> Picasso.with(app).getSnapshot().originalBitmapCount > decodedBefore);
        ImageView ad = splash.findViewById(R.id.vpfLeadIcons);
        waitWhileTicking("the ad image", () -> ad.getDrawable() instanceof BitmapDrawable);
    }

    private void save(BootSettingActivity settings, String address) {
        ShadowToast.reset();
        type(settings, R.id.url_txt, address);
        click(settings, R.id.save_btn);
    }

    private void tap(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(1);
    }

    /** The gallery button, answered as the gallery does: a content Uri whose DATA column holds Pictures.path. */
    private void pick(BootSettingActivity settings) {
        click(settings, R.id.btn_scanlocal);
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
    }

    /** A PNG of the QR code of text (written by the JVM: Robolectric decodes such files into real pixels). */
    private String qrImage(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File file = new File(app.getCacheDir(), "address.png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }
}
