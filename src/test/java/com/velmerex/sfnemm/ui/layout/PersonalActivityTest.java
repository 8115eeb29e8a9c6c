package com.velmerex.sfnemm.ui.layout;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.boot.BootStartActivity;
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

/** J33-J35: 我的信息 from the me tab — name, phone and area through the input dialog, the avatar through the picker. */
public class PersonalActivityTest extends AppRun {

    private PersonalActivity openProfile() {
        MainActivity main = loginAs("zhangsan", "123456");
        idleFor(300);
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

    private String shown(PersonalActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void nameAreaAndPhoneAreSavedOnServerAndScreen() {
        PersonalActivity screen = openProfile();
        assertEquals("张三", shown(screen, R.id.tvfSName));
        assertEquals("采购部经理", shown(screen, R.id.tvfSPost));
        CompanyData.User user = server.data().user("zhangsan");

        click(screen, R.id.llfToSetName);
        Dialog empty = ShadowDialog.getLatestDialog();
        EditText input = (EditText) empty.findViewById(R.id.dialog_input);
        assertEquals("张三", input.getText().toString());
        input.setText("  ");
        empty.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("输入内容不能为空");
        assertTrue(empty.isShowing());
        empty.findViewById(R.id.rlfCancle).performClick();
        assertFalse(empty.isShowing());

        edit(screen, R.id.llfToSetName, "张小三");
        waitForToast("姓名修改成功！");
        edit(screen, R.id.llfToSetRegion, "浙江宁波");
        waitForToast("地区修改成功！");
        edit(screen, R.id.llfToSetPhone, "13900000009");
        waitForToast("电话修改成功！");

        assertEquals("张小三", user.fUsrName);
        assertEquals("浙江宁波", user.fAddress);
        assertEquals("13900000009", user.fMobile);
        assertEquals("张小三", shown(screen, R.id.tvfSName));
        assertEquals("浙江宁波", shown(screen, R.id.tvfSRegion));
        assertEquals("13900000009", shown(screen, R.id.tvfSPhone));
        assertEquals("13900000009", CommCls.getPersonEntity(app, "savepersonentity").getPhone());
    }

    /** The device's picture store as the picker reads it: one image. */
    public static class OnePicture extends ContentProvider {
        static String path;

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
            return "image/jpeg";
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

    @Test
    public void pickedAvatarIsUploadedAndServedAsTheNewPhoto() throws Exception {
        File picture = new File(app.getExternalFilesDir(null), "IMG_0001.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        OnePicture.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(OnePicture.class, MediaStore.AUTHORITY);

        PersonalActivity screen = openProfile();
        String oldPhoto = server.data().user("zhangsan").photo;
        click(screen, R.id.rlfToSetHead);
        Intent request = shadowOf(app).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = next(ImageGridActivity.class);
        GridView list = (GridView) grid.findViewById(R.id.picker_grid);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(1004, shadowOf(grid).getResultCode());
        shadowOf(screen).receiveResult(request, 1004, shadowOf(grid).getResultIntent());

        waitForToast("头像更换成功！");
        CompanyData.User user = server.data().user("zhangsan");
        assertFalse(user.photo.equals(oldPhoto));
        String picked = CommCls.getPersonEntity(app, "savepersonentity").getHeadpicPath();
        assertArrayEquals(Files.readAllBytes(new File(picked).toPath()), server.data().file(user.photo));

        // the next start's profile (getusrinfo) names the uploaded picture
        launch();
        next(BootStartActivity.class);
        idleFor(2100);
        next(MainActivity.class);
        idleFor(300);
        waitFor("the new photo URL", () -> ("http://" + address() + "/" + user.photo)
                .equals(CommCls.getPersonEntity(app, "savepersonentity").getHeadpicPath()));
    }
}
