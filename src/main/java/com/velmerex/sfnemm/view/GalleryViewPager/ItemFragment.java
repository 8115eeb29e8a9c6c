/*
 * Shows one approval document inside a pager: the document's summary, its approval steps, its
 * pictures and its attachments, plus agree and veto buttons. create keeps the host context in
 * static fields and puts the document into the arguments. onCreateView binds the views and
 * listeners, and onActivityCreated reads the document back and fires three independent GET
 * requests that fill the step list, the picture preview and the attachment list. A confirmed agree
 * or veto passes the one-shot canContue gate into approve, whose background reply is turned into a
 * "::"-separated string and handed to msgHandler, which shows a dialog or switches the page to its
 * decided state and reloads the steps. Attachment rows download through downloadListener, which
 * drives a 0–100 progress HUD and opens the file with FileUtil.
 */
package com.velmerex.sfnemm.view.GalleryViewPager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jesse.nativelogger.NLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.ApprovalCensorshipAdpter;
import com.velmerex.sfnemm.adpter.EnclosuresAdpter;
import com.velmerex.sfnemm.model.AppFilesEntity;
import com.velmerex.sfnemm.model.AppPicsEntity;
import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.model.ApprovalSongShenRemarkEntity;
import com.velmerex.sfnemm.model.ApprovalSongShenRemarkSubEntity;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.ui.layout.ApprovalConfirmActivity;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.ui.view.dialog.ApprovalAlertDialog;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.FileUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [Description]
 * 审批单据详情页面
 * <p/>
 */
public class ItemFragment extends Fragment {

    /**
     * Indeterminate spinner shown while approve's request is running; showLoading makes a new one
     * only when none is currently showing.
     */
    private KProgressHUD hud;
    /**
     * Determinate bar for attachment downloads, created by showProcessLoading and moved by
     * setHudProcess in steps of whole percent.
     */
    private KProgressHUD hudProcess;
    /**
     * Logged-in user read from the stored "UserInfo" entry; its id goes into every request, and
     * approve also sends its name.
     */
    private User user;
    /**
     * Static, so it is shared by all instances and replaced by each create call; the requests,
     * dialogs, toasts and adapters below use it instead of getActivity().
     */
    private static Context mContext;
    /**
     * Same context cast in create, so create throws ClassCastException for any other host; only
     * opinionListener reads it.
     */
    private static ApprovalConfirmActivity mAcitvity;
    /**
     * Document shown on this page, read from the arguments in onActivityCreated; its ids and step
     * data feed every request and approve.
     */
    ApprovalSecondEntity apl;
    Button btn_agree, btn_disagree;
    EditText edt_spopinion;
    View bottombar3, bottombar4;
    /**
     * tv2, tv4 and tv6 hold starter name, apply date and apply remark; txtfull shows the picture
     * count; tv6 opens the full remark through showDetailListener.
     */
    TextView spdanno, spmx, lc, fuj, tv2, tv4, tv6, txtfull, tv7, tv_spyj;
    /**
     * The three panes switched by tabOnClickListener: steps, flow and attachments headers map to
     * tab1, tab2 and tab3.
     */
    RelativeLayout tab1, tab2, tab3;
    RecyclerView datalist;
    ScrollView txt_scrollview;
    /**
     * Filled by getSubmitCensorship only; loadHistory builds its own local list and entity with
     * the same names, so these fields keep the first load.
     */
    List<ApprovalSongShenRemarkEntity> scList;
    ApprovalSongShenRemarkEntity sc;
    ApprovalCensorshipAdpter scadpter;
    /**
     * Rebuilt from scratch on each successful picture reply; the entry at each index matches the
     * URL at the same index in imgIds.
     */
    private List<AppPicsEntity> apppicList;
    private List<AppFilesEntity> appfileList;
    /**
     * Raw list of full picture URLs handed to ShowPhotoActivity as the "images" extra; it stays
     * null until the picture reply succeeds, which the preview click checks.
     */
    private ArrayList imgIds;
    /**
     * Localized button labels, assigned in onCreateView; every dialog here reads its confirm or
     * cancel text from it.
     */
    private LanguageEntity languageEntity;

    /**
     * Clickable area around the preview image that opens the full picture viewer.
     */
    FrameLayout framelayout;
    EnclosuresAdpter enclosuresAdpter;
    ListView ltfujian;
    /**
     * img_agdisag gets the agree or veto icon after a successful approval; imgpreview shows the
     * first picture or the logo.
     */
    ImageView img_agdisag, imgpreview;


