/*
 * Opens the about screen from the me tab, checks the version text 1.0, and taps the check button
 * under three conditions. With no update detail stored, it toasts the latest-version message. With
 * no active network, it starts the wireless settings. With an update detail stored in
 * TMSelfUpdateManager and its APK served by the test server, the dialog offers the update, and
 * confirming starts a view intent of the package-archive type.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.tencent.external.tmapkupdatesdk.model.ApkUpdateDetail;
import com.tencent.external.tmselfupdatesdk.TMSelfUpdateManager;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.fragment.TabsRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import server.CompanyData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 关于我们 from the me tab — the version, and the manual update check through the self-update stand-in. */
public class AboutappActivityTest extends TabsRun {

    private AboutappActivity openAbout() {
        click(main("zhangsan", "123456"), R.id.rlfToAboutApp);
        AboutappActivity screen = next(AboutappActivity.class);
        assertEquals("1.0", text(screen, R.id.tvfVersion1));
        return screen;
    }

    /** The app store's answer the stand-in cannot get. */
    private static void storeAnswers(ApkUpdateDetail detail) throws Exception {
        // Sets the private updateDetail field on the shared TMSelfUpdateManager instance by
        // reflection; the check tapped afterwards is expected to find this detail.
        Field f = TMSelfUpdateManager.class.getDeclaredField("updateDetail");
        f.setAccessible(true);
        f.set(TMSelfUpdateManager.getInstance(), detail);
    }

    @Test
    public void checkWithoutUpdateSaysLatestVersion() {
        AboutappActivity screen = openAbout();
        click(screen, R.id.llfCheck);
        waitForToast("当前已是最新版本");
    }

    @Test
    public void checkOfflineOpensTheNetworkSettings() {
        AboutappActivity screen = openAbout();
        // Clearing the active network before the tap makes the check take its offline branch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(screen, R.id.llfCheck);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextIntent().getAction());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void acceptedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        Field files = CompanyData.class.getDeclaredField("files");
        files.setAccessible(true);
        ((Map<String, byte[]>) files.get(server.data())).put("app_2.1.0_release.apk", new byte[]{'P', 'K', 3, 4});
        AboutappActivity screen = openAbout();
        ApkUpdateDetail update = new ApkUpdateDetail();
        update.url = "http://" + address() + "/app_2.1.0_release.apk";
        update.newApkSize = 4;
        update.newFeature = "新功能";
        storeAnswers(update);

        click(screen, R.id.llfCheck);
        // Runs the posted work so the update dialog exists before getLatestDialog reads it.
        idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        assertEquals("发现新版本，是否立即更新？", text(shown, R.id.dialog_msg));
        assertEquals("立即更新", text(shown, R.id.dialog_confirm));
        assertEquals("暂不更新", text(shown, R.id.rlfCancle));
        dialog.findViewById(R.id.dialog_confirm).performClick();

        Intent install = nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
