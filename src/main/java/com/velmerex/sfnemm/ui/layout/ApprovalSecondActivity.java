/*
 * Shows the approval items of one receipt type and lets the user sort, refresh, page through and
 * locally filter them. Requests go through ApprovalSecondPresenter from initDatas, and the results
 * come back in getApprovalSecondList, which rebuilds the adapter. The load mode is passed as an
 * int: 0 for first load or re-sort, 1 for pull-to-refresh, 2 for load-more. curPageNo, nextPageNo
 * and orderby are shared between the listeners and the callback. allList keeps a copy of the last
 * loaded rows so searchLocalData can filter them without a network call.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.model.HttpParams;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.ApprovalSecondAdpter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IApprovalSecondView;
import com.velmerex.sfnemm.model.ApprovalMainEntity;
import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.model.XmsEntity;
import com.velmerex.sfnemm.presenter.ApprovalSecondPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.PullToRefresh.PullToRefreshLayout;
import com.velmerex.sfnemm.ui.view.PullToRefresh.pullableview.PullableListView;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ApprovalSecondActivity extends BaseActivity<IApprovalSecondView,ApprovalSecondPresenter> implements IApprovalSecondView,
		PullToRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener {

	/**
	 * Set in onCreate and used as the context for adapters, toasts, the HUD and the presenter.
	 */
	Context mContext;
	TextView tvtotle;
	ImageView nodata, search_bt;
	ActionBarView actionBar;
	PullableListView approvallv;
    EditText search_box;
	PullToRefreshLayout ptrl;
	PullToRefreshLayout pullToRefreshLayout;
	ApprovalSecondAdpter asad;
	/**
	 * Holds the receipt code and ID sent with every request, and the receipt name passed to the
	 * presenter. If the intent carries no ApprovalMainEntity, onCreate builds this from an
	 * XmsEntity.
	 */
	ApprovalMainEntity ae;
	/**
	 * mList holds the rows currently bound after a server load. allList is a copy of those rows
	 * that local search filters against, so a search never shrinks the set later searches see.
	 */
	List<ApprovalSecondEntity> mList, allList;
	private User user;
	String title;
	TextView zhengxu, daoxu;
	private String curPageNo = "1";// 当前页码
	/**
	 * Comes from the server callback. An empty value makes onLoadMore report that there is nothing
	 * more instead of sending a request.
	 */
	private String nextPageNo = "";// 下一页页码
    private String orderby = "desc";// 排序方式
	/**
	 * Shared by the action bar, where the left icon finishes the activity, and by list rows, which
	 * the adapter gets only when there is data to click.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivfLeft:
				finish();
				break;
			case R.id.rl2:
				try {
					// The row view's tag is the adapter's ListItemView. Its mmlist is wrapped in a
					// one-element list so it can be sent as a parcelable array list, together with
					// its position and the page title.
					ApprovalSecondAdpter.ListItemView liv = (ApprovalSecondAdpter.ListItemView) v.getTag();
					Intent intent = new Intent(mContext, ApprovalConfirmActivity.class);
					Bundle b = new Bundle();
					ArrayList list = new ArrayList<>();
					list.add(liv.mmlist);
					b.putParcelableArrayList("list", list);
					b.putInt("curposi", liv.posi);
					b.putString("title", title);
					intent.putExtra("ApprovalSecondS", b);
					// Uses request code 99. onActivityResult does nothing beyond the default, so
					// the list is reloaded by onResume when this screen comes back.
					startActivityForResult(intent, 99);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} catch (Exception e) {
					NLogger.e("跳转单据滑动页异常:" + e.getMessage());
				}
				break;
			default:
				break;
			}
		}
	};
    /**
     * Each button highlights itself and dims the other. It then restarts from page 1 in the chosen
     * order with load mode 0, so no refresh or load-more animation is finished.
     */
    private View.OnClickListener zhengdaolistener = new View.OnClickListener() {// 正序倒序切换
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.zhengxu:
                    zhengxu.setTextColor(Color.parseColor("#222222"));
                    Drawable drawableleft = getResources().getDrawable(R.mipmap.order);
                    zhengxu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableleft,null);
                    daoxu.setTextColor(Color.parseColor("#999999"));
                    Drawable drawable = getResources().getDrawable(R.mipmap.reverse2);
                    daoxu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    orderby = "asc";
                    curPageNo = "1";
                    initDatas(ae.getfReceiptCode(),
                            returnSearchCondition(search_box.getText().toString()), ae.getfID(), 0);
                    break;
                case R.id.daoxu:
                    zhengxu.setTextColor(Color.parseColor("#999999"));
                    Drawable drawableleft2 = getResources().getDrawable(R.mipmap.order2);
                    zhengxu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableleft2,null);
                    daoxu.setTextColor(Color.parseColor("#222222"));
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.reverse);
                    daoxu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable2,null);
                    orderby = "desc";
                    curPageNo = "1";
                    initDatas(ae.getfReceiptCode(),
                            returnSearchCondition(search_box.getText().toString()), ae.getfID(), 0);
                    break;
                default:
                    break;
            }
        }
    };
	private View.OnClickListener searchListener = new View.OnClickListener() {// 提交本地查询
        @Override
        public void onClick(View view) {
            searchLocalData(search_box.getText().toString().trim());
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.layout_activity_approvalsecond);
            mContext = this;
            //顶部状态栏颜色改变
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));

            actionBar = (ActionBarView) findViewById(R.id.actionBar);
            search_box = (EditText) findViewById(R.id.search_box);
            search_bt = (ImageView) findViewById(R.id.search_bt);
            zhengxu = (TextView) findViewById(R.id.zhengxu);
            daoxu = (TextView) findViewById(R.id.daoxu);
            tvtotle = (TextView) findViewById(R.id.tvtotle);
            ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
            approvallv = (PullableListView) findViewById(R.id.content_view);
            nodata = (ImageView) findViewById(R.id.nodata);
            // Starts visible so the placeholder shows until the first successful load hides it.
            nodata.setVisibility(View.VISIBLE);

            search_box.setOnEditorActionListener(this);// 编辑框动作监听(搜索)
            search_box.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box reloads page 1 with mode 1. onRefresh relies on this: it
                    // only empties the box, and this watcher sends the request that later finishes
                    // the refresh animation. If the box is already empty, setText("") does not
                    // change the text, so no request is sent from here.
                    if (s.toString().trim().equals("")) {// 搜索框清空，重置数据
                        curPageNo = "1";
                        initDatas(ae.getfReceiptCode(),
                                returnSearchCondition(""), ae.getfID(), 1);
                    }
                }
            });

            // getExtras() is expected to be non-null. Any exception in onCreate is caught and
            // logged, which leaves the later fields unset.
            ae = (ApprovalMainEntity) getIntent().getExtras().getSerializable("ApprovalMainEntity");
            if (ae == null) {// 由XmsEntity构建单据信息
                XmsEntity xe = (XmsEntity) getIntent().getExtras().getSerializable("XmsEntity");
                title = xe.getfReceiptName();
                actionBar.setATitle(title + "");
                ae = new ApprovalMainEntity();
                ae.setfID(xe.getfID());
                ae.setfNums(xe.getfNums());
                ae.setfReceiptCode(xe.getfReceiptCode());
                ae.setfReceiptName(xe.getfReceiptName());
                ae.setRow_id(xe.getRow_id());
            } else {
                title = ae.getfReceiptName();
                actionBar.setATitle(title + "");
            }
            user = CommCls.getUser(mContext, "UserInfo");
            actionBar.initActionBar(-1, -1, listener);
            ptrl.setOnRefreshListener(this);
            zhengxu.setOnClickListener(zhengdaolistener);
            daoxu.setOnClickListener(zhengdaolistener);
            search_bt.setOnClickListener(searchListener);
        } catch (Exception e) {
            NLogger.e("审批二级界面加载异常:" + e.getMessage());
        }
    }

	/**
	 * Fills the request parameters from the current curPageNo and orderby, so callers must set
	 * these before calling. statu is passed through to the presenter and comes back as loadstatu
	 * in getApprovalSecondList. perPage is fixed at 99999, so one page normally holds every row.
	 */
	private void initDatas(String code, String where, String fid, int statu) {
		try {
			HttpParams httpParams = new HttpParams();
			httpParams.put("fUsrID", user.getUserid());
			httpParams.put("pageNum", curPageNo);// 当前页码
			httpParams.put("perPage", "99999");// 每页记录数
			httpParams.put("fCode", code);// 单据编码
			httpParams.put("fID", fid);
			httpParams.put("where", where);
			httpParams.put("order", orderby);
			mPresenter.getApprovalSecondList(mContext,
					UrlUtil.getHttpurl(mContext, UrlUtil.GETAPPITEM),
					httpParams, statu, ae.getfReceiptName(), null);
		} catch (Exception e) {
			NLogger.e("审批二级页加载默认数据异常:" + e.getMessage());
		}
	}

    /**
     * The argument is not used for the result. The server's "where" parameter is built here for
     * every caller.
     */
    public String returnSearchCondition(String firstField){// 搜索条件，始终为空
        String sWhere = "";
        if (firstField == null || firstField.equals("")) {
            sWhere = "";
        }
        return sWhere;
    }

    @Override
    public void getApprovalSecondList(boolean isSuccess, String nextpage, List<ApprovalSecondEntity> lt, int loadstatu, String totalnum) {
        if (!isSuccess) {
            try {
                if (curPageNo.equals("1")) {
                    nodata.setVisibility(View.VISIBLE);
                    ptrl.setVisibility(View.INVISIBLE);
                    mList = new ArrayList<ApprovalSecondEntity>();
                    asad = new ApprovalSecondAdpter(mContext, mList, null, 1);
                    approvallv.setAdapter(asad);
                }
            } catch (Exception e) {
            }
        } else {
            try {
                nextPageNo = nextpage;
                // Appending assumes mList is non-null, which holds only if an earlier load already
                // set it.
                if (loadstatu == 2) {// 加载更多
                    for (int i = 0; i < lt.size(); i++) {
                        mList.add(lt.get(i));
                    }
                } else {// 进入页/刷新
                    mList = lt;
                }
                tvtotle.setText(mList.size() + "");
                // When no rows are left, mList is reset to a new empty list after the count is
                // shown, and the adapter then gets no click listener.
                if (mList == null || mList.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    ptrl.setVisibility(View.INVISIBLE);
                    mList = new ArrayList<ApprovalSecondEntity>();
                    asad = new ApprovalSecondAdpter(mContext, mList, null, 0);
                    approvallv.setAdapter(asad);
                } else {
                    nodata.setVisibility(View.GONE);
                    ptrl.setVisibility(View.VISIBLE);
                    // The row listener is attached only here, so rows open the confirm screen only
                    // when there is data.
                    asad = new ApprovalSecondAdpter(mContext, mList, listener, 0);
                    approvallv.setAdapter(asad);
                }
                // 本地查询匹配数据
                if (allList == null) {
                    allList = new ArrayList<ApprovalSecondEntity>();
                } else {
                    allList.clear();
                }
                allList.addAll(mList);
                // 加载更多刷新
                if (loadstatu != 0) {
                    if (loadstatu == 1) {// 下拉刷新
                        pullToRefreshLayout.refreshFinish(0);
                    } else if (loadstatu == 2) {// 加载更多
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
                if (loadstatu == 2) {// 加载更多
                    // This assumes 20 rows per page and scrolls back 5 rows before the new page.
                    // For example, curPageNo "3" gives (3-1)*20-5 = 35.
                    approvallv.setSelection((Integer.valueOf(curPageNo) - 1) * 20 - 5);
                }
            } catch (Exception e) {
                NLogger.e("审批二级页返回列表数据异常:" + e.getMessage());
            }
        }
    }

    /**
     * Binds a filtered list without replacing mList or allList. The row listener stays active on
     * the results, and a later server load restores the full list.
     */
    private void setDataToView(List<ApprovalSecondEntity> resultList) {// 匹配搜索结果适配器显示
        tvtotle.setText(resultList.size() + "");
        nodata.setVisibility(View.GONE);
        ptrl.setVisibility(View.VISIBLE);
        asad = new ApprovalSecondAdpter(mContext, resultList, listener, 0);
        approvallv.setAdapter(asad);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Runs on first display and after returning from the confirm screen, so the list reloads from
	 * page 1 in the current order with mode 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		curPageNo = "1";
		initDatas(ae.getfReceiptCode(),
				returnSearchCondition(search_box.getText().toString()), ae.getfID(), 0);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {// 下拉刷新
		try {
			this.pullToRefreshLayout = pullToRefreshLayout;
            search_box.setText("");
		} catch (Exception e) {
			NLogger.e("下拉刷新异常:" + e.getMessage());
		}
	}

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {// 上拉加载更多
        try {
            this.pullToRefreshLayout = pullToRefreshLayout;
            // This advances curPageNo to the page the server reported and requests it with mode 2.
            // getApprovalSecondList appends that page and uses curPageNo to work out the scroll
            // position.
            if (!nextPageNo.equals("")) {// 有更多
                curPageNo = nextPageNo;
                initDatas(ae.getfReceiptCode(),
                        returnSearchCondition(search_box.getText().toString()), ae.getfID(), 2);
            } else {// 没更多
                nextPageNo = "";
                Toast.show(mContext, "没有更多了", 2000);
                pullToRefreshLayout.loadmoreFinish(0);
            }
        } catch (Exception e) {
            NLogger.e("加载更多异常:" + e.getMessage());
            // Also finishes the load-more animation on error so the footer does not stay in its
            // loading state.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    // *************** 进度条 ********************
    private KProgressHUD hud;

    @Override
    public void showLoading(){
        try {
            if(hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常"+e.getMessage());
        }
    }

    @Override
    public void hideLoading(){
        try {
            if(hud != null && hud.isShowing()) {
                hud.dismiss();
                pullToRefreshLayout.refreshFinish(0);
                pullToRefreshLayout.loadmoreFinish(0);
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    private ApprovalSecondPresenter mPresenter;
    @Override
    public ApprovalSecondPresenter initPresenter() {
        mPresenter = new ApprovalSecondPresenter(this);
        return mPresenter;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press, not repeats from holding the key. It sets result code
		// 99 and finishes, returning false instead of passing the event to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(99);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//编辑框搜索框提交本地查询

        searchLocalData(search_box.getText().toString().trim());

        return false;
    }

    /**
     * An empty query or an empty allList only shows a toast. Otherwise it hides the keyboard and
     * keeps rows whose form number or starter name contains the query as a case-sensitive
     * substring. When nothing matches, the current list stays as it is.
     */
    public void searchLocalData(String searText) {// 本地搜索条
        if (searText.equals("")) {
            Toast.show(mContext, "搜索内容不能为空！", 0);
        } else {
            if (allList == null || allList.size() == 0) {
                Toast.show(mContext, "暂无数据！", 0);
            } else {
                //关闭输入法键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() is expected to be non-null here, which holds while the search
                // box or button the user just used has focus.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                showLoading();
                List<ApprovalSecondEntity> resultList = new ArrayList<>();// 搜索结果数据
                for (ApprovalSecondEntity secondEntity : allList) {
                    // 单号+发起人模糊匹配
                    if (secondEntity.getfWFFormNo().contains(searText) || secondEntity.getfWFStartorName().contains(searText)) {
                        resultList.add(secondEntity);
                    }
                }
                if (resultList.size() > 0) {
                    // Resets paging so a later load-more starts from page 1 and not from a page
                    // loaded before the search.
                    curPageNo = "1";
                    setDataToView(resultList);
                } else {
                    Toast.show(mContext, "未搜索到相关数据！", 0);
                }
                // The HUD opened above is closed here once filtering finishes.
                hideLoading();
            }
        }
    }
}
