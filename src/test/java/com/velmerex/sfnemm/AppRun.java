package com.velmerex.sfnemm;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.tencent.external.tmselfupdatesdk.TMSelfUpdateManager;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.boot.BootStartActivity;
import com.velmerex.sfnemm.ui.boot.FirstActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import server.CompanyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs from its start (App, then FirstActivity) under Robolectric against the
 * replacement company server of stubs/server, started afresh for each test on a free port. The language packs'
 * fixed host is reached through the same server as an HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected CompanyServer server;
    protected Application app;
    /** Every activity this run has built, in order. */
    protected final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = CompanyServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        // as on a device where the user has already allowed them
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.setLanguageEntity(null);
        App.languageMap.clear();
        // process-wide statics a new process would start without: the preferences holder, the last click time,
        // the self-update manager, the opinion the approval detail shows, the language change flag, the menu and
        // the main screen
        reset(com.velmerex.sfnemm.multilingual.SpUtil.class, "spUtil", null);
        reset(com.velmerex.sfnemm.until.CommUtil.class, "lastClickTime", -1000000L);
        reset(TMSelfUpdateManager.class, "instance", null);
        App.CurUserSpyj = "";
        App.isAfterChangeLanguage = false;
        CommCls.menuList = null;
        reset(MainActivity.class, "mActivity", null);
    }

    private static void reset(Class<?> owner, String field, Object value) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** ButterKnife's @OnClick turns clicks back on by a post that dies with the test before: start with them on. */
    @Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        for (ActivityController<? extends Activity> c : built) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that finished itself may refuse a second destroy
            }
        }
        // no reply of this test reaches the next one, nor any connection of this process
        OkGo.getInstance().cancelAll();
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        server.stop();
    }

    /** "127.0.0.1:port", as a user types the server address. */
    protected String address() {
        return "127.0.0.1:" + server.port();
    }

    protected void storeServerAddress() {
        CommCls.setServerAddress(app, "SERVERADDRESS", address());
    }

    /** Runs the main looper, letting real time pass for the HTTP threads, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitFor, for what the server stores: read under the lock that the server answers under. */
    protected void waitForServer(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            synchronized (server.data()) {
                return condition.getAsBoolean();
            }
        });
    }

    /** Like waitFor, with the app's clock moving on as well (for what the app posts with a delay). */
    protected void waitWhileTicking(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    /** Waits until every request the app has sent is answered and what the replies bring has run. */
    protected void replied() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor("the replies", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Advances the app's clock, running what falls due (countdowns, polls). */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds and resumes an activity as Android would start it. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        return c.get();
    }

    /** The controller that built this activity. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<? extends Activity> c : built) if (c.get() == activity) return (ActivityController<T>) c;
        throw new AssertionError("not built here: " + activity);
    }

    /** Starts the app as the launcher does. */
    protected FirstActivity launch() {
        return open(FirstActivity.class, new Intent(app, FirstActivity.class));
    }

    /** The next activity the app starts, which must be of the given class; waits for it and opens it. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The intent of the next activity started, without opening it; the app must start no other meanwhile. */
    protected Intent nextIntent() {
        Intent[] found = new Intent[1];
        waitFor("an activity to start", () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNull("one activity started, not two", shadowOf(app).getNextStartedActivity());
        return found[0];
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the given text. */
    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fails when a request that the app logged under OkGo's tag (method and URL) carries the password. */
    protected static void assertNoPasswordLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkGo")) assertFalse(item.msg, item.msg.contains("fPwd"));
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view shown", v != null);
        v.performClick();
    }

    /** The user taps into a field. */
    protected void focus(Activity a, int id) {
        View field = a.findViewById(id);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A user with a server address stored starts the app, waits out the splash and lands on the login screen. */
    protected BootLoginActivity toLogin() {
        storeServerAddress();
        launch();
        next(BootStartActivity.class);
        idleFor(2100);
        return next(BootLoginActivity.class);
    }

    /** Taps the cell labelled title in a grid of the screen (a tab's menu or report grid), once the grid shows it;
     *  the menu is scrolled on until it does. */
    protected void openMenu(Activity screen, String title) {
        View[] found = new View[2];
        waitFor("menu cell " + title, () -> {
            idleFor(100);
            findCell(screen.getWindow().getDecorView(), title, found);
            View menu = screen.findViewById(R.id.rvfMenu);
            if (found[0] == null && menu != null) menu.scrollBy(0, 100);
            return found[0] != null;
        });
        AdapterView<?> grid = (AdapterView<?>) found[0];
        int position = grid.getPositionForView(found[1]);
        grid.performItemClick(found[1], position, grid.getItemIdAtPosition(position));
    }

    /** zhangsan logs in and taps the cell labelled title on the indicators tab: the screen it opens. */
    protected <T extends Activity> T fromMenu(String title, Class<T> screen) {
        openMenu(loginAs("zhangsan", "123456"), title);
        return next(screen);
    }

    /** Whether v shows the text; the first grid cell that does goes into found (grid, cell). */
    private static boolean findCell(View v, String title, View[] found) {
        if (v instanceof TextView) return title.contentEquals(((TextView) v).getText());
        if (!(v instanceof ViewGroup)) return false;
        ViewGroup g = (ViewGroup) v;
        boolean shows = false;
        for (int i = 0; i < g.getChildCount() && found[0] == null; i++) {
            if (findCell(g.getChildAt(i), title, found)) {
                shows = true;
                if (g instanceof AdapterView && found[0] == null) {
                    found[0] = g;
                    found[1] = g.getChildAt(i);
                }
            }
        }
        return shows;
    }

    /** The rows a list shows, as its adapter builds them: each row's visible texts joined by "|". */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** A finger drags the pull-to-refresh layout down (refresh) or up (load more) well past its threshold. */
    protected void pull(View layout, boolean down) {
        long t = SystemClock.uptimeMillis();
        float y = down ? 100 : 700;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < 12; i++) {
            y += down ? 40 : -40;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 12, MotionEvent.ACTION_UP, 100, y, 0));
    }

    /** The whole first login, typed on the login screen: ends on the main screen. */
    protected MainActivity loginAs(String id, String password) {
        BootLoginActivity login = toLogin();
        type(login, R.id.fusernamed, id);
        type(login, R.id.fpasswordd, password);
        click(login, R.id.btn_login);
        return next(MainActivity.class);
    }

    /** The device's pictures as the gallery and the picker read them: every image Uri has the file at path as its DATA. */
    public static class Pictures extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
