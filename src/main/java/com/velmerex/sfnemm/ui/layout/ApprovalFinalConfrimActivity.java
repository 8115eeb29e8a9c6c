/*
 * Shows a final yes/no confirmation for an approval decision passed in by intent extras, and on
 * confirm sends that decision to the server's approval endpoint with OkHttp. The OkHttp callback
 * parses the reply and turns it into a string of the form "status::text::MsgCode-N", which it
 * posts to msgHandler. msgHandler then shows a dialog or finishes with a result code on the main
 * thread. The canContue flag is shared by the click path, the network callbacks and the code-5
 * retry dialog, so that only one request runs at a time. onDestroy cancels the call and drops
 * queued messages.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.multilingual.LanguageUtil;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApprovalFinalConfrimActivity extends AppCompatActivity {

    @Bind(R.id.edt_spopinion_detial)
    TextView edt_spopinion_detial;
    @Bind(R.id.rl_spcancl)
    RelativeLayout rl_spcancl;
    @Bind(R.id.rl_spconfirm)
    RelativeLayout rl_spconfirm;

    //语言
    private LanguageEntity languageEntity;

    private KProgressHUD hud;

    private User user;
    /**
     * Set from the "isAgree" extra: "yes" submits action M and "no" submits action N, while any
     * other value leaves the prompt empty and makes confirm send nothing.
     */
    String isAgree = "";
    String trimmsg = "";
    /**
     * Remark from the "opinion" extra, sent as fRemark on every submission, including the retry.
     */
    String opinion;
    /**
     * Document being approved; its receipt code, form number, start times, step and ID fill most
     * of the query.
     */
    ApprovalSecondEntity apl;
    //点击事件
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel finishes without setting a result, so the caller receives
                // RESULT_CANCELED.
                case R.id.rl_spcancl:
                    finish();
                    break;
                case R.id.rl_spconfirm:
                    //提交
                    if (isAgree.equals("yes")) {
                        // The first attempt always sends fIsSpecialApprove "0"; only the code-5
                        // dialog resends with "2".
                        approve(user.getUserid(), apl.getfReceiptCode(), apl.getfWFFormNo(), user.getUsername(), apl.getfStarttimes(),
                                apl.getfWFStep(), opinion, apl.getfID(), "M", "0");
                    } else if (isAgree.equals("no")) {
                        approve(user.getUserid(), apl.getfReceiptCode(), apl.getfWFFormNo(), user.getUsername(), apl.getfStarttimes(),
                                apl.getfWFStep(), opinion, apl.getfID(), "N", "0");
                    }

                    break;
            }
        }
    };
    /**
     * Starts false and is set true at the end of onCreate.
     */
    boolean canContue = false;
    /**
     * Holds the last enqueued call only so that onDestroy can cancel it.
     */
    private Call approveCall;
    /**
     * Created on the main thread while the activity is constructed, so messages sent from the
     * OkHttp thread are handled on the main thread, where dialogs can be shown.
     */
    Handler msgHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            // Example: "failure::text::MsgCode-5" splits into status, text and code. Success
            // messages carry only two parts, so m[2] is read only on the failure branch.
            String[] m = ((String) msg.obj).split("::");
            if (m[0].contains("failure")) {
                // Code 5 offers a choice. Cancel closes with result -1, while Confirm re-arms the
                // guard and resends as action M with fIsSpecialApprove "2", whatever the first
                // action was.
                if (m[2].equals("MsgCode-5")) {
                    new AlertDialog(ApprovalFinalConfrimActivity.this).builder().setMsg(m[1]).setNegativeButton(languageEntity.getCancel(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                     inFinshNoFlash();
                                }
                            }
                    ).setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            canContue = true;
                            approve(user.getUserid(), apl.getfReceiptCode(), apl.getfWFFormNo(), user.getUsername(), apl.getfStarttimes(),
                                    apl.getfWFStep(), opinion, apl.getfID(), "M", "2");
                        }
                    }).show();
                } else {
                    // Every other failure code shows the text with a single button that closes the
                    // screen with result -1.
                    new AlertDialog(ApprovalFinalConfrimActivity.this).builder().setMsg(m[1]).
                            setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    inFinshNoFlash();
                                }
                            }).show();
                }
            } else if (m[0].contains("success")) {
                // Finishing waits 100 ms on a separate handler, which the removal on msgHandler in
                // onDestroy does not clear.
                Handler rfHandler = new Handler();
                rfHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inFinsh();
                    }
                }, 100);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the stored "language" preference to LanguageUtil, whose returned context becomes
        // this activity's base. It has to happen here, before any resources are loaded.
        String language = SpUtil.getInstance(App.getApp()).getString("language");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_activity_approvalfinalconfrim);
        // Binding must come before the setText and listener calls below, which use the bound
        // fields.
        ButterKnife.bind(this);
        languageEntity = App.getLanguageEntity();
        user = CommCls.getUser(ApprovalFinalConfrimActivity.this, "UserInfo");
        isAgree = getIntent().getStringExtra("isAgree");
        apl = (ApprovalSecondEntity) getIntent().getParcelableExtra("ApprovalSecondEntity");
        opinion = getIntent().getStringExtra("opinion");

        // Only the prompt text depends on the choice here; the action code is picked again at
        // click time.
        if (isAgree.equals("yes")) {
            edt_spopinion_detial.setText(App.getResString(R.string.are_you_confirm_consent));
        } else if (isAgree.equals("no")) {
            edt_spopinion_detial.setText(App.getResString(R.string.are_you_confire_veto));
        }

        rl_spcancl.setOnClickListener(listener);
        rl_spconfirm.setOnClickListener(listener);
        canContue = true;
    }

    /**
     * URL-encodes a query parameter value; null stays the literal "null".
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        // Example: "a b&c" is encoded as "a+b%26c".
        return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
    }

    private void approve(String fUsrID, String fCode, String fOrdNo, String fUsrName, String fTimes
            , String fStep, String fRemark, String fID, String fAction, String fIsSpecialApprove) {
        // One submission at a time: the flag drops before sending and returns in onCreate, the
        // code-5 retry, or after a network failure or an empty or unparsable body. After another
        // failure code it stays false, so later taps send nothing.
        if (canContue) {
            canContue = false;
            try {
                String url = UrlUtil.URLHEAD +
                        CommCls.getServerAddress(ApprovalFinalConfrimActivity.this, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.APPROVE;

                // A new client with 20-second write, read and connect timeouts is built for each
                // submission.
                OkHttpClient client = new OkHttpClient.Builder()
                        .writeTimeout(20, TimeUnit.SECONDS)//写的时间
                        .readTimeout(20, TimeUnit.SECONDS)//读的时间
                        .connectTimeout(20, TimeUnit.SECONDS)//连接超时
                        .build();

                // The loading bar is shown before the request is built, and every callback path
                // below hides it.
                showLoading();
                // Sent as a GET request, the Request.Builder default, with all ten values appended
                // to the query string, each encoded by encodeParam.
                Request request = new Request.Builder().url(url + "&fUsrID=" + encodeParam(fUsrID) + "&fCode=" + encodeParam(fCode) + "&fOrdNo=" + encodeParam(fOrdNo) +
                        "&fUsrName=" + encodeParam(fUsrName) + "&fTimes=" + encodeParam(fTimes) + "&fStep=" + encodeParam(fStep) +
                        "&fRemark=" + encodeParam(fRemark) + "&fID=" + encodeParam(fID) + "&fAction=" + encodeParam(fAction) + "&fIsSpecialApprove=" + encodeParam(fIsSpecialApprove)).build();
                Call call = client.newCall(request);
                approveCall = call;
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A timeout may arrive directly or wrapped as the cause, so both are
                        // checked. Only timeouts get a toast; other errors are just logged.
                        if (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) {
                            Toast.show(ApprovalFinalConfrimActivity.this, languageEntity.getTimeout(), 4000);
                        } else {
                            NLogger.e("" + e.getMessage());
                        }
                        // Re-arming the guard after a network failure lets the user tap confirm
                        // again.
                        canContue = true;
                        hideLoading();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // The body is read as one string. An empty body re-arms the guard and
                            // sends no message.
                            String sss = response.body().string();
                            if (!sss.equals("")) {
                                // A null parse result sends no message; the loading bar is hidden
                                // and the guard re-armed.
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(sss);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        Message ms = new Message();
                                        ms.obj = "success::approval_success";
                                        msgHandler.sendMessage(ms);
                                    } else {
                                        String msg = "";
                                        String msgcode = "";
                                        // Codes 2, 3 and 4 use fixed texts, while code 5 and
                                        // unknown codes use the server's message. Example: code
                                        // "7" yields "failure::<server msg>::MsgCode--1".
                                        if (re.getMsgcode().equals("2")) {
                                            msg = "单据已审批完成，不能操作";
                                            msgcode = "2";
                                        } else if (re.getMsgcode().equals("3")) {
                                            msg = "SQL执行没有任何返回结果";
                                            msgcode = "3";
                                        } else if (re.getMsgcode().equals("4")) {
                                            msg = "SQL执行没有返回success结果集";
                                            msgcode = "4";
                                        } else if (re.getMsgcode().equals("5")) {
                                            msg = re.getMsg();
                                            msgcode = "5";
                                        } else {
                                            msg = re.getMsg();
                                            msgcode = "-1";
                                        }
                                        Message ms = new Message();
                                        ms.obj = "failure::" + msg + "::MsgCode-" + msgcode;
                                        msgHandler.sendMessage(ms);
                                    }
                                } else {
                                    canContue = true;
                                }
                            } else {
                                canContue = true;
                            }
                        } catch (Exception e) {
                            // Errors while reading or parsing the body re-arm the guard and show
                            // the exception message in a toast.
                            e.printStackTrace();
                            canContue = true;
                            Toast.show(ApprovalFinalConfrimActivity.this, "" + e.getMessage(), 4000);
                        }
                        // Runs on every path through onResponse, including after a message has
                        // been posted to msgHandler.
                        hideLoading();
                    }
                });
            } catch (Exception e) {
                // Errors while building the URL or the request are only logged, and the guard
                // stays false.
                NLogger.e("提交审批请求异常:" + e.getMessage());
            }
        }
    }

    /**
     * @功能描述 显示请等待条
     */
    public void showLoading() {
        try {
            // A new non-cancellable spinner is created only when none is showing, so repeated
            // calls do not stack spinners.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(ApprovalFinalConfrimActivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }

    /**
     * @功能描述 隐藏请等待条
     */
    public void hideLoading() {
        try {
            // Does nothing when no spinner was ever created or it is already dismissed.
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    private void inFinsh() {
        // Result code 100 is set only on the success path, after the 100 ms delay.
        setResult(100);
        finish();
    }

    private void inFinshNoFlash() {
        // -1 equals Activity.RESULT_OK; this result is set when a failure dialog is closed.
        setResult(-1);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancels OkGo requests tagged with this activity as well as the pending OkHttp call,
        // which OkHttp then reports through onFailure.
        OkGo.getInstance().cancelTag(this);
        if (approveCall != null) {
            approveCall.cancel();
        }
        // Drops queued success and failure messages so that no dialog is built for a destroyed
        // activity.
        msgHandler.removeCallbacksAndMessages(null);
    }

}
