/*
 * Shows the about screen with the installed version name and lets the user check for an app update
 * through a self-update SDK. Tapping the check row runs checkVesion. When offline it hands off to
 * the network settings helper; otherwise it starts the SDK with this activity's listeners, shows a
 * spinner and asks for update info. The answer arrives in itmSelfUpdateSDKListener, which hides
 * the spinner and either offers an update dialog or shows a latest-version toast. The SDK instance
 * stays in a field so the decline button and onDestroy can release it.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IAboutappView;
import com.velmerex.sfnemm.model.SoftwareUpdateInfo;
import com.velmerex.sfnemm.presenter.AboutappPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.NetUtils;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UpdateManager;
import com.tencent.external.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.external.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.external.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.external.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

import qiu.niorgai.StatusBarCompat;

/**
 * 描述：关于我们界面
 */

public class AboutappActivity extends BaseActivity<IAboutappView, AboutappPresenter> implements IAboutappView {
    @Bind(R.id.actionBar)
    ActionBarView abc;
    @Bind(R.id.tvfVersion1)
    TextView tvfVersion1;
    @Bind(R.id.llfCheck)
    LinearLayout llfCheck;
    /**
     * Created anew on each check in checkVesion and reused by the update prompt built in the
     * listener.
     */
    AlertDialog dialog;
    /**
     * Spinner shared by showLoading and hideLoading; it keeps the last one created, even after
     * that one is dismissed.
     */
    private KProgressHUD hud;
    private AboutappPresenter apPresenter;
    private Context mContext;

    /**
     * 腾讯升级SDK
     */
    TMSelfUpdateManager tmSelfUpdateSDK;
    /**
     * Taken from UpdateManager.getInstance in checkVesion; its CheckAndGetClick runs when the user
     * accepts the update.
     */
    private UpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_aboutapp);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        // Binding must follow setContentView, because the binder looks the views up in the layout
        // just set; abc and the other bound fields are null before this line.
        ButterKnife.bind(this);
        mContext = this;
        abc.setATitle(languageEntity.getAbout_us());
        abc.initActionBar(-1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When no version name comes back, the text view keeps its layout default.
        if (CommUtil.getVersionName(mContext) != null) {
            tvfVersion1.setText(CommUtil.getVersionName(mContext));
        }

    }

    @Override
    public void setAppPic() {

    }

    @Override
    public AboutappPresenter initPresenter() {
        apPresenter = new AboutappPresenter(this);
        return apPresenter;
    }

    @Override
    public void showLoading() {
        try {
            // A new spinner is built only when none is showing, so repeated calls do not stack
            // dialogs; because it is cancellable the user can dismiss it, and the next call then
            // creates a fresh one.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    @OnClick({R.id.llfCheck})
    public void checkVesion() {
        try {
            // Without a connection the check stops here, before any spinner is shown.
            if (!NetUtils.isNetworkConnected(mContext, false)) {
                NetUtils.IfNetOff_OpenSetUI(mContext);
                return;
            }
            dialog = new AlertDialog(mContext);
            tmSelfUpdateSDK = TMSelfUpdateManager.getInstance();
            updateManager = UpdateManager.getInstance();
            // An init failure is only printed; the check below still runs against the same
            // instance.
            try {
                Bundle param = null;
                tmSelfUpdateSDK.init(getApplication(), itmSelfUpdateSDKListener, yybDownloadListener, param);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The spinner stays up until onUpdateInfoReceived hides it.
            showLoading();
            tmSelfUpdateSDK.checkSelfUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the SDK's check result; only onUpdateInfoReceived does any work, and the download
     * callbacks are empty.
     */
    ITMSelfUpdateListener itmSelfUpdateSDKListener = new ITMSelfUpdateListener() {
        @Override
        public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo tmSelfUpdateUpdateInfo) {
            try {
                hideLoading();
                SoftwareUpdateInfo updateInfo = new SoftwareUpdateInfo();
                // A new version counts only when the info is non-null, its status is 0 and the new
                // APK size is positive; in every other case hasNewVersion is never set to true
                // here and the flow ends in the toast.
                if (tmSelfUpdateUpdateInfo != null) {
                    if (tmSelfUpdateUpdateInfo.getStatus() == 0) {
                        if (tmSelfUpdateUpdateInfo.getNewApkSize() > 0) {
                            String url = tmSelfUpdateUpdateInfo.getUpdateDownloadUrl();
                            String version = "";
                            if (url != null && url.length() > 0) {
                                // The version is the second underscore-separated piece of the
                                // download URL, used only when there are at least three pieces.
                                // For example, a path such as dl/app_2.1.0_release.apk splits into
                                // three pieces and gives 2.1.0, while dl/app_2.apk gives two
                                // pieces and leaves the version empty.
                                String[] temp = url.split("_");
                                if (temp.length > 2) {
                                    version = temp[1];
                                }
                            }
                            updateInfo.hasNewVersion = true;
                            updateInfo.newVersion = version;
                            updateInfo.updateContent = tmSelfUpdateUpdateInfo.getNewFeature();
                            updateInfo.updateSize = tmSelfUpdateUpdateInfo.getNewApkSize();
                            updateInfo.patchSize = tmSelfUpdateUpdateInfo.getPatchSize();
                        }
                    }
                }
                // The prompt is built inside a Runnable posted to a Handler created on the thread
                // running this callback; any exception on the way is logged by the catch below.
                Handler handler = new Handler();
                handler.getLooper();
                if (updateInfo.hasNewVersion) {
                    final String newVersion = updateInfo.newVersion;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog
                                    .builder()
                                    .setMsg(App.getResString(R.string.is_update_now))
                                    .setPositiveButton(App.getResString(R.string.update), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Accepting passes the update on to the UpdateManager
                                            // taken in checkVesion.
                                            dialog.setCancelable(true);
                                            updateManager.CheckAndGetClick(mContext, null);
                                        }
                                    })
                                    .setNegativeButton(App.getResString(R.string.not_update_now), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.setCancelable(true);
                                            // Declining releases the SDK straight away instead of
                                            // waiting for onDestroy.
                                            if (tmSelfUpdateSDK != null) {
                                                tmSelfUpdateSDK.destroy();
                                            }
                                        }
                                    }).show();
                        }
                    });
                } else {
                    // Shown whenever no new version was found, including when the SDK returned no
                    // info at all.
                    Toast.show(mContext, R.string.msg_current_lastest_version_software, 1);
                }
            } catch (Exception e) {
                NLogger.e("处理更新结果异常:" + e.getMessage());
            }

        }

        @Override
        public void onDownloadAppStateChanged(int i, int i1, String s) {
        }

        @Override
        public void onDownloadAppProgressChanged(long l, long l1) {
        }
    };

    /**
     * 应用宝下载监听
     * (下载应用宝相关)
     */
    private YYBDownloadListener yybDownloadListener =
            new YYBDownloadListener() {
                @Override
                public void onDownloadYYBStateChanged(String s, int i, int i1, String s1) {
                }

                @Override
                public void onDownloadYYBProgressChanged(String s, long l, long l1) {
                }

                @Override
                public void onCheckDownloadYYBState(String s, int i, long l, long l1) {
                }
            };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
        //销毁升级SDK
        if (tmSelfUpdateSDK != null) {
            tmSelfUpdateSDK.destroy();
        }
    }
}
