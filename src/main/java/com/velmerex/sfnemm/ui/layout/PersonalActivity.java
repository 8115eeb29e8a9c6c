/*
 * Shows and edits the signed-in user's profile: name, post, region, phone and head picture. On
 * creation it prefers the profile cached under "savepersonentity" and asks the presenter to fetch
 * it over the network only when no cached copy exists. Name, region and phone edits open input
 * dialogs tagged with type codes 1, 3 and 4. A new head picture comes back from the image picker
 * into `onActivityResult` and is sent by the static `modify`. The presenter calls back through
 * `setPersonalMag`, `refreshHeadPic` and `setView`, which update both the views and the cached
 * entity. `modify` is static and depends on the static `mActivity`, `perPresenter` and `user`, so
 * these must be set before it is called.
 */
package com.velmerex.sfnemm.ui.layout;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IPersonalView;
import com.velmerex.sfnemm.model.InputBean;
import com.velmerex.sfnemm.model.PersonEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.PersonalPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.ImgUtil;
import com.velmerex.sfnemm.until.NetUtils;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;
import com.velmerex.sfnemm.view.CircleImageView;
import com.velmerex.sfnemm.view.imagepicker.DynamicPicShow.DisplayManager;
import com.velmerex.sfnemm.view.imagepicker.ImagePicker;
import com.velmerex.sfnemm.view.imagepicker.bean.ImageItem;
import com.velmerex.sfnemm.view.imagepicker.loader.GlideImageLoader;
import com.velmerex.sfnemm.view.imagepicker.ui.ImageGridActivity;
import com.velmerex.sfnemm.view.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;

import qiu.niorgai.StatusBarCompat;

/**
 * 我的资料
 */

public class PersonalActivity extends BaseActivity<IPersonalView, PersonalPresenter> implements IPersonalView {

    /**
     * Serves as the Context for the static `modify`. `onDestroy` clears it only while it still
     * points to the instance being destroyed.
     */
    public static Activity mActivity;

    private PersonalActivity mContext;

    /**
     * Set from the picker result. `refreshHeadPic` reads it later, so it must keep the same path
     * that was uploaded.
     */
    String hpPath="";//头像路径

    private KProgressHUD hud;

    @Bind(R.id.actionBar)
    ActionBarView abv;//actionbar

    @Bind(R.id.tvf_person_info)
    TextView tvf_person_info;

    @Bind(R.id.rlfToSetHead)
    RelativeLayout rlfToSetHead;//点击设置头像

    @Bind(R.id.tvf_header)
    TextView tvf_header;

    @Bind(R.id.llfToSetName)
    LinearLayout llfToSetName;//点击设置用户名

    @Bind(R.id.tvfNameTitle)
    TextView tvfNameTitle;
    @Bind(R.id.llfToSetPost)
    LinearLayout llfToSetPost;//点击设置职位

    @Bind(R.id.tvfPostTitle)
    TextView tvfPostTitle;
    @Bind(R.id.llfToSetRegion)
    LinearLayout llfToSetRegion;//点击设置地区

    @Bind(R.id.tvfRegionTitle)
    TextView tvfRegionTitle;
    @Bind(R.id.llfToSetPhone)
    LinearLayout llfToSetPhone;//点击设置手机

    @Bind(R.id.tvfPhoneTitle)
    TextView tvfPhoneTitle;

    @Bind(R.id.civfHead)
    CircleImageView imgfHeadPic;

    @Bind(R.id.tvfSName)
    TextView tvfName;

    @Bind(R.id.tvfSPost)
    TextView tvfPost;

    @Bind(R.id.tvfSRegion)
    TextView tvfRegion;

    @Bind(R.id.tvfSPhone)
    TextView tvfPhone;

    /**
     * Holds the most recently opened input dialog, which the action bar listener's `rlfCancle`
     * case dismisses.
     */
    Dialog dialog;

    /**
     * Static so that `modify` can reach the presenter without an instance. It is assigned in
     * `initPresenter`.
     */
    static PersonalPresenter perPresenter;

    /**
     * Static so that `modify` can put the user identifier under map key 0.
     */
    static User user;
    private PersonEntity person;

    //点击actionbar中的左边
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Given to the action bar in `onCreate`. The left icon closes this screen.
            switch (v.getId()) {
                case R.id.ivfLeft:
                    PersonalActivity.this.finish();
                    break;
                case R.id.rlfCancle:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_personal);

        //ButterKnife绑定当前activity
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        // Must run before `abv` and the other bound fields are used below, because they are null
        // until bound.
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        //设置actionbar
        abv.setATitle(languageEntity.getMyinfomation());
        abv.initActionBar(-1, -1, listener);
        // Read before the cache lookup so that the network fallback below has an identifier to
        // send.
        user = CommCls.getUser(mContext, "UserInfo");

