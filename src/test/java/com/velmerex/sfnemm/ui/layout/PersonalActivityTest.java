/*
 * Tests the profile screen reached from the me tab against the test server. openProfile waits
 * until the me tab has stored the profile, then opens the screen. edit taps a row, types into the
 * input dialog it opens and confirms. The first test checks that a blank name is refused and the
 * dialog stays open, then that name, area and phone reach the server, the screen and the stored
 * profile. The second writes a JPEG, serves it through a content provider, picks it in the image
 * grid and compares the uploaded bytes.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.fragment.TabsRun;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.view.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.CompanyData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的信息 from the me tab — name, phone and area through the input dialog, the avatar through the picker. */
public class PersonalActivityTest extends TabsRun {

    private PersonalActivity openProfile() {
        MainActivity main = main("zhangsan", "123456");
        // Waits for the stored profile before opening the screen that shows it.
        waitFor("the me tab's profile", () -> CommCls.getPersonEntity(app, "savepersonentity") != null);
        click(main, R.id.rlfToPersonView);
        return next(PersonalActivity.class);
    }

    /** Types into the input dialog the row opens and confirms it. */
    private void edit(PersonalActivity screen, int row, String value) {
        click(screen, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(value);
        dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void nameAreaAndPhoneAreSavedOnServerAndScreen() {
        PersonalActivity screen = openProfile();
        assertEquals("张三", text(screen, R.id.tvfSName));
        assertEquals("采购部经理", text(screen, R.id.tvfSPost));
        CompanyData.User user = server.data().user("zhangsan");

        click(screen, R.id.llfToSetName);
        Dialog empty = ShadowDialog.getLatestDialog();
        EditText input = (EditText) empty.findViewById(R.id.dialog_input);
        assertEquals("张三", input.getText().toString());
        // A value of spaces only counts as empty.
        input.setText("  ");
        empty.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("输入内容不能为空");
        assertTrue(empty.isShowing());
        // Cancel closes the dialog without saving.
        empty.findViewById(R.id.rlfCancle).performClick();
        assertFalse(empty.isShowing());

        edit(screen, R.id.llfToSetName, "张小三");
        waitForToast("姓名修改成功！");
        edit(screen, R.id.llfToSetRegion, "浙江宁波");
        waitForToast("地区修改成功！");
        edit(screen, R.id.llfToSetPhone, "13900000009");
        waitForToast("电话修改成功！");

        // Read through the user fetched before the edits, which this test expects the server to
        // update in place.
        assertEquals("张小三", user.fUsrName);
        assertEquals("浙江宁波", user.fAddress);
        assertEquals("13900000009", user.fMobile);
        assertEquals("张小三", text(screen, R.id.tvfSName));
        assertEquals("浙江宁波", text(screen, R.id.tvfSRegion));
        assertEquals("13900000009", text(screen, R.id.tvfSPhone));
        assertEquals("13900000009", CommCls.getPersonEntity(app, "savepersonentity").getPhone());
    }

    @Test
    public void pickedAvatarIsUploadedAsTheNewPhoto() throws Exception {
        File picture = new File(app.getExternalFilesDir(null), "IMG_0001.jpg");
        // A 400×300 solid-colour bitmap, compressed as JPEG at quality 90, gives the picker one
        // real image file.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path is set before Pictures is registered under the media store authority, and the
        // grid then lists one image.
        Pictures.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        PersonalActivity screen = openProfile();
        String oldPhoto = server.data().user("zhangsan").photo;
        click(screen, R.id.rlfToSetHead);
        // The request intent is kept so the grid's result can be delivered back to the profile
        // screen.
        Intent request = shadowOf(app).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = next(ImageGridActivity.class);
        GridView list = (GridView) grid.findViewById(R.id.picker_grid);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The grid finishes with result code 1004, which is passed back unchanged along with its
        // intent.
        assertEquals(1004, shadowOf(grid).getResultCode());
        shadowOf(screen).receiveResult(request, 1004, shadowOf(grid).getResultIntent());

        waitForToast("头像更换成功！");
        CompanyData.User user = server.data().user("zhangsan");
        // A new photo reference on the server shows that an upload happened.
        assertFalse(user.photo.equals(oldPhoto));
        String picked = CommCls.getPersonEntity(app, "savepersonentity").getHeadpicPath();
        // The uploaded bytes must equal the file the stored profile points to as its head picture.
        assertArrayEquals(Files.readAllBytes(new File(picked).toPath()), server.data().file(user.photo));
    }
}
