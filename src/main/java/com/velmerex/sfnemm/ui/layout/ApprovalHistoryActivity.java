/*
 * Shows the detail of one approval record that has already been handled. It reads the record list
 * and the selected index from the launching intent and fills a header from that record. It then
 * loads the step list through the presenter and sends two GET requests, one for the record's
 * images and one for its attachments. Three tab headers switch which of three panels is visible,
 * tapping the image frame opens a gallery, and tapping an attachment row downloads the file with a
 * progress dialog and opens it. A Handler checks a shared static text field every 500 ms and shows
 * the current user's opinion once it is set, and onDestroy cancels the requests tagged with this
 * activity along with that polling.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.ApprovalCensorshipAdpter;
import com.velmerex.sfnemm.adpter.EnclosuresAdpter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IApprovalHistoryDetailView;
import com.velmerex.sfnemm.model.AppFilesEntity;
import com.velmerex.sfnemm.model.AppPicsEntity;
import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.model.ApprovalSongShenRemarkEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.ApprovalHistoryDetailPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.FileUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;
import com.velmerex.sfnemm.view.GalleryViewPager.ShowPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/*
审批历史
* */
public class ApprovalHistoryActivity extends BaseActivity<IApprovalHistoryDetailView, ApprovalHistoryDetailPresenter> implements IApprovalHistoryDetailView {
    /**
     * tab1, tab2 and tab3 are the three content panels that tabOnClickListener toggles; spmx, lc
     * and fuj are the matching tab headers.
     */
    RelativeLayout tab1, tab2, tab3;
    ActionBarView abr;
    TextView spmx, lc, fuj, spdanno;
    ImageView imgpreview, img_agdisag;
    TextView txtfull, tv2, tv4, tv6, tv7, tv_spyj;
    private List<AppFilesEntity> appfileList;
    private List<AppPicsEntity> apppicList;
    View bottombar3, bottombar4;
    ListView ltfujian;
    FrameLayout framelayout;
    ScrollView txt_scrollview;
    RecyclerView datalist;
    /**
     * Index into mList of the record being shown, read from the intent extra "curposi", with 0 as
     * the default when the extra is absent.
     */
    int curPosi;//选中对象的当前位置
    private ApprovalHistoryDetailPresenter mPresenter;
    List<ApprovalSecondEntity> mList;
    /**
     * Replaced in onCreate by the intent extra; "M" shows the agree icon, "N" shows the disagree
     * icon, and any other value leaves img_agdisag without a background.
     */
    String fflastaction = "";
    /**
     * The selected record, mList.get(curPosi); every request parameter and header field set in
     * onCreate is taken from it.
     */
    ApprovalSecondEntity ale;
    ApprovalCensorshipAdpter scadpter;
    private User user;
    EnclosuresAdpter enclosuresAdpter;
    private KProgressHUD hud;
    private KProgressHUD hudProcess;
    List<ApprovalSongShenRemarkEntity> scList; //送审信息
    /**
     * Full image URLs built in getapppic, in the order the server returned them; null until that
     * request succeeds, which the image frame's click handler checks before opening the gallery.
     */
    private ArrayList imgIds;
    private Context mContext;
    /**
     * Runs the polling task for App.CurUserSpyj; kept in a field so onDestroy can remove its
     * pending callbacks.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_approvalhistory);
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        ButterKnife.bind(this);
        abr = (ActionBarView) findViewById(R.id.actionBar);
        spdanno = (TextView) findViewById(R.id.spdanno);

        datalist = (RecyclerView) findViewById(R.id.datalist);

        spmx = (TextView) findViewById(R.id.spmx);
        lc = (TextView) findViewById(R.id.lc);
        fuj = (TextView) findViewById(R.id.fuj);

        tab1 = (RelativeLayout) findViewById(R.id.tab1);
        tab2 = (RelativeLayout) findViewById(R.id.tab2);
        tab3 = (RelativeLayout) findViewById(R.id.tab3);

        ltfujian = (ListView) findViewById(R.id.ltfujian);
        imgpreview = (ImageView) findViewById(R.id.imgpreview);
        txtfull = (TextView) findViewById(R.id.txtfull);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv6 = (TextView) findViewById(R.id.tv6);
        img_agdisag = (ImageView) findViewById(R.id.img_agdisag);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);

        bottombar3 = findViewById(R.id.bottombar3);
        bottombar4 = findViewById(R.id.bottombar4);

        tv7 = (TextView) findViewById(R.id.tv7);
        txt_scrollview = (ScrollView) findViewById(R.id.txt_scrollview);
        tv_spyj = (TextView) findViewById(R.id.tv_spyj);
        spmx.setOnClickListener(tabOnClickListener);
        lc.setOnClickListener(tabOnClickListener);
        fuj.setOnClickListener(tabOnClickListener);

        //查看审批图片
        framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens only after getapppic has filled imgIds with at least one URL;
                // before that response arrives, or when it held no images, the message dialog is
                // shown instead.
                if (imgIds != null && imgIds.size() > 0) {
                    // 通过intent传过去
                    Intent intent = new Intent();
                    intent.putExtra("position", 0);// 加载的图片从哪张开始？0代表第一张
                    intent.putStringArrayListExtra("images", imgIds);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mContext, ShowPhotoActivity.class);
                    startActivity(intent);
                } else {
                    new AlertDialog(mContext).builder().setMsg(App.getResString(R.string.no_approval_documents))
                            .setPositiveButton(languageEntity.getCancel(), new View.OnClickListener() {
                                // The dialog's only button has an empty handler, so it only closes
                                // the message.
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }
        });

        // The step list in datalist scrolls vertically, one step per row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        datalist.setLayoutManager(linearLayoutManager);

        // The launching intent must carry a Bundle under "ApprovalSecondS" whose parcelable list
        // "list" holds the record list as its first element; onCreate reads both with no checks.
        Bundle b = getIntent().getBundleExtra("ApprovalSecondS");
        ArrayList list = b.getParcelableArrayList("list");
        mList = (List<ApprovalSecondEntity>) list.get(0);
        curPosi = b.getInt("curposi", 0);
        // curPosi has to be a valid index into mList, otherwise get throws and onCreate stops
        // here.
        ale = mList.get(curPosi);
        // Concatenating with "" turns a null form number into the text "null" instead of throwing;
        // the title, starter name and remark below use the same pattern.
        spdanno.setText("" + ale.getfWFFormNo());
        abr.initActionBar(-1, -1, listener);
        abr.setATitle(b.getString("title") + "");
        fflastaction = b.getString("fflastaction");

        //获取用户信息 传值用户id
        user = CommCls.getUser(mContext, "UserInfo");
        // The step-list URL is URLHEAD, then the saved server address, then the GETAPPSTEP path;
        // getapppic and getappattach build theirs the same way with their own paths.
        String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.GETAPPSTEP;
        Map<String, String> params = new HashMap<String, String>();
        params.put("fUsrID", user.getUserid());
        params.put("fFlowID", ale.getfFlowID());
        params.put("fID", ale.getfID());
        // The presenter also gets the apply remark, and its result comes back through loadHistory
        // below.
        mPresenter.loadHistory(mContext, url, params, ale.getfWFApplyRemark());

        //获取审批图片地址集合
        getapppic(ale.getfReceiptCode(), ale.getfWFFormNo(), user.getUserid(), ale.getfID());
        //获取审批文件地址集合
        getappattach(ale.getfReceiptCode(), ale.getfWFFormNo(), user.getUserid(), ale.getfID());

        tv2.setText("" + ale.getfWFStartorName());
        // The apply date is formatted with the pattern yyyy/MM/dd before it is shown.
        tv4.setText(CommUtil.getDateFromFormatter(ale.getfWFApplyDate(), "yyyy/MM/dd") + "");
        tv6.setText(ale.getfWFApplyRemark() + "");

        if (fflastaction.equals("M")) {
            img_agdisag.setBackgroundResource(R.mipmap.icon_agree);
        } else if (fflastaction.equals("N")) {
            img_agdisag.setBackgroundResource(R.mipmap.icon_disagree);
        }
        handler = new Handler();
        // The first check runs 500 ms after onCreate. The first time App.CurUserSpyj is non-empty,
        // the task shows it, resets the shared field to "" so the value is used once, and stops
        // rescheduling; until then it reposts itself every 500 ms until onDestroy removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!App.CurUserSpyj.equals("")) {
                    tv_spyj.setText("" + App.CurUserSpyj);
                    App.CurUserSpyj = "";
                    handler.removeCallbacks(this);
                } else {
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Called by the presenter with the step list. A null or empty list leaves datalist without an
     * adapter, so that panel stays blank.
     */
    @Override
    public void loadHistory(List<ApprovalSongShenRemarkEntity> lt) {
        if (lt != null && lt.size() != 0) {
            scadpter = new ApprovalCensorshipAdpter(mContext, lt);
            datalist.setAdapter(scadpter);
        }
    }