    /**
     * Stores the context in the static fields before building the fragment, and passes the
     * document under the key "ApprovalSecondEntity", which onActivityCreated reads back with the
     * same key.
     */
    public static Fragment create(Context context, ApprovalSecondEntity approvalEntity) {
        mContext = context;
        mAcitvity = (ApprovalConfirmActivity) context;
        ItemFragment pageFragment = new ItemFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("ApprovalSecondEntity", approvalEntity);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the page and wires every listener, but loads no data; requests start only in
     * onActivityCreated, after the views below exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_item, container, false);
        btn_agree = (Button) view.findViewById(R.id.btn_agree);
        btn_disagree = (Button) view.findViewById(R.id.btn_disagree);
        edt_spopinion = (EditText) view.findViewById(R.id.edt_spopinion);
        spdanno = (TextView) view.findViewById(R.id.spdanno);
        datalist = (RecyclerView) view.findViewById(R.id.datalist);
        spmx = (TextView) view.findViewById(R.id.spmx);
        lc = (TextView) view.findViewById(R.id.lc);
        fuj = (TextView) view.findViewById(R.id.fuj);
        tab1 = (RelativeLayout) view.findViewById(R.id.tab1);
        tab2 = (RelativeLayout) view.findViewById(R.id.tab2);
        tab3 = (RelativeLayout) view.findViewById(R.id.tab3);
        ltfujian = (ListView) view.findViewById(R.id.ltfujian);
        imgpreview = (ImageView) view.findViewById(R.id.imgpreview);
        txtfull = (TextView) view.findViewById(R.id.txtfull);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv6 = (TextView) view.findViewById(R.id.tv6);
        img_agdisag = (ImageView) view.findViewById(R.id.img_agdisag);
        framelayout = (FrameLayout) view.findViewById(R.id.framelayout);
        bottombar3 = view.findViewById(R.id.bottombar3);
        bottombar4 = view.findViewById(R.id.bottombar4);
        tv7 = (TextView) view.findViewById(R.id.tv7);
        txt_scrollview = (ScrollView) view.findViewById(R.id.txt_scrollview);
        tv_spyj = (TextView) view.findViewById(R.id.tv_spyj);

