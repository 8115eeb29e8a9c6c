/*
 * Drives the approval list shown inside MainActivity. The constructor finds views in the supplied
 * layout and creates a presenter. The static initdata builds the request URL and asks that
 * presenter for the list, and the presenter answers through the IApprovalMainView methods, which
 * toggle the progress HUD and fill the list. The activity, presenter and user sit in static fields
 * so initdata can run without an instance, so a constructor call must come first, and each new
 * instance replaces them. Taps on the header row and on list rows all go through one shared
 * listener.
 */
package com.velmerex.sfnemm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.ApprovalMainAdpter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IApprovalMainView;
import com.velmerex.sfnemm.model.ApprovalMainEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.presenter.ApprovalMainPresenter;
import com.velmerex.sfnemm.ui.layout.ApprovalSecondActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalSecondYiShenActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class ApprovalFragment implements IApprovalMainView {
	private static boolean isNeedLoading = true;
	private ListView approvallt;					
	private ImageView nodata;						
	private LinearLayout llfApproval;
	private List<ApprovalMainEntity> mList;
	private ApprovalMainAdpter amadpter;
	static MainActivity mActivity;
	private KProgressHUD hud;
	static ApprovalMainPresenter mPresenter;
	static User user;
	View view;
	private LanguageEntity languageEntity;
	public ApprovalFragment(MainActivity context,View v, LanguageEntity languageEntity) {
		mActivity = context;
		view = v;
		this.languageEntity=languageEntity;
		approvallt = (ListView)v.findViewById(R.id.approvallt);
		nodata = (ImageView)v.findViewById(R.id.nodata);
		// The empty-state image starts visible and stays so until getApprovalMainList receives a
		// non-empty list.
		nodata.setVisibility(View.VISIBLE);
		llfApproval = (LinearLayout)v.findViewById(R.id.llfApproval);
		llfApproval.setOnClickListener(listener);
		isNeedLoading = true;
		user = CommCls.getUser(mActivity, "UserInfo");
		mPresenter = new ApprovalMainPresenter(this);
		mList = new ArrayList<ApprovalMainEntity>();
		amadpter = new ApprovalMainAdpter(mActivity, mList,listener);
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The header row has its own id, and every other click is treated as a row from
			// ApprovalMainAdpter whose tag carries that row's entity.
			switch (v.getId()) {
			case R.id.llfApproval:
				try{
					Intent intent = new Intent(mActivity,ApprovalSecondYiShenActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
				} catch (Exception e) {
					NLogger.e("点击查看已审异常:"+e.getMessage());
				}
				break;
			default:
				try{
					// A clicked view without a ListItemView tag throws here, and the exception is
					// only logged, so no screen opens.
					ApprovalMainAdpter.ListItemView liv = (ApprovalMainAdpter.ListItemView)v.getTag();
					int posi = liv.posi;
					ApprovalMainEntity approvalEntity = liv.ae;
					Bundle b = new Bundle();
					b.putSerializable("ApprovalMainEntity", approvalEntity);
					Intent intent = new Intent(mActivity,ApprovalSecondActivity.class);
					intent.putExtras(b);
					// Request code 99 marks this launch when the detail screen's result comes back
					// to mActivity.
					mActivity.startActivityForResult(intent,99);
					mActivity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
				} catch (Exception e) {
					NLogger.e("点击审批异常:"+e.getMessage());
				}
				// Clears the tab-1 message whenever the list is empty at click time.
				if (mList==null||mList.size()==0) {
					mActivity.mTabLayout_2.hideMsg(1);
				}
				break;
			}
		}
	};

	@Override
	public void getApprovalMainList(List<ApprovalMainEntity> lt) {
		try{
			// Example: a list of 3 entries shows the ListView, hides the placeholder and puts a
			// dot on tab 1, while null or an empty list takes the else branch and clears that
			// tab's message.
			if(lt != null && lt.size() != 0 ){
				nodata.setVisibility(View.GONE);
				approvallt.setVisibility(View.VISIBLE);
				mList = lt;
				// A fresh adapter is built for each result rather than updating the old one, so
				// mList and the adapter always share the same list.
				amadpter = new ApprovalMainAdpter(mActivity, mList,listener);
				approvallt.setAdapter(amadpter);
				mActivity.mTabLayout_2.showDot(1);
			}else{
				nodata.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the list's space in the layout while the
				// placeholder shows.
				approvallt.setVisibility(View.INVISIBLE);
				mList = new ArrayList<ApprovalMainEntity>();
				// The empty adapter gets no click listener because it has no rows to tap.
				amadpter = new ApprovalMainAdpter(mActivity, mList,null);
				approvallt.setAdapter(amadpter);			
				mActivity.mTabLayout_2.hideMsg(1);
			}
		} catch (Exception e) {
			NLogger.e("获取审批条数异常:"+e.getMessage());
		}
	}
	@Override
	public void showLoading() {
		try{
			// A new HUD is made only when none is showing, so repeated calls during one load show
			// a single spinner.
			if(hud==null||!hud.isShowing()){
				hud = KProgressHUD.create(mActivity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
				hud.show();
			}
		} catch (Exception e) {
			NLogger.e("加载等待条遇到异常"+e.getMessage());
		}	
	}

	@Override
	public void hideLoading() {
		try{
			if (hud != null && hud.isShowing())  hud.dismiss();
		} catch (Exception e) {
			NLogger.e("进度条异常:"+e.getMessage());
		}	
	}
	public static void initdata(boolean isNeedL){
		// Parameters are appended to the base approval URL with AsyncUtils.setParam. perPage is
		// fixed at 999 and pageNum at 1, so only one page is ever requested.
		String url = UrlUtil.getHttpurl(mActivity, UrlUtil.GET_Approve_URL)+
				AsyncUtils.setParam("fUsrID", user.getUserid())+
				AsyncUtils.setParam("perPage", "999")+
				AsyncUtils.setParam("pageNum", "1");
		mPresenter.getApprovalMainList(mActivity, url, isNeedL);
		isNeedLoading = false;
	}


}