    // tab切换
    private View.OnClickListener tabOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each case colours the tapped header white on red and greys the other two, then shows
            // the matching panel; the other panels are set INVISIBLE rather than GONE, so all
            // three keep their layout space.
            switch (v.getId()) {
                case R.id.spmx:
                    spmx.setTextColor(Color.parseColor("#ffffff"));
                    spmx.setBackgroundColor(Color.parseColor("#eb5254"));

                    lc.setTextColor(Color.parseColor("#333333"));
                    lc.setBackgroundColor(Color.parseColor("#f6f6f6"));

                    fuj.setTextColor(Color.parseColor("#333333"));
                    fuj.setBackgroundColor(Color.parseColor("#f6f6f6"));

                    tab1.setVisibility(View.VISIBLE);
                    tab2.setVisibility(View.INVISIBLE);
                    tab3.setVisibility(View.INVISIBLE);
                    break;
                case R.id.lc:
                    spmx.setTextColor(Color.parseColor("#333333"));
                    spmx.setBackgroundColor(Color.parseColor("#f6f6f6"));

                    lc.setTextColor(Color.parseColor("#ffffff"));
                    lc.setBackgroundColor(Color.parseColor("#eb5254"));

                    fuj.setTextColor(Color.parseColor("#333333"));
                    fuj.setBackgroundColor(Color.parseColor("#f6f6f6"));
                    tab1.setVisibility(View.INVISIBLE);
                    tab2.setVisibility(View.VISIBLE);
                    tab3.setVisibility(View.INVISIBLE);
                    break;
                case R.id.fuj:
                    spmx.setTextColor(Color.parseColor("#333333"));
                    spmx.setBackgroundColor(Color.parseColor("#f6f6f6"));

                    lc.setTextColor(Color.parseColor("#333333"));
                    lc.setBackgroundColor(Color.parseColor("#f6f6f6"));

                    fuj.setTextColor(Color.parseColor("#ffffff"));
                    fuj.setBackgroundColor(Color.parseColor("#eb5254"));
                    tab1.setVisibility(View.INVISIBLE);
                    tab2.setVisibility(View.INVISIBLE);
                    tab3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Passed to initActionBar; only the left icon, ivfLeft, is handled, and tapping it closes the
     * activity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivfLeft:
                    finish();
                    break;
            }
        }
    };

    /***
     * 获取图片集合
     * */
    private void getapppic(String fCode, String fOrdNo, String fUsrID, String fid) {
        // Fetches the record's image list by receipt code, form number, user id and record id. The
        // outer try only guards building and sending the request; problems with the response are
        // handled inside the callback.
        try {
            String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.GETAPPPIC;
            // mContext is this activity, so the cancelTag(this) call in onDestroy also cancels
            // this request if it is still running.
            OkGo.get(url).tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params("fCode", fCode)
                    .params("fOrdNo", fOrdNo)
                    .params("fUsrID", fUsrID)
                    .params("fID", fid)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            NLogger.i("开始请求图片集合串");
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // The body is a wrapper whose getDataJson holds a JSON array
                                // string; a null wrapper is ignored, and a wrapper with success
                                // false shows the server's message as a toast.
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        // Both lists are replaced before parsing, so a repeated
                                        // call never mixes old and new entries. getString throws
                                        // when a key is missing, which jumps to the catch below
                                        // and leaves the lists holding only the entries parsed
                                        // before that point.
                                        apppicList = new ArrayList<AppPicsEntity>();
                                        JSONArray jr = new JSONArray(re.getDataJson());
                                        imgIds = new ArrayList<>();
                                        for (int i = 0; i < jr.length(); i++) {
                                            // Each array element is turned back into text and
                                            // parsed again as a JSONObject.
                                            JSONObject o = new JSONObject(jr.get(i).toString());
                                            AppPicsEntity a = new AppPicsEntity();
                                            a.setFilename("" + o.getString("filename"));//文件名称
                                            a.setFilesize("" + o.getString("filesize"));//文件大小
                                            a.setFiletype("" + o.getString("filetype"));//文件类型
                                            a.setFiletypename("" + o.getString("filetypename"));//文件类型名称
                                            a.setAllfilename("" + o.getString("allfilename"));//文件名称
                                            a.setImgbyte("" + o.getString("imgbyte"));//图片数据
                                            a.setUrl("" + o.getString("url"));//文件地址
                                            // The server gives a relative url that is joined with
                                            // "/"; for a url of "a/b.jpg" the entry is URLHEAD
                                            // plus the server address plus "/a/b.jpg". Index i in
                                            // imgIds matches index i in apppicList.
                                            imgIds.add(UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + "/" + a.getUrl());
                                            apppicList.add(a);
                                        }
                                        if (apppicList.size() > 0) {
                                            // The preview shows the first image, with the logo
                                            // both as the placeholder and on load error; txtfull
                                            // shows the count, so three images show "3". With no
                                            // images the logo is set and txtfull keeps its earlier
                                            // text.
                                            Glide.with(mContext).load(imgIds.get(0))
                                                    .placeholder(R.mipmap.velmerex_logo4)
                                                    .error(R.mipmap.velmerex_logo4).fitCenter()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(imgpreview);
                                            txtfull.setText("" + apppicList.size());
                                        } else {
                                            imgpreview.setImageResource(R.mipmap.velmerex_logo4);
                                        }
                                    } else {
                                        Toast.show(mContext, re.getMsg(), 2000);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse errors are only printed, and the views keep whatever state
                                // they had.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            // onAfter runs when the request ends, whether it succeeded or not; a
                            // non-null exception means the request itself failed, so the generic
                            // network-error toast is shown as well as the log entry.
                            NLogger.i("请求图片集合串 onAfter exception" + (e == null ? " no error" : e.getMessage()));
                            if (e != null) {
                                NLogger.e("审批单据请求异常", "error:" + e.getMessage());
                                Toast.show(mContext, App.getResString(R.string.network_error), 2000);
                            }
                            super.onAfter(s, e);
                        }
                    });
        } catch (Exception e) {
            NLogger.e("获取图片集合异常:" + e.getMessage());
        }
    }

    /***
     * 获取附件集合
     * */
    private void getappattach(String fCode, String fOrdNo, String fUsrID, String fid) {
        // Same request shape and parameters as getapppic, but against the GETAPPATTACH path; the
        // results feed the attachment ListView.
        try {
            String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.GETAPPATTACH;
            OkGo.get(url).tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params("fCode", fCode)
                    .params("fOrdNo", fOrdNo)
                    .params("fUsrID", fUsrID)
                    .params("fID", fid)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            NLogger.i("开始请求附件集合串");
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        appfileList = new ArrayList<AppFilesEntity>();
                                        JSONArray jr = new JSONArray(re.getDataJson());
                                        // The index starts at 1, so the first element of the
                                        // returned array never becomes a row: an array of three
                                        // entries yields two rows, from elements 1 and 2, and a
                                        // single-entry array yields none.
                                        for (int i = 1; i < jr.length(); i++) {
                                            JSONObject o = new JSONObject(jr.get(i).toString());
                                            AppFilesEntity a = new AppFilesEntity();
                                            a.setFilename("" + o.getString("filename"));//文件名称
                                            a.setFilesize("" + o.getString("filesize"));//文件大小
                                            a.setFiletype("" + o.getString("filetype"));//文件类型
                                            a.setFiletypename("" + o.getString("filetypename"));//文件类型名称
                                            a.setAllfilename("" + o.getString("allfilename"));//文件名称
                                            a.setFormid("" + o.getString("formid"));//单号
                                            a.setUrl("" + o.getString("url"));//文件地址
                                            appfileList.add(a);
                                        }
                                        // An empty result leaves ltfujian without an adapter. The
                                        // adapter gets downloadListener, which handles the row
                                        // taps.
                                        if (appfileList.size() > 0) {
                                            enclosuresAdpter = new EnclosuresAdpter(mContext, appfileList, downloadListener);
                                            ltfujian.setAdapter(enclosuresAdpter);
                                        }
                                    } else {
                                        Toast.show(mContext, re.getMsg(), 2000);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            NLogger.i("请求附件集合串 onAfter exception" + (e == null ? " no error" : e.getMessage()));
                            // Failure handling matches the image request: a log entry plus the
                            // generic network-error toast.
                            if (e != null) {
                                NLogger.e("请求附件集合失败", "error:" + e.getMessage());
                                Toast.show(mContext, App.getResString(R.string.network_error), 2000);
                            }
                            super.onAfter(s, e);
                        }
                    });
        } catch (Exception e) {
            NLogger.e("获取附件集合异常:" + e.getMessage());
        }
    }

    //下载附件文件并打开查看
    private View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view with id rl2 is handled; its tag must be the adapter's ListItemView,
            // whose path is the file's path relative to the server.
            switch (v.getId()) {
                case R.id.rl2:
                    EnclosuresAdpter.ListItemView liv = (EnclosuresAdpter.ListItemView) v.getTag();
                    // The download URL is built the same way as the image URLs: URLHEAD, server
                    // address, "/", then the relative path.
                    String urlTag = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") +
                            "/" + liv.path;
                    // Tagged with the activity so that onDestroy cancels an unfinished download;
                    // NO_CACHE means every tap fetches the file again.
                    OkGo.get(urlTag).tag(ApprovalHistoryActivity.this)
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new FileCallback() {
                                @Override
                                public void onBefore(BaseRequest request) {
                                    // The progress dialog has to exist before any progress
                                    // arrives, because setHudProcess uses hudProcess without a
                                    // null check.
                                    showProcessLoading();
                                }

                                @Override
                                public void onSuccess(File f, Call call, Response response) {
                                    hideProcessLoading();
                                    try {
                                        if (f != null) {
                                            // FileUtil.openFile builds an intent for viewing the
                                            // downloaded file; any exception while building or
                                            // starting it, such as no app being able to handle it,
                                            // is only logged.
                                            Intent i = FileUtil.openFile(mContext, f);
                                            startActivity(i);
                                        } else {
                                            Toast.show(ApprovalHistoryActivity.this, "请求文件失败", 2000);
                                        }
                                    } catch (Exception e) {
                                        NLogger.e("" + e.getMessage());
                                    }
                                }

                                @Override
                                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                    // An unknown or zero total length skips the update, which also
                                    // keeps the division below from dividing by zero.
                                    if (totalSize <= 0) {
                                        return;
                                    }
                                    // The percentage is computed in long arithmetic before the int
                                    // cast: 350 of 1000 bytes gives 100*350/1000 = 35. Multiplying
                                    // before dividing keeps the result from truncating to 0.
                                    int res = (int) (100 * currentSize / totalSize);
                                    setHudProcess(res);
                                }

                                @Override
                                public void onAfter(File f, Exception e) {
                                    // Hides the dialog whether the download succeeded or not, and
                                    // shows the exception message as a toast when there is one.
                                    hideProcessLoading();
                                    if (e != null) {
                                        Toast.show(mContext, "" + e.getMessage(), 2000);
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // onSuccess, onAfter and onError all call hideProcessLoading,
                                    // so the dialog is closed whichever way the download ends, and
                                    // dismiss can run more than once for one download.
                                    hideProcessLoading();
                                }
                            });
                    break;
            }
        }
    };

    @Override
    public void showLoading() {
        // A new indeterminate, cancellable spinner is created only when none is showing, so
        // repeated calls from the presenter do not stack dialogs; errors while showing are only
        // logged.
        try {
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(this)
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
            // Dismisses only a dialog that exists and is still showing; errors are logged rather
            // than thrown.
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    public void showProcessLoading() {
        // Same reuse rule as showLoading, but with a determinate ring whose maximum of 100 matches
        // the percentages sent from downloadProgress.
        if (hudProcess == null || !hudProcess.isShowing()) {
            hudProcess = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                    .setLabel("正在加载")
                    .setMaxProgress(100)
                    .show();
        }
    }

    public void setHudProcess(int process) {
        // Needs showProcessLoading to have run first, because hudProcess is null before the first
        // download starts.
        hudProcess.setProgress(process);
    }

    public void hideProcessLoading() {
        // The field is not cleared after dismiss, so the next showProcessLoading finds the dialog
        // not showing and creates a fresh one.
        if (hudProcess != null) {
            hudProcess.dismiss();
        }
    }

    @Override
    public ApprovalHistoryDetailPresenter initPresenter() {
        // mPresenter is assigned only here, so it must be set before the loadHistory call in
        // onCreate.
        mPresenter = new ApprovalHistoryDetailPresenter(this);
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancels every OkGo request tagged with this activity: both list requests, which were
        // tagged with mContext (this same object), and any download still running.
        OkGo.getInstance().cancelTag(this);
        if (handler != null) {
            // A null token removes every pending callback and message, which stops the polling
            // task from running after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