        initView();
        initImagePicker();

        //加载本地基本资料
        person = CommCls.getPersonEntity(mContext, "savepersonentity");
        if (person != null) {
            setViewContent();
        } else {
            //本地没有资料时从网络获取
            if (NetUtils.isNetworkConnected(mContext, true)) {
                String sUrl = UrlUtil.getHttpurl(mContext, UrlUtil.GET_USERINFO);
                String fusrid = "";
                // Uses the user id when present and falls back to the username. With no stored
                // user it sends an empty string.
                if (user != null) {
                    if (user.getUserid() == null) {
                        fusrid = user.getUsername();
                    } else {
                        fusrid = user.getUserid();
                    }
                }
                perPresenter.getPersonalMsgByNet(mContext, sUrl, fusrid);
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads the new head picture from `hpPath` and writes the path into the cached entity. When
     * nothing was cached, only the view changes and the path is not persisted.
     */
    @Override//头像更新成功
    public void refreshHeadPic() {
        Glide.with(mContext)
                .load(hpPath)
                .placeholder(R.mipmap.touxiang)
                .dontAnimate()
                .error(R.mipmap.touxiang)//图片加载出现异常的时候显示
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .into(imgfHeadPic);
        if (person != null) {
            person.setHeadpicPath(hpPath);
            CommCls.setPersonEntity(mContext, "savepersonentity", person);
        }
    }

    @Override
    public void setView() {
        // Re-reads the cache rather than using data passed in, so the presenter must have saved
        // the entity before calling this.
        person = CommCls.getPersonEntity(mContext, "savepersonentity");
        if (person != null) {
            setViewContent();
        }
    }

    //显示本地保存的资料
    private void setViewContent() {
        // Any failure while filling views is only printed, so the screen can be left partly
        // filled.
        try {
            tvfName.setText(person.getName());
            tvfPost.setText(person.getPost());
            tvfRegion.setText(person.getAddress());
            tvfPhone.setText(person.getPhone());
            String headPath = person.getHeadpicPath();
            Glide.with(mContext)
                    .load(headPath)
                    .placeholder(R.mipmap.touxiang)
                    .dontAnimate()
                    .error(R.mipmap.touxiang)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgfHeadPic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        try {
            // Creates a new HUD only when none is showing, so repeated `showLoading` calls do not
            // stack spinners.
            if (this.hud == null || !this.hud.isShowing()) {
                this.hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                this.hud.show();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (hud != null && hud.isShowing())
                hud.dismiss();
        } catch (Exception ex) {
        }
    }

    @Override
    public void setPersonalMag(int type, String newStr) {
        // Type codes match those passed by `personOnClick`: 1 is name, 3 is region, 4 is phone.
        // Any other code, including 2, changes nothing.
        switch (type) {
            case 1:
                tvfName.setText(newStr);
                if (person != null) {
                    person.setName(newStr);
                    CommCls.setPersonEntity(mContext, "savepersonentity", person);
                }
                break;

            case 3:
                tvfRegion.setText(newStr);
                if (person != null) {
                    person.setAddress(newStr);
                    CommCls.setPersonEntity(mContext, "savepersonentity", person);
                }
                break;

            case 4:
                tvfPhone.setText(newStr);
                if (person != null) {
                    person.setPhone(newStr);
                    CommCls.setPersonEntity(mContext, "savepersonentity", person);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Stores the presenter in the static field as well as returning it, because `modify` and
     * `onCreate` use the static copy.
     */
    @Override//初始化Presenter
    public PersonalPresenter initPresenter() {
        perPresenter = new PersonalPresenter(this);
        return perPresenter;
    }

    //统一处理button的点击事件
    @OnClick({R.id.llfToSetName, R.id.llfToSetPhone, R.id.llfToSetRegion,
            R.id.rlfToSetHead})
    public void personOnClick(View v) {
        // Each text row opens an input dialog prefilled with the row's current text and tagged
        // with its type code, for example the phone row uses 4.
        String sPhone, sName, sRegion;
        switch (v.getId()) {
            case R.id.llfToSetName://点击设置用户名
                sName = tvfName.getText().toString();
                dialog = AlertDialog.createInputDialog(mContext, languageEntity.getName(), 1, sName);
                dialog.show();
                break;
            case R.id.llfToSetPhone://点击设置电话
                sPhone = tvfPhone.getText().toString();
                dialog = AlertDialog.createInputDialog(mContext, languageEntity.getPhone(), 4, sPhone);
                dialog.show();
                break;

            case R.id.llfToSetRegion://点击设置地址
                sRegion = tvfRegion.getText().toString();
                dialog = AlertDialog.createInputDialog(mContext, languageEntity.getMine_area(), 3, sRegion);
                dialog.show();
                break;
            case R.id.rlfToSetHead:
                if (rlfToSetHead != null) {
                    // All three permissions are requested together. Only when they are granted
                    // does the picker open with request code 100; a denial does nothing.
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            Intent intent = new Intent(mContext, ImageGridActivity.class);
                            startActivityForResult(intent, 100);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                        }
                    }, perms);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //1004: 图片选择返回结果
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                // `initImagePicker` sets single-selection mode, so the first item is the chosen
                // image.
                hpPath = images.get(0).getPath();

                // Passing a null `InputBean` makes `modify` take the head-picture branch with type
                // 0.
                modify(hpPath, null);
            } else {
                Toast.show(this, "没有选中图片", 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The identity check stops a newer instance's reference from being wiped when an older
        // instance is destroyed later.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /**
     * Fills the static row labels from `languageEntity`, reusing the same titles the input dialogs
     * show.
     */
    private void initView() { //多语言转化
        tvf_person_info.setText(languageEntity.getPerson_info());
        tvf_header.setText(languageEntity.getHeader());
        tvfNameTitle.setText(languageEntity.getName());
        tvfPostTitle.setText(languageEntity.getMine_post());
        tvfRegionTitle.setText(languageEntity.getMine_area());
        tvfPhoneTitle.setText(languageEntity.getPhone());
    }

    private void initImagePicker() {
        // Configures the shared `ImagePicker` singleton, so these settings also apply to the
        // `ImageGridActivity` opened later.
        DisplayManager.initialize(this);

        ImagePicker imagePicker = ImagePicker.getInstance();

        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);//单选模式
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        Integer width = 280;
        Integer height = 280;
        // Converts the 280 dp crop frame to pixels, for example 560 px on a screen with density
        // 2.0. The saved output stays fixed at 800 by 800.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(height);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);

    }


    /**
     * 上传修改之后的资料到服务器
     * <p>
     * type:标记修改的类型：0头像 1姓名 2匹配资料 3地址 4手机
     */
    public static void modify(String hpPath, InputBean inputBean) {
        // Builds an integer-keyed map: 0 holds the user identifier, 1 the file name, 2 the string
        // from `ImgUtil`, and 3 to 6 the edited name, empty match data, address or phone.
        try {
            if (NetUtils.isNetworkConnected(mActivity, true)) {
                int type = 0;
                String sItemName = "";
                String fileName = "", fileBytes = "";
                HashMap<Integer, String> cdMap = new HashMap<>();
                if (user != null) {
                    if (user.getUserid() == null) {
                        cdMap.put(0, user.getUsername());
                    } else {
                        cdMap.put(0, user.getUserid());
                    }
                }
                //修改头像
                if (hpPath != null) {
                    type = 0;
                    sItemName = App.getLanguageEntity().getHeader();
                    if (!hpPath.equals("")) {
                        // Keeps the part after the last separator: "/sdcard/a/b.jpg" gives
                        // "b.jpg". A path with neither separator leaves `fileName` empty but still
                        // reads the image.
                        if (hpPath.contains("/")){
                            fileName = hpPath.substring(hpPath.lastIndexOf("/") + 1, hpPath.length());//取得文件名
                        } else if (hpPath.contains("\\")) {
                            fileName = hpPath.substring(hpPath.lastIndexOf("\\") + 1, hpPath.length());//取得文件名
                        }
                        fileBytes = ImgUtil.getImageStr(hpPath);
                    }
                } else if (inputBean != null) {
                    type = inputBean.get_id();
                    sItemName = inputBean.get_title();
                }
                // Keys 1 and 2 are always added, and they hold empty strings when a text field is
                // being edited.
                cdMap.put(1, CommUtil.formatString(fileName));//头像文件名
                cdMap.put(2, fileBytes);//头像图片内容
                // Type 0 adds no further keys. The type codes here match `personOnClick` and
                // `setPersonalMag`.
                switch (type) {
                    case 1: //修改姓名
                        cdMap.put(3, inputBean.get_text());
                        break;
                    case 2: //修改匹配资料
                        cdMap.put(4, "");
                        break;
                    case 3: //地址
                        cdMap.put(5, inputBean.get_text());
                        break;
                    case 4: //手机修改
                        cdMap.put(6, inputBean.get_text());
                        break;
                    default:
                        break;
                }
                String sUrl = UrlUtil.getHttpurl(mActivity, UrlUtil.MODIFY_USERINFO);
                // Passes the type and the item title along with the map to the presenter.
                perPresenter.setPersonalMsg(mActivity, type, sItemName, sUrl, cdMap);
            }
        } catch (Exception ex) {
            // Exceptions are swallowed: the message is read and dropped, so a failure sends
            // nothing and gives no feedback.
            ex.getMessage();
        }

    }

}
