/*
 * Lets the user type a server address, scan it with the camera, or read it from a QR code in a
 * picked image, then checks it through the presenter and stores it. onCreate binds the views,
 * wires two click listeners and prefills the field with the saved address. The save button
 * normalizes the input before calling the presenter's isExistServer. The view callback
 * isExistServer then saves the address under SERVERADDRESS and opens BootStartActivity. Scan and
 * pick results come back through onActivityResult and only fill the text field.
 */
package com.velmerex.sfnemm.ui.boot;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.zxing.Result;
import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.base.BaseHandler;
import com.velmerex.sfnemm.interfaces.IBootSettingActivityView;
import com.velmerex.sfnemm.presenter.BootSettingActivityPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.until.BitmapDrawableUtil;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.Toast;

import io.github.xudaojie.qrcodelib.CaptureActivity;
import io.github.xudaojie.qrcodelib.common.QrUtils;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class BootSettingActivity extends BaseActivity<IBootSettingActivityView, BootSettingActivityPresenter> implements IBootSettingActivityView {
    String ServerAdressIP;
    /**
     * Request code for the album pick, matched in onActivityResult; PHOTO_PIC is the request code
     * for the camera scanner.
     */
    private static final int CHOOSE_PIC = 0;
    private static final int PHOTO_PIC = 1;
    /**
     * Set to this in onCreate and used as the Context for toasts, presenter calls and permission
     * requests, so it is null before onCreate runs.
     */
    private BootSettingActivity mContext;
    /**
     * Path of the picked image, reset to null at the start of every onActivityResult and set only
     * from the first row of the cursor.
     */
    private String imgPath = null;
    @Bind(R.id.actionBar)
    ActionBarView abr;
    @Bind(R.id.tvfTitile)
    TextView tvfTitile;
    @Bind(R.id.ivfLeft)
    ImageView ivfLeft;
    @Bind(R.id.save_btn)
    Button save_btn;
    @Bind(R.id.btn_scancarme)
    Button btn_scancarme;
    @Bind(R.id.btn_scanlocal)
    Button btn_scanlocal;
    @Bind(R.id.url_txt)
    EditText url_txt;

    /**
     * Progress overlay that showLoading creates anew whenever none is showing and that hideLoading
     * dismisses.
     */
    private KProgressHUD hud;
    private BaseHandler handler;
    /**
     * The same instance initPresenter hands to the base class, kept here so the save button can
     * call it.
     */
    private BootSettingActivityPresenter mPresenter;

    /**
     * Shared by the action bar, the left icon and the save button; it dispatches on the view id,
     * and any other id does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivfLeft:
                    String SerAdress = CommCls.getServerAddress(BootSettingActivity.this, "SERVERADDRESS", "SERVERADDRESS", "");
                    // An empty saved address, which is also the default when none is stored, just
                    // closes this screen; a saved address opens BootLoginActivity instead.
                    if (SerAdress.equals("") || SerAdress == null) {
                        finish();
                    } else {
                        startActivity(BootLoginActivity.class, R.anim.right_in, R.anim.left_out, true);
                    }
                    break;
                case R.id.save_btn:
                    // Blank or whitespace-only input is rejected with a toast before any
                    // normalization.
                    if (url_txt.getText().toString() == null || url_txt.getText().toString().trim().equals("")) {
                        Toast.show(mContext, languageEntity.getServer_address_cannot_empty(), 2000);
                    } else {
                        String edtInput_sj = url_txt.getText().toString().trim().toLowerCase();
                        if (edtInput_sj.startsWith("http://")) edtInput_sj = edtInput_sj.replace("http://", "");
                        if (isMatcheUrl(edtInput_sj)) {
                            // 排除将域名后面的斜杠带入的情况，最多判断5个
                            int n = 0;
                            // At most five trailing slashes are removed. For example,
                            // "host.com:8080//" becomes "host.com:8080", while a sixth slash would
                            // stay in the address sent to the presenter.
                            while (n < 5) {
                                if (edtInput_sj.endsWith("/")) {
                                    edtInput_sj = edtInput_sj.substring(0, edtInput_sj.length() - 1);
                                } else break;
                                n++;
                            }
                            // Only the normalized address is sent; the address is saved later, in
                            // isExistServer below.
                            mPresenter.isExistServer(mContext, edtInput_sj);
                        } else {
                            Toast.show(mContext, languageEntity.getServer_address_not_correct(), 2000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_bootsetting);
        // Binding must follow setContentView so the ViewBinder finds the views; the listener
        // wiring below needs these fields to be set.
        ButterKnife.bind(this);
        mContext = this;

        /*设置状态栏颜色区域*/
        StatusBarCompat.setStatusBarColor(BootSettingActivity.this, Color.parseColor("#383635"));

        handler = BaseHandler.getBaseHandler(mContext);
        abr.setATitle(languageEntity.getSystem_settings());
        // The action bar gets the shared listener, so its clicks go through the same id switch as
        // the left icon and the save button.
        abr.initActionBar(-1, -1, listener);

        ivfLeft.setOnClickListener(listener);
        save_btn.setOnClickListener(listener);
        // The two scan buttons use itemsOnClick, which requests permissions before it starts the
        // scanner or the image picker.
        btn_scancarme.setOnClickListener(itemsOnClick);
        btn_scanlocal.setOnClickListener(itemsOnClick);

        //获取保存的地址
        String ServerAdress= CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "");
        // Puts the saved address in the field with the cursor at its end; when the saved value is
        // empty, the field keeps its layout content.
        if (url_txt != null && ServerAdress.length() > 0) {
            url_txt.setText(ServerAdress);
            url_txt.setSelection(ServerAdress.length());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public static boolean isMatcheUrl(String str) {
        boolean temp = Patterns.WEB_URL.matcher(str).matches();
        if (temp) {
            if (!Character.isDigit(str.trim().charAt(0))) {
                return true;
            } else if (str.contains(":")) {
                return true;
            }
        }
        return false;
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is collected if it is not granted, or if the system would show a
            // rationale for it; an empty array yields an empty list.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {//进入到这里代表没有权限.
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty results array counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /*处理服务器地址验证结果*/
    @Override public void isExistServer(String msg,String SerAddress) {
        // A null msg means the check passed: the address is stored, and BootStartActivity opens
        // only if storing reports success. A non-null msg is shown as a failure toast, unless it
        // is empty, in which case nothing is shown.
        if (msg == null) {
            if (CommCls.setServerAddress(mContext, "SERVERADDRESS", SerAddress)) {
                startActivity(BootStartActivity.class, R.anim.right_in, R.anim.left_out, true);
            } else {
                Toast.show(mContext, "服务器地址保存不成功", 2000);
            }
        } else {
            if (!msg.equals("")) Toast.show(mContext, "服务器地址验证失败:" + msg, 2000);
        }
    }

    /**
     * 保存返回
     */
    @Override public void returnSettingMsg(String msg) {}



    /*扫码按钮的点击事件监听器*/
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case first requests its permissions through PermissionsUtil; the intent starts
            // only in permissionGranted, and a denial does nothing.
            switch (v.getId()) {
                case R.id.btn_scancarme: //摄像头扫码
                    PermissionsUtil.requestPermission(BootSettingActivity.this.mContext, new PermissionListener() {//去申请权限
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            // The scanner's text comes back in onActivityResult under PHOTO_PIC,
                            // in the extra named "result".
                            Intent intent3 = new Intent(mContext, CaptureActivity.class);
                            startActivityForResult(intent3, PHOTO_PIC);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                        }
                    }, Manifest.permission.CAMERA);
                    break;
                case R.id.btn_scanlocal: //本地扫码
                    PermissionsUtil.requestPermission(BootSettingActivity.this.mContext, new PermissionListener() {//去申请权限
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            // The picked image's Uri comes back under CHOOSE_PIC to be decoded as
                            // a QR code.
                            Intent getAlbum = new Intent();
                            getAlbum.setAction(Intent.ACTION_PICK);
                            getAlbum.setType("image/*");
                            startActivityForResult(getAlbum, CHOOSE_PIC);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so a decode never uses the path from an earlier pick.
        imgPath = null;
        // Canceled results are ignored, and any exception while reading or decoding is only
        // logged, leaving the field unchanged.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case CHOOSE_PIC:
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the picked Uri to a file path through the DATA column. If the
                        // resolver returns no cursor, the code retries with managedQuery on the
                        // Uri from BitmapDrawableUtil.geturi and marks that cursor as managed.
                        Cursor cursor = mContext.getContentResolver().query(data.getData(),
                                proj, null, null, null);
                        boolean managed = false;
                        if (null == cursor) {
                            cursor = managedQuery(
                                    BitmapDrawableUtil.geturi(mContext, data), proj, null,
                                    null, null);
                            managed = true;
                        }
                        if (cursor.moveToFirst()) {

                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            imgPath = cursor.getString(columnIndex);
                        }
                        // A cursor from the resolver is closed here; a managed cursor is closed
                        // here only when the SDK level is below 14.
                        if (!managed || Integer.parseInt(Build.VERSION.SDK) < 14) {
                            cursor.close();
                        }
                        Result ret = QrUtils.decodeImage(imgPath);
                        // A null result means no QR code was read from the image; the dialog's
                        // button listener adds no action of its own.
                        if (ret == null) {
                            new AlertDialog(mContext).builder().setMsg(languageEntity.getRecognize_qrcode_failed())
                                    .setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .show();
                        } else {
                            url_txt.setText(ret.toString().replace("http://", "").replaceAll("/$", ""));
                        }

                        break;
                    case PHOTO_PIC:
                        // The scanner's result extra gets the same cleanup as a decoded image.
                        String result = data.getExtras().getString("result");
                        url_txt.setText(result.toString().replace("http://", "").replaceAll("/$", ""));
                        break;
                }

            } catch (Exception e) {
                NLogger.e("screen qcode", e.getMessage() + "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A new cancellable spinner is created only when none is showing, so repeated calls don't
     * stack overlays; an exception here is logged and swallowed.
     */
    @Override public void showLoading() {
        try {
            if ((hud == null || !hud.isShowing())) {
                hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }
    /**
     * Dismisses the overlay only if it is showing, and logs any exception.
     */
    @Override public void hideLoading() {
        try {
            if (hud != null && hud.isShowing()) hud.dismiss();
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }
    /**
     * The base class calls this to obtain the presenter, and the same instance is kept in
     * mPresenter.
     */
    @Override public BootSettingActivityPresenter initPresenter() {
        mPresenter = new BootSettingActivityPresenter(this);
        return mPresenter;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is handled, the same way as the left icon,
        // except that finish also follows opening BootLoginActivity. super.onKeyDown is not
        // reached for this event, so the default back action does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String SerAdress = CommCls.getServerAddress(BootSettingActivity.this, "SERVERADDRESS", "SERVERADDRESS", "");
            if (SerAdress.equals("") || SerAdress == null) {
                finish();
            } else {
                startActivity(BootLoginActivity.class, R.anim.right_in, R.anim.left_out, true);
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the ViewBinder, then cancels the OkGo requests
        // tagged with this activity.
        ButterKnife.unbind(this);
        OkGo.getInstance().cancelTag(this);
    }
}
