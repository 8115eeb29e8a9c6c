/*
 * Shows an approval confirmation screen with an opinion text box and confirm and cancel rows.
 * onCreate binds the views, gives both rows one shared listener and pre-fills the box from the
 * yiopinion intent extra when that extra is present. Both rows simply close the screen. The
 * spinner methods and presenter follow the same pattern as ApprovalConfirmActivity.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IApprovalFinalConfrimView;
import com.velmerex.sfnemm.presenter.ApprovalFinalConfrimPresenter;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;

/**
 * 描述：审批确认框
 */

public class ApprovalConfirmDialogActivity extends BaseActivity<IApprovalFinalConfrimView, ApprovalFinalConfrimPresenter> implements IApprovalFinalConfrimView {
    @Bind(R.id.rl_spconfirm)
    RelativeLayout rl_spconfirm;
    @Bind(R.id.rl_spcancl)
    RelativeLayout rl_spcancl;
    @Bind(R.id.edt_spopinion_detial)
    EditText edt_spopinion_detial;
    private KProgressHUD hud;
    private Context mContext;
    private ApprovalFinalConfrimPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_approvalconfirmdialog);
        ButterKnife.bind(this);
        mContext = this;
        // Both rows share rlOnclickListener, which tells them apart by view id.
        rl_spconfirm.setOnClickListener(rlOnclickListener);
        rl_spcancl.setOnClickListener(rlOnclickListener);

        String opinionDetial = getIntent().getStringExtra("yiopinion");
        if (opinionDetial != null) {
            edt_spopinion_detial.setText("" + opinionDetial);
        }
    }

    /**
     * Confirm and cancel both just finish; nothing typed in the box is read or returned here.
     */
    private View.OnClickListener rlOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_spcancl:
                    finish();
                    break;
                case R.id.rl_spconfirm:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showLoading() {
        try {
            // Only one spinner shows at a time; a new one is created once the last has been
            // dismissed or none exists yet.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常"+e.getMessage());
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:"+e.getMessage());
        }
    }

    @Override
    public ApprovalFinalConfrimPresenter initPresenter() {
        mPresenter = new ApprovalFinalConfrimPresenter(this);
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the view fields, and cancelTag stops OkGo requests tagged with this
        // activity.
        super.onDestroy();
        ButterKnife.unbind(this);
        OkGo.getInstance().cancelTag(this);
    }
}
