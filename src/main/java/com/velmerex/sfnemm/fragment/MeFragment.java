/*
 * Fills the personal page of MainActivity and handles its menu rows. The constructor binds views
 * through ButterKnife, sets localized labels and the version text, and reads the stored user. It
 * then shows the cached profile when offline, or asks MeFragmentPresenter for the profile when
 * online. The presenter reports back through IMeFragmentView: setView redraws from the cached
 * PersonEntity, Logout clears the stored login state, and showLoading and hideLoading drive one
 * shared KProgressHUD. ButterKnife.bind has to run first in the constructor, because initView and
 * startLoadData write into the bound fields.
 */
package com.velmerex.sfnemm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jesse.nativelogger.NLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.interfaces.IMeFragmentView;
import com.velmerex.sfnemm.model.PersonEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.presenter.MeFragmentPresenter;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.layout.AboutappActivity;
import com.velmerex.sfnemm.ui.layout.ChangeLanguagsActivity;
import com.velmerex.sfnemm.ui.layout.HintSetActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.layout.ModifyPawActivity;
import com.velmerex.sfnemm.ui.layout.PersonalActivity;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.NetUtils;
import com.velmerex.sfnemm.until.UrlUtil;
import com.velmerex.sfnemm.view.CircleImageView;

public class MeFragment implements IMeFragmentView{
	/**
	 * Guards onResureEvent, which redraws the profile only while this is false, and the
	 * constructor sets it to true.
	 */
	public boolean isFirst = true;
	@Bind(R.id.rlfToPersonView) 	RelativeLayout rlfToPersonView;
	@Bind(R.id.rlfToModifyPawView) 	RelativeLayout getRlfToPersonView;
	@Bind(R.id.rlfLogout) 			RelativeLayout rlfLogout;
	@Bind(R.id.rlfToSetHintMsg) 	RelativeLayout rlfToSetHintMsg;
	@Bind(R.id.rlfToAboutApp) 		RelativeLayout rlfToAboutApp;
	@Bind(R.id.rlfChangeLanguage) 		RelativeLayout rlfChangeLanguage;
	@Bind(R.id.imgfPHead) 			CircleImageView imfPHead;
	@Bind(R.id.tvfPName) 			TextView tvfPName;
	@Bind(R.id.tvfPAddress) 		TextView tvfAddress;
	@Bind(R.id.imageV) 				ImageView imageV;
	@Bind(R.id.tvfPPost) 			TextView tvfPPost;
	@Bind(R.id.tvfPPhone) 			TextView tvfPPhone;
	@Bind(R.id.tvfVersion)			TextView tvfVersion;
	@Bind(R.id.tvf_secretary_settings)			TextView tvf_secretary_settings;
	@Bind(R.id.tvf_myinfo)			TextView tvf_myinfo;
	@Bind(R.id.tvfChange_language_title)			TextView tvfChange_language_title;
	@Bind(R.id.tvf_logout)			TextView tvf_logout;
	@Bind(R.id.tvfChangePassword)			TextView tvfChangePassword;
	@Bind(R.id.tvfAboutUs)			TextView tvfAboutUs;
	private MainActivity mainActivity ;
	private MeFragmentPresenter mfPresenter ;
	private User user ;
	private KProgressHUD hud;
	private LanguageEntity languageEntity;

	public MeFragment(MainActivity activity,View v){
		mainActivity= activity;
		// Must precede initView, which writes into the bound TextViews.
		ButterKnife.bind(MeFragment.this, v);
		initView();
		isFirst = true;
		// The version label becomes "EMM_V" followed by the version name, and when getVersionName
		// returns null the label keeps the text from the layout.
		if(CommUtil.getVersionName(mainActivity)!=null){
			tvfVersion.setText("EMM_V"+CommUtil.getVersionName(mainActivity));
		}
		user = CommCls.getUser(mainActivity, "UserInfo");
		mfPresenter = new MeFragmentPresenter(this);
        startLoadData();
	}

	private void initView() {
		// Labels come from the app-wide LanguageEntity, so the page shows whichever language was
		// current when it was built.
		languageEntity=App.getLanguageEntity();
		tvf_secretary_settings.setText(languageEntity.getSecretary_update_setting());
		tvf_myinfo.setText(languageEntity.getMyinfomation());
		tvfChangePassword.setText(languageEntity.getChange_password());
		tvfChange_language_title.setText(languageEntity.getLanguage_change());
		tvfAboutUs.setText(languageEntity.getAbout_us());
		tvf_logout.setText(languageEntity.getLogin_out());

	}