        // Has to run before any listener can open a dialog, because each dialog takes its button
        // labels from languageEntity.
        languageEntity = App.getLanguageEntity();
        tv6.setOnClickListener(showDetailListener);
        btn_agree.setOnClickListener(aordisagreeListener);
        btn_disagree.setOnClickListener(aordisagreeListener);
        edt_spopinion.setOnClickListener(opinionListener);
        spmx.setOnClickListener(tabOnClickListener);
        lc.setOnClickListener(tabOnClickListener);
        fuj.setOnClickListener(tabOnClickListener);
        // With pictures loaded, opens the viewer at index 0 with all URLs; before the picture
        // reply arrives, or when it held none, a message dialog appears instead.
        framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgIds != null && imgIds.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("position", 0);
                    intent.putStringArrayListExtra("images", imgIds);
                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing ShowPhotoActivity in the task come
                    // forward with the activities above it cleared, rather than stacking another
                    // one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mContext, ShowPhotoActivity.class);
                    startActivity(intent);
                } else {
                    // Single button labelled with the cancel text; its click handler is empty, so
                    // pressing it only closes the dialog.
                    new AlertDialog(mContext).builder().setMsg(App.getResString(R.string.no_approval_documents)).setPositiveButton(languageEntity.getCancel(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        });
        // The RecyclerView lays out nothing until it has a layout manager, so this vertical one is
        // set before any step adapter arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        datalist.setLayoutManager(linearLayoutManager);
        // Loaded here and again in onActivityCreated when still null, so the user id is ready
        // before the first request is built.
        user = CommCls.getUser(mContext, "UserInfo");
        return view;
    }

    /**
     * Runs after onCreateView, so the text views and lists touched here and in the request
     * callbacks already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Bundle bundle = getArguments();
            // Reads the document passed in by create; the three requests below and approve all
            // take their ids from it.
            apl = bundle.getParcelable("ApprovalSecondEntity");
            if (bundle != null) {
                spdanno.setText(apl.getfWFFormNo());
                // Second chance to load the user in case onCreateView found no stored user.
                if (user == null)
                    user = CommCls.getUser(mContext, "UserInfo");
                // The three requests run in parallel and may answer in any order; each one fills
                // only its own views, so no order between them is needed.
                getSubmitCensorship(user.getUserid(), apl.getfFlowID(), apl.getfID());
                getapppic(apl.getfReceiptCode(), apl.getfWFFormNo(), user.getUserid(), apl.getfID());//获取登录用户可看的图片
                getappattach(apl.getfReceiptCode(), apl.getfWFFormNo(), user.getUserid(), apl.getfID());
            }

            // The "" + prefix turns a null value into the text "null" instead of throwing.
            tv2.setText("" + apl.getfWFStartorName());
            // Formats the apply date with the pattern yyyy/MM/dd, i.e. year, month and day joined
            // by slashes.
            tv4.setText("" + CommUtil.getDateFromFormatter(apl.getfWFApplyDate(), "yyyy/MM/dd"));
            tv6.setText("" + apl.getfWFApplyRemark());
        } catch (Exception ex) {
            NLogger.e("" + ex.getMessage());
        }

    }

    /**
     * 获取送审步骤
     */
    private void getSubmitCensorship(String fUsrID, String fFlowID, String fID) {
        // GET to the steps endpoint with user, flow and record ids; a successful reply becomes a
        // list of steps, each with its sub-rows, shown through a new ApprovalCensorshipAdpter.
        try {
            // Every URL here is URLHEAD plus the stored server address plus the endpoint path; an
            // empty stored address falls back to the "" default passed last.
            String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.GETAPPSTEP;//获取服务地址;
            // Tagged with the context, so OkGo can cancel this request together with the others
            // that share the same tag.
            OkGo.<String>get(url)
                    .tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params("fUsrID", fUsrID)
                    .params("fFlowID", fFlowID)
                    .params("fID", fID)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // The reply is first parsed as a ReturnMsgEntity envelope; a null
                                // result ends the callback silently.
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        // The data is a JSON array whose first element holds an
                                        // "Item" array of steps, and each step holds an "ItemSub"
                                        // array; getString throws on any missing key, which aborts
                                        // the whole parse.
                                        JSONArray jr1 = new JSONArray(re.getDataJson());
                                        JSONObject o1 = new JSONObject(jr1.get(0).toString());
                                        JSONArray jr2 = new JSONArray(o1.getString("Item"));
                                        // A fresh list each time, so a repeated reply replaces the
                                        // steps instead of appending to them.
                                        scList = new ArrayList<>();
                                        for (int i = 0; i < jr2.length(); i++) {
                                            sc = new ApprovalSongShenRemarkEntity();
                                            JSONObject o2 = new JSONObject(jr2.get(i).toString());
                                            sc.setfFlowID("" + o2.getString("fFlowID").trim());
                                            sc.setfStarttimes("" + o2.getString("fStarttimes").trim());
                                            sc.setfReceiptCode("" + o2.getString("fReceiptCode").trim());
                                            sc.setfFormNo("" + o2.getString("fFormNo").trim());
                                            sc.setfApproveDate("" + o2.getString("fApproveDate").trim());
                                            sc.setfWFID("" + o2.getString("fWFID").trim());
                                            sc.setfWFStep("" + o2.getString("fWFStep").trim());
                                            sc.setfAction("" + o2.getString("fAction").trim());
                                            sc.setfActionDesc("" + o2.getString("fActionDesc").trim());
                                            sc.setfRemark("" + o2.getString("fRemark").trim());
                                            JSONArray jr3 = new JSONArray("" + o2.getString("ItemSub"));
                                            List<ApprovalSongShenRemarkSubEntity> itemSub = new ArrayList<>();
                                            for (int j = 0; j < jr3.length(); j++) {
                                                JSONObject o3 = new JSONObject(jr3.get(j).toString());
                                                ApprovalSongShenRemarkSubEntity a = new ApprovalSongShenRemarkSubEntity();
                                                a.setfFlowID("" + o3.getString("fFlowID").trim());
                                                a.setfStarttimes("" + o3.getString("fStarttimes").trim());
                                                a.setfWFID("" + o3.getString("fWFID").trim());
                                                a.setfWFStep("" + o3.getString("fWFStep").trim());
                                                a.setfRemark1("" + o3.getString("fRemark1").trim());
                                                if (i == 0)
                                                    a.setfRemark2(o3.getString("fRemark2").trim());
                                                else
                                                    a.setfRemark2("" + o3.getString("fRemark2").trim());
                                                a.setfUsrID("" + o3.getString("fUsrID").trim());
                                                itemSub.add(a);
                                            }
                                            sc.setItemSub(itemSub);
                                            scList.add(sc);
                                        }
                                        // The adapter is only replaced when at least one step came
                                        // back; an empty "Item" array leaves whatever the list
                                        // showed before.
                                        if (scList.size() > 0) {
                                            scadpter = new ApprovalCensorshipAdpter(mContext, scList);
                                            datalist.setAdapter(scadpter);
                                        }
                                    } else {
                                        // A reply with success false shows the server's message
                                        // for 2000 ms.
                                        Toast.show(mContext, re.getMsg(), 2000);
                                    }
                                }
                            } catch (Exception e) {
                                // A JSON error only prints a stack trace; no partial steps reach
                                // the list because the adapter is set after the loop.
                                e.printStackTrace();
                            }
                        }

                        // onAfter runs after both success and failure; here a failure is only
                        // logged, with no toast for the user.
                        @Override
                        public void onAfter(String s, Exception e) {

                            if (e != null) {
                                NLogger.e("" + "error:" + e.getMessage());
                            }
                            super.onAfter(s, e);
                        }
                    });
        } catch (Exception ex) {
            // Catches errors raised while building or queuing the request, not errors inside the
            // callbacks.
            NLogger.e("获取送审步骤异常:" + ex.getMessage());
        }
    }

    /**
     * 审核流转历史
     */
    public void loadHistory(final Context mContext, String songshen) {
        // Same steps request as getSubmitCensorship, but the ids come from the user and apl
        // fields; the songshen argument is not read, and the mContext parameter shadows the static
        // field, so the tag, toast and adapter use the context passed in.
        try {
            String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.GETAPPSTEP;//获取服务地址;
            // Same three query keys as getSubmitCensorship, collected in a map and added in one
            // call.
            Map<String, String> params = new HashMap<String, String>();
            params.put("fUsrID", user.getUserid());
            params.put("fFlowID", apl.getfFlowID());
            params.put("fID", apl.getfID());
            OkGo.<String>get(url)
                    .tag(mContext)
                    .cacheMode(CacheMode.DEFAULT)
                    .params(params, false)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        JSONArray jr1 = new JSONArray(re.getDataJson());
                                        JSONObject o1 = new JSONObject(jr1.get(0).toString());
                                        JSONArray jr2 = new JSONArray(o1.getString("Item"));
                                        // Local list and entity shadow the fields of the same
                                        // names, so only scadpter and the list view see the
                                        // refreshed steps.
                                        List<ApprovalSongShenRemarkEntity> scList = new ArrayList<>();
                                        for (int i = 0; i < jr2.length(); i++) {
                                            ApprovalSongShenRemarkEntity sc = new ApprovalSongShenRemarkEntity();
                                            JSONObject o2 = new JSONObject(jr2.get(i).toString());
                                            sc.setfFlowID("" + o2.getString("fFlowID").trim());
                                            sc.setfStarttimes("" + o2.getString("fStarttimes").trim());
                                            sc.setfReceiptCode("" + o2.getString("fReceiptCode").trim());
                                            sc.setfFormNo("" + o2.getString("fFormNo").trim());
                                            sc.setfApproveDate("" + o2.getString("fApproveDate").trim());
                                            sc.setfWFID("" + o2.getString("fWFID").trim());
                                            sc.setfWFStep("" + o2.getString("fWFStep").trim());
                                            sc.setfAction("" + o2.getString("fAction").trim());
                                            sc.setfActionDesc("" + o2.getString("fActionDesc").trim());
                                            sc.setfRemark("" + o2.getString("fRemark").trim());
                                            JSONArray jr3 = new JSONArray("" + o2.getString("ItemSub"));
                                            List<ApprovalSongShenRemarkSubEntity> itemSub = new ArrayList<>();
                                            for (int j = 0; j < jr3.length(); j++) {
                                                JSONObject o3 = new JSONObject(jr3.get(j).toString());
                                                ApprovalSongShenRemarkSubEntity a = new ApprovalSongShenRemarkSubEntity();
                                                a.setfFlowID("" + o3.getString("fFlowID").trim());
                                                a.setfStarttimes("" + o3.getString("fStarttimes").trim());
                                                a.setfWFID("" + o3.getString("fWFID").trim());
                                                a.setfWFStep("" + o3.getString("fWFStep").trim());
                                                a.setfRemark1("" + o3.getString("fRemark1").trim());
                                                if (i == 0)
                                                    a.setfRemark2(o3.getString("fRemark2").trim());
                                                else
                                                    a.setfRemark2("" + o3.getString("fRemark2").trim());
                                                a.setfUsrID("" + o3.getString("fUsrID").trim());
                                                itemSub.add(a);
                                            }
                                            sc.setItemSub(itemSub);
                                            scList.add(sc);
                                        }
                                        if (scList.size() > 0) {
                                            // Replaces the list's adapter wholesale, so the view
                                            // switches to the freshly loaded steps.
                                            scadpter = new ApprovalCensorshipAdpter(mContext, scList);
                                            datalist.setAdapter(scadpter);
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
                            if (e != null) {
                                NLogger.e("" + "error:" + e.getMessage());
                            }
                            super.onAfter(s, e);
                        }
                    });
        } catch (Exception ex) {
            // Synchronous failures are logged with the same text as getSubmitCensorship, so the
            // log does not show which of the two methods failed.
            NLogger.e("获取送审步骤异常:" + ex.getMessage());
        }
    }

    /**
     * 请求图片信息 多张图片
     */
    private void getapppic(String fCode, String fOrdNo, String fUsrID, String fid) {
        // GET to the picture endpoint for this document and user; builds the picture entities and
        // their full URLs, previews the first one with Glide and shows the count.
        try {
            String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.GETAPPPIC;//获取服务地址;
            // Same four query keys as getappattach, so pictures and attachments are selected by
            // the same document and user.
            OkGo.<String>get(url)
                    .tag(mContext)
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
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(s);
                                if (re != null) {
                                    if (re.getSuccess()) {
                                        // Both lists are recreated here, so a later reply never
                                        // mixes with an earlier one.
                                        apppicList = new ArrayList<>();
                                        // Unlike the steps reply, the data here is a flat array of
                                        // picture objects, one per picture, starting at index 0.
                                        JSONArray jr = new JSONArray(re.getDataJson());
                                        imgIds = new ArrayList<>();
                                        for (int i = 0; i < jr.length(); i++) {
                                            JSONObject o = new JSONObject(jr.get(i).toString());
                                            AppPicsEntity a = new AppPicsEntity();
                                            a.setFilename("" + o.getString("filename"));
                                            a.setFilesize("" + o.getString("filesize"));
                                            a.setFiletype("" + o.getString("filetype"));
                                            a.setFiletypename("" + o.getString("filetypename"));
                                            a.setAllfilename("" + o.getString("allfilename"));
                                            a.setImgbyte("" + o.getString("imgbyte"));
                                            a.setUrl("" + o.getString("url"));
                                            // Full URL is URLHEAD + server address + "/" + the
                                            // relative url; a url of "a/b.jpg" gives the same head
                                            // and address followed by "/a/b.jpg".
                                            imgIds.add(UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + "/" + a.getUrl());
                                            apppicList.add(a);
                                        }

                                        // An empty array shows the logo and leaves txtfull
                                        // unchanged.
                                        if (apppicList.size() > 0) {
                                            // Glide shows the logo while loading and again on
                                            // failure, scales the image to fit inside the view,
                                            // and with DiskCacheStrategy.ALL keeps both the source
                                            // and the resized image on disk.
                                            Glide.with(mContext)
                                                    .load(imgIds.get(0))
                                                    .placeholder(R.mipmap.velmerex_logo4) // 占位图
                                                    .error(R.mipmap.velmerex_logo4)       // 错误后显示的图
                                                    .fitCenter()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(imgpreview);
                                            // Shows the number of pictures, e.g. a reply with
                                            // three picture objects shows "3".
                                            txtfull.setText("" + apppicList.size());
                                        } else
                                            imgpreview.setImageResource(R.mipmap.velmerex_logo4);
                                    } else {
                                        Toast.show(mContext, re.getMsg(), 2000);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On a parse failure the logo is shown, while imgIds keeps any
                                // URLs added before the failing entry.
                                imgpreview.setImageResource(R.mipmap.velmerex_logo4);
                            }
                        }

                        // Unlike the steps request, a network failure here is both logged and
                        // shown to the user as a toast.
                        @Override
                        public void onAfter(String s, Exception e) {
                            NLogger.i("请求图片集合串 onAfter exception" + (e == null ? " no error" : e.getMessage()));
                            if (e != null) {
                                NLogger.e("审批单据请求异常", "error:" + e.getMessage());
                                Toast.show(mContext, e.getMessage(), 2000);
                            }
                            super.onAfter(s, e);
                        }
                    });
        } catch (Exception ex) {
            // Catches only errors raised while building or queuing the request.
            NLogger.e("获取图片集合异常:" + ex.getMessage());
        }
    }

    /**
     * GET to the attachment endpoint with the same keys as getapppic; the reply becomes
     * AppFilesEntity rows shown by EnclosuresAdpter, whose row clicks come back to
     * downloadListener.
     */
    private void getappattach(String fCode, String fOrdNo, String fUsrID, String fid) {
        try {
            String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.GETAPPATTACH;//获取服务地址;
            OkGo.<String>get(url)
                    .tag(mContext)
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
                                        // Recreated on each successful reply, so the attachment
                                        // list always reflects only the latest answer.
                                        appfileList = new ArrayList<>();
                                        JSONArray jr = new JSONArray(re.getDataJson());
                                        // The loop starts at index 1, so element 0 of the data
                                        // array never becomes a row; a one-element array yields an
                                        // empty list and no adapter.
                                        for (int i = 1; i < jr.length(); i++) {
                                            JSONObject o = new JSONObject(jr.get(i).toString());
                                            AppFilesEntity a = new AppFilesEntity();
                                            a.setFilename("" + o.getString("filename"));
                                            a.setFilesize("" + o.getString("filesize"));
                                            a.setFiletype("" + o.getString("filetype"));
                                            a.setFiletypename("" + o.getString("filetypename"));
                                            a.setAllfilename("" + o.getString("allfilename"));
                                            a.setFormid("" + o.getString("formid"));
                                            a.setUrl("" + o.getString("url"));
                                            appfileList.add(a);
                                        }
                                        // With no rows, the attachment list keeps its previous
                                        // adapter or stays empty.
                                        if (appfileList.size() > 0) {
                                            // downloadListener goes to the adapter so that a tap
                                            // on a row's rl2 area reaches this fragment with the
                                            // row's ListItemView in the view tag.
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
                            if (e != null) {
                                NLogger.e("请求附件集合失败", "error:" + e.getMessage());
                                // Network failures show the exception message to the user, as in
                                // getapppic.
                                Toast.show(mContext, e.getMessage(), 2000);
                            }
                            super.onAfter(s, e);
                        }
                    });
        } catch (Exception ex) {
            NLogger.e("获取附件集合异常:" + ex.getMessage());
        }
    }

    /**
     * Builds a new cancellable spinner only when none is showing, so repeated calls never stack
     * spinners; a detached fragment makes getActivity() null, and the resulting error is only
     * logged.
     */
    public void showLoading() {
        try {
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            }
        } catch (Exception exception) {
            NLogger.e("加载等待条遇到异常" + exception.getMessage());
        }

    }

    /**
     * Dismisses only a spinner that is showing; a missing or hidden one is left alone, so extra
     * calls do nothing.
     */
    public void hideLoading() {
        try {
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception exception) {
            NLogger.e("进度条异常:" + exception.getMessage());
        }

    }

    /**
     * 进度条
     */
    public void showProcessLoading() {
        // The bar is determinate with a maximum of 100, which matches the whole percentages
        // computed in downloadProgress; it is only created when none is showing.
        if (hudProcess == null || !hudProcess.isShowing()) {
            hudProcess = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                    .setLabel(App.getResString(R.string.loading))
                    .setMaxProgress(100)
                    .show();
        }
    }

    /**
     * Needs showProcessLoading to have run first; with hudProcess still null this throws
     * NullPointerException.
     */
    public void setHudProcess(int process) {
        hudProcess.setProgress(process);
    }

    /**
     * Called from onSuccess, onAfter and onError, so one download can dismiss the same bar more
     * than once.
     */
    public void hideProcessLoading() {
        if (hudProcess != null) {
            hudProcess.dismiss();
        }
    }

    /**
     * Three-way tab switch: the clicked header gets #ffffff text on #eb5254, the other two #333333
     * on #f6f6f6, and only its own pane becomes visible.
     */
    private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.spmx:
                    spmx.setTextColor(Color.parseColor("#ffffff"));
                    spmx.setBackgroundColor(Color.parseColor("#eb5254"));
                    lc.setTextColor(Color.parseColor("#333333"));
                    lc.setBackgroundColor(Color.parseColor("#f6f6f6"));
                    fuj.setTextColor(Color.parseColor("#333333"));
                    fuj.setBackgroundColor(Color.parseColor("#f6f6f6"));
                    tab1.setVisibility(View.VISIBLE);
                    // INVISIBLE, not GONE, so hidden panes keep their space in the layout.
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
     * Both buttons ask for confirmation first; confirming calls approve with action "M" for agree
     * or "N" for veto, both with special flag "0".
     */
    private View.OnClickListener aordisagreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //button 响应
            switch (v.getId()) {
                case R.id.btn_agree:
                    //同意
                    new AlertDialog(mContext).builder().setMsg(App.getResString(R.string.are_you_confirm_consent)).setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // approve returns at once unless canContue is true, and it clears the
                            // flag itself, so each confirm click allows exactly one request.
                            canContue = true;
                            // The remark is read from edt_spopinion at confirm time, so edits made
                            // after the dialog opened are sent.
                            approve(user.getUserid(), apl.getfReceiptCode(), apl.getfWFFormNo(), user.getUsername(), apl.getfStarttimes(), apl.getfWFStep(), edt_spopinion.getText().toString(), apl.getfID(), "M", "0");
                        }
                    }).setNegativeButton(languageEntity.getCancel(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    break;
                case R.id.btn_disagree:
                    //否决
                    new AlertDialog(mContext).builder().setMsg(App.getResString(R.string.are_you_confire_veto)).setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            canContue = true;
                            // Same call as the agree branch except for action "N".
                            approve(user.getUserid(), apl.getfReceiptCode(), apl.getfWFFormNo(), user.getUsername(), apl.getfStarttimes(), apl.getfWFStep(), edt_spopinion.getText().toString(), apl.getfID(), "N", "0");
                        }
                    }).setNegativeButton(languageEntity.getCancel(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    break;
            }
        }

    };

    /**
     * Opens ApprovalAlertDialog with the current remark and the EditText, using the activity
     * stored by create.
     */
    private View.OnClickListener opinionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ApprovalAlertDialog.build(mAcitvity, edt_spopinion.getText().toString(), edt_spopinion).show();
        }
    };

    /**
     * Expects msg.obj to be a String with at least two "::" parts and shows the second as the
     * dialog message; fewer parts throw ArrayIndexOutOfBoundsException.
     */
    Handler msg2Handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {//主线程处理
            // The default dispatch ends in the empty handleMessage, so the work after it is what
            // handles the message; the Handler is made with the no-argument constructor, so it
            // runs on the looper of the thread that built the fragment.
            super.dispatchMessage(msg);
            String[] m = ((String) msg.obj).split("::");
            new AlertDialog(mContext).builder().setMsg(m[1]).setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }

    };
    /**
     * One-shot gate between a confirm click and approve: set to true by the dialogs, cleared by
     * approve before it sends anything.
     */
    boolean canContue = false;

    /**
     * Action of the last successful approval, "M" or "N"; approve clears it, onResponse sets it,
     * and the delayed success step reads it to pick the icon.
     */
    private String fullAction = "";

    /**
     * 处理审批结果消息
     */
    Handler msgHandler = new Handler() {
        // Reads the strings built in approve's onResponse: "审批操作成功::审批成功" on success, or
        // "审批操作失败::<message>::MsgCode-<code>" on failure.
        @Override
        public void dispatchMessage(Message msg) {//主线程处理
            super.dispatchMessage(msg);

            // The first part selects the branch, the second is the text for the user, and on
            // failure the third carries the code.
            String fullMsg = (String) msg.obj;
            String[] m = fullMsg.split("::");
            if (m[0].contains("审批操作失败")) {
                // Code 5 shows the server message with confirm and cancel; confirming sends the
                // request again with action "M" and special flag "2".
                if (m[2].equals("MsgCode-5")) {
                    new AlertDialog(mContext).builder().setMsg(m[1]).setNegativeButton(languageEntity.getCancel(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { //点击取消按钮什么都不做
                        }
                    }).setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the gate again right before the second approve call, since the
                            // first call cleared it.
                            canContue = true;
                            approve(user.getUserid(), apl.getfReceiptCode(), apl.getfWFFormNo(), user.getUsername(), apl.getfStarttimes(), apl.getfWFStep(), edt_spopinion.getText().toString(), apl.getfID(), "M", "2");
                        }
                    }).show();
                } else {
                    //其他错误提示
                    new AlertDialog(mContext)
                            .builder()
                            .setMsg(m[1])
                            .setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }

            } else if (m[0].contains("审批操作成功")) {
                // The Handler built here has the no-argument constructor, so the delayed step runs
                // on the same looper after 100 ms.
                Handler rfHandler = new Handler();
                rfHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides both buttons and the edit box, and shows bottombar4 with the
                        // decided remark in place of bottombar3.
                        btn_agree.setVisibility(View.INVISIBLE);
                        btn_disagree.setVisibility(View.INVISIBLE);
                        btn_agree.setVisibility(View.INVISIBLE);
                        btn_disagree.setVisibility(View.INVISIBLE);
                        bottombar4.setVisibility(View.VISIBLE);
                        bottombar3.setVisibility(View.INVISIBLE);
                        edt_spopinion.setVisibility(View.INVISIBLE);
                        tv7.setVisibility(View.VISIBLE);
                        txt_scrollview.setVisibility(View.VISIBLE);
                        // Copies the submitted remark into the read-only view; the "" + prefix
                        // never adds any text.
                        tv_spyj.setText("" + edt_spopinion.getText().toString());
                        // An empty fullAction, or any value other than "M" or "N", leaves the icon
                        // unchanged.
                        if (fullAction.equals("M")) {//同意
                            img_agdisag.setBackgroundResource(R.mipmap.icon_agree);
                        } else if (fullAction.equals("N")) { //否决
                            img_agdisag.setBackgroundResource(R.mipmap.icon_disagree);
                        }
                        // Reloads the steps through loadHistory so the list shows the steps again
                        // after the decision.
                        loadHistory(mContext, apl.getfWFApplyRemark());
                    }
                }, 100);
            }

        }

    };

    /**
     * @param fusrid              审批人
     * @param fcode               单据代码
     * @param forcno              单据号
     * @param fusrname            审批人
     * @param ftims               次数
     * @param fstep               步骤
     * @param fremark             审批说明
     * @param fid                 审批纪录ID
     * @param faction             审批动作，M 同意 N 否决
     * @param fisspecialapproveid 特殊审批标记
     */
    private void approve(String fusrid, String fcode, String forcno, String fusrname, String ftims, String fstep, String fremark, String fid, String faction, String fisspecialapproveid) {
        // fullAction is cleared before the gate check, so even a call that the gate blocks resets
        // it.
        fullAction = "";
        // Without a fresh confirm, the call sends nothing; the gate is cleared at once so a
        // repeated call with the same flag value does nothing.
        if (canContue) {
            canContue = false;
            try {
                // The endpoint address is built the same way as in the GET requests; the query
                // pairs below are appended to it, each starting with "&".
                String url = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + UrlUtil.APPROVE;//获取服务地址;
                //自定义okhttpClient
                OkHttpClient client = new OkHttpClient.Builder()
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .connectTimeout(20, TimeUnit.SECONDS).build();
                // Spinner shown before the request; onFailure and onResponse both hide it, so
                // every path through the callback closes it.
                showLoading();
                // 审批说明为用户输入，需编码后再拼入查询串
                Request request = new Request.Builder()
                        .url(url + "&fUsrID=" + fusrid + "&fCode=" + fcode + "&fOrdNo=" + forcno + "&fUsrName=" + fusrname + "&fTimes=" + ftims + "&fStep=" + fstep + "&fRemark=" + URLEncoder.encode(fremark, "UTF-8") + "&fID=" + fid + "&fAction=" + faction + "&fIsSpecialApprove=" + fisspecialapproveid)
                        .build();
                // URLEncoder.encode with "UTF-8" turns spaces into "+" and escapes the rest of the
                // remark; the other values are inserted as they are.
                Call call = client.newCall(request);
                // OkHttp runs these callbacks on its own worker thread, so results reach the views
                // through msgHandler instead of directly.
                call.enqueue(new okhttp3.Callback() {  //异步请求 加入调度
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A timeout shows a 4000 ms toast; any other I/O error is only logged.
                        if (e instanceof SocketTimeoutException)
                            Toast.show(mContext, "服务器响应超时,请手动刷新数据", 4000);
                        else NLogger.e("" + e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // An empty body skips all handling, so only the spinner is hidden and
                            // no dialog appears.
                            String sss = response.body().string();
                            if (!sss.equals("")) {
                                ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(sss);
                                if (re != null) {
                                    // Success posts the success string to msgHandler and then
                                    // stores the action for the delayed success step.
                                    if (re.getSuccess()) { //审批成功
                                        Message ms = new Message();
                                        ms.obj = "审批操作成功::审批成功";
                                        msgHandler.sendMessage(ms);
                                        fullAction = faction;
                                    } else {//审批失败
                                        // Failure codes 2, 3 and 4 map to fixed texts, 5 keeps the
                                        // server text, and any other code keeps the server text
                                        // with code "-1", e.g. code "7" gives "审批操作失败::<server
                                        // message>::MsgCode--1".
                                        String msg = "", msgcode = "-1";
                                        // If the envelope has no code, equals on null throws, the
                                        // catch prints it, and no dialog is shown.
                                        if (re.getMsgcode().equals("2")) {
                                            msg = "单据已审批完成，不能操作";
                                            msgcode = "2";
                                        } else if (re.getMsgcode().equals("3")) {
                                            msg = "SQL执行没有任何返回结果";
                                            msgcode = "3";
                                        } else if (re.getMsgcode().equals("4")) {
                                            msg = "SQL执行没有返回fsuccess结果集";
                                            msgcode = "4";
                                        } else if (re.getMsgcode().equals("5")) {
                                            msg = re.getMsg();
                                            msgcode = "5";
                                        } else
                                            msg = re.getMsg();
                                        Message ms = new Message();
                                        ms.obj = "审批操作失败::" + msg + "::MsgCode-" + msgcode;
                                        msgHandler.sendMessage(ms);
                                    }
                                }
                            }
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }
                        // Hidden after every outcome of onResponse, including parse errors caught
                        // above.
                        hideLoading();
                    }
                });

            } catch (Exception ex) {
                // Errors from building the request, including the encoding call, are only logged;
                // the spinner may already be showing at that point.
                NLogger.e("提交审批请求异常:" + ex.getMessage());
            }
        }
    }

    /**
     * Handles taps on an attachment row's rl2 area: downloads the file at the row's path, shows
     * progress, then opens it with an app chosen through FileUtil.openFile.
     */
    private View.OnClickListener downloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl2:
                    // The adapter stores its ListItemView in the clicked view's tag; path is the
                    // file path relative to the server address.
                    EnclosuresAdpter.ListItemView liv = (EnclosuresAdpter.ListItemView) v.getTag();
                    // Same URL rule as the pictures: URLHEAD + server address + "/" + relative
                    // path.
                    String urlTag = UrlUtil.URLHEAD + CommCls.getServerAddress(mContext, "SERVERADDRESS", "SERVERADDRESS", "") + "/" + liv.path;
                    OkGo.<File>get(urlTag)
                            .tag(this)
                            .cacheMode(CacheMode.NO_CACHE)
                            .execute(new FileCallback() {
                                // Shows the determinate bar before any bytes arrive, so
                                // setHudProcess always has a bar to update.
                                @Override
                                public void onBefore(BaseRequest request) {
                                    // 一般用于弹出对话框
                                    showProcessLoading();
                                }

                                @Override
                                public void onSuccess(File file, Call call, Response response) {
                                    // file 即为文件数据，文件保存在指定目录
                                    hideProcessLoading();
                                    try {
                                        if (file != null) {
                                            // FileUtil.openFile builds the Intent; if no app can
                                            // handle it, startActivity throws and the error is
                                            // only logged.
                                            Intent i = FileUtil.openFile(mContext, file);
                                            startActivity(i);
                                        } else {
                                            Toast.show(mContext, "请求文件失败", 2000);
                                        }
                                    } catch (Exception e) {
                                        NLogger.e("" + e.getMessage());
                                    }
                                }

                                @Override
                                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                    // 回调下载进度
                                    if (totalSize > 0) {
                                        // Multiplying by 100L first keeps the math in long, e.g.
                                        // 512 of 2048 bytes gives 51200 / 2048 = 25; the totalSize
                                        // > 0 check skips unknown lengths and avoids dividing by
                                        // zero.
                                        int res = (int) (100L * currentSize / totalSize);
                                        setHudProcess(res);
                                    }
                                }

                                // Runs after success or failure; a failure's message is shown as a
                                // 2000 ms toast.
                                @Override
                                public void onAfter(File file, Exception e) {
                                    // 不论成功与否都会执行
                                    hideProcessLoading();
                                    if (e != null) {
                                        Toast.show(mContext, "" + e.getMessage(), 2000);
                                    }
                                }

                                // Network failure only closes the bar; the toast for it comes from
                                // onAfter.
                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // 网络请求失败回调
                                    hideProcessLoading();
                                }
                            });
                    break;
            }

        }

    };

    /**
     * Shows tv6's full text in a dialog titled "送审说明"; empty text opens nothing, while text set
     * from a null remark reads "null" and still opens the dialog.
     */
    private View.OnClickListener showDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView v = (TextView) view;
            String msgDetail = v.getText().toString();
            if (msgDetail != null && !msgDetail.equals("")) {
                new AlertDialog(mContext).builder().setTitle("送审说明").setMsg(msgDetail).setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }

        }
    };

}