	private void startLoadData() {
		//判断网络连接
        if(!NetUtils.isNetworkConnected(mainActivity, false)){
        	setViewEvent();
        }else{
            // The id sent is userid when it is set, otherwise username, and with no stored user an
            // empty string is sent. Example: a user whose userid is null and whose username is set
            // sends the username.
            String fusrid = "";
            if(user != null) {
            	if(user.getUserid()==null){
            		fusrid = user.getUsername();
            	}else{
                    fusrid = user.getUserid();		
            	}
            }
            String sUrl = UrlUtil.getHttpurl(mainActivity, UrlUtil.GET_USERINFO);
			// The result comes back through the IMeFragmentView callbacks such as setView and the
			// loading methods.
			mfPresenter.getPersonalMsg(mainActivity, sUrl, fusrid);
        }	
	}
	@OnClick({R.id.rlfToPersonView,R.id.rlfToModifyPawView,R.id.rlfLogout,R.id.rlfToSetHintMsg,R.id.rlfToAboutApp,R.id.rlfChangeLanguage})
	public void MeOnClick(View vv){
		Intent intent;
		switch (vv.getId()) {
			case R.id.rlfToSetHintMsg:
				intent = new Intent(mainActivity,HintSetActivity.class);
				mainActivity.startActivity(intent);
				break;
			case R.id.rlfToPersonView:
				intent = new Intent(mainActivity,PersonalActivity.class);
				mainActivity.startActivity(intent);
				break;
			case R.id.rlfChangeLanguage:
				String language = SpUtil.getInstance(mainActivity).getString("language");
				Bundle b = new Bundle();
				b.putString("SELECTED_LANGUAGEBEAN_CODE", language);
				intent = new Intent(mainActivity, ChangeLanguagsActivity.class);
				intent.putExtras(b);
				mainActivity.startActivity(intent);
				break;
			case R.id.rlfToModifyPawView:
				intent = new Intent(mainActivity,ModifyPawActivity.class);
				mainActivity.startActivity(intent);
				break;
			case R.id.rlfToAboutApp:
				intent = new Intent(mainActivity,AboutappActivity.class);
				mainActivity.startActivity(intent);
				break;
			case R.id.rlfLogout:
				// Logout starts only from the dialog's confirm button, and cancel does nothing.
				// The case then runs on into default, which just breaks.
				new AlertDialog(mainActivity).builder().setMsg(languageEntity.getLogout_account_tip())
						.setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The presenter is asked to log out with null for both its second
								// and third arguments.
								mfPresenter.postToLogout(mainActivity, null, null);
							}
						}).setNegativeButton(languageEntity.getCancel(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();

			default:
				break;
		}
		
	}

	@Override
	public void Logout() {
		// Keeps the stored user but with isAuto set to "false", clears the cached profile,
		// finishes MainActivity through its static mainFinish and opens the login screen, and any
		// failure is only logged.
		try{
			User user = CommCls.getUser(mainActivity, "UserInfo");
			user.setIsAuto("false") ;
			CommCls.setUser(mainActivity, "UserInfo", user);
			CommCls.setPersonEntity(mainActivity, "savepersonentity", null);

			MainActivity.mainFinish();
			Intent intent = new Intent(mainActivity,BootLoginActivity.class);
			mainActivity.startActivity(intent);
		} catch (Exception e) {
			NLogger.e("登出异常:"+e.getMessage());
		}	
	}

	@Override
	public void showLoading() {
		try{
			// A new HUD is created only when none is showing, so overlapping loads share one
			// spinner.
			if(hud==null||!hud.isShowing()){
				hud = KProgressHUD.create(mainActivity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
				hud.show();
			}
		} catch (Exception e) {
			NLogger.e("加载等待条遇到异常"+e.getMessage());
		}		
	}
	@Override
	public void hideLoading() {
		try{
			if (hud != null && hud.isShowing()){
				// Dismissal runs 100 ms later on a Handler and reads the hud field at that time,
				// so it closes whichever HUD the field holds then.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						hud.dismiss();
					}
				}, 100);	
			} 
		} catch (Exception e) {
			NLogger.e("进度条异常:"+e.getMessage());
		}	
	}

	@Override
	public void setView() {
		setViewEvent();
	}
	//第一次不调，再次返回界面时调
	public void onResureEvent(){
		if(!isFirst){
			setViewEvent();
		}
	}

	/**
	 * If the cache holds no person entity, nothing is changed. A null phone or post is treated
	 * like an empty one.
	 */
	private void setViewEvent(){
		try{
			PersonEntity   pEntity =  CommCls.getPersonEntity(mainActivity, "savepersonentity");
			if(pEntity != null){
				tvfPName.setText(pEntity.getName());
				tvfAddress.setText(pEntity.getAddress());
				tvfPPhone.setText(pEntity.getPhone());
				// The icon is hidden when either the phone or the post is missing or an empty string.
				if(pEntity.getPhone()==null||pEntity.getPhone().equals("")||pEntity.getPost()==null||pEntity.getPost().equals("")){
					imageV.setVisibility(View.GONE);
				}else{
					imageV.setVisibility(View.VISIBLE);
				}
				tvfPPost.setText(pEntity.getPost());
				String headPath = pEntity.getHeadpicPath();
				// Glide shows the touxiang image while loading and on failure, caches on disk with
				// DiskCacheStrategy.ALL, and turns off the load animation.
				Glide.with(mainActivity)
						.load(headPath)
						.placeholder(R.mipmap.touxiang)
						.dontAnimate()
						.error(R.mipmap.touxiang)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(imfPHead);
			}
		}catch(Exception ee){   ee.printStackTrace();      }  
	}



}
