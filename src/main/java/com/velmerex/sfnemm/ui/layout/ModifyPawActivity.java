/*
 * Screen where the stored user changes their password. One TextWatcher copies the trimmed text of
 * the old, new and confirm fields into oldPWD, newPWD and newPWDA on every edit. The save button
 * checks those copies in a fixed order. When all checks pass, it hands the user id, old password
 * and new password to ModifyPawPresenter, whose server answer comes back through modifyPaw.
 * Leaving through the action bar's left icon or the back key asks for confirmation once both the
 * old and new fields hold text.
 */
package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IModifyPawView;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.presenter.ModifyPawPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.ui.view.dialog.AlertDialog;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

import java.util.HashMap;

import org.json.JSONException;

import qiu.niorgai.StatusBarCompat;

/*
 * 修改密码
 */
public class ModifyPawActivity extends BaseActivity<IModifyPawView, ModifyPawPresenter> implements IModifyPawView {

	/**
	 * Filled by ButterKnife.bind in onCreate and cleared in onDestroy. These fields are
	 * package-private so the binder in this package can assign them.
	 */
	@Bind(R.id.actionBar) ActionBarView abv;

	@Bind(R.id.etfOldPaw) EditText etfOldPaw;
	@Bind(R.id.etfNewPaw) EditText etfNewPaw;
	@Bind(R.id.etfVerifyNewPaw) EditText etfVerifyNewPaw;
	@Bind(R.id.save_btn) Button btnfSave;

	/**
	 * Replaced by a new HUD each time showLoading finds none showing.
	 */
	private KProgressHUD hud;

	private Activity mActivity;
	private ModifyPawPresenter mpPresenter;
	/**
	 * Trimmed copies of the three inputs, written only by textWatcher. They are null until the
	 * first edit, and TextUtils.isEmpty treats null as empty.
	 */
	String oldPWD, newPWD, newPWDA;
	User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_moditypaw);
		mActivity = this;
		// Must run before abv and the EditTexts are used below, since they stay null until bound.
		ButterKnife.bind(this);
		abv.setATitle(languageEntity.getChange_password());
		abv.initActionBar(-1,-1,listener);
		StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));

		user = CommCls.getUser(mActivity, "UserInfo");
		initViewAndData();
	}

	private void initViewAndData(){
		etfOldPaw.setHint(languageEntity.getTip_input_old_password());
		etfNewPaw.setHint(languageEntity.getTip_input_new_password());
		etfVerifyNewPaw.setHint(languageEntity.getTip_input_comfir_password());

		etfOldPaw.addTextChangedListener(textWatcher);
		etfNewPaw.addTextChangedListener(textWatcher);
		etfVerifyNewPaw.addTextChangedListener(textWatcher);
		btnfSave.setOnClickListener(listener);
	}

	@Override
	public ModifyPawPresenter initPresenter() {
		// Kept in a field so the save branch of the click listener can call modifyPaw on it
		// directly.
		mpPresenter = new ModifyPawPresenter(this);
		return mpPresenter;
	}

	/**
	 * 显示加载进度
	 */
	@Override
	public void showLoading() {
		try{
			// A new HUD is built only when none is showing, so repeated calls do not stack
			// overlays.
			if (hud == null || !hud.isShowing()) {
				hud = KProgressHUD.create(mActivity)
						.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
						.setCancellable(true);
				hud.show();
			}
		}catch (Exception e){
			NLogger.e("加载等待条遇到异常"+e.getMessage());
		}
	}

	/**
	 * 隐藏加载进度
	 */
	@Override
	public void hideLoading() {
		try{
			// Errors here are logged rather than thrown, as in showLoading.
			if(hud != null && hud.isShowing()) hud.dismiss();
		}catch(Exception e){
			NLogger.e("进度条异常:"+e.getMessage());
		}
	}

	@Override
	public void modifyPaw(String obj) {
		try{
			// obj is the raw server reply. A null parse result shows nothing and leaves the screen
			// open. Success shows a toast and closes the screen, and failure shows the server's
			// msg.
			ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(obj);
			if(re != null){
				if(re.getSuccess()){
					Toast.show(mActivity,languageEntity.getTip_passwrod_change_success(), 0);
					finish();
				}else {
					Toast.show(mActivity, re.msg, 0);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
			Toast.show(mActivity, e.getMessage(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// cancelAll cancels every pending OkGo request, not only the one sent from this screen.
		OkGo.getInstance().cancelAll();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.ivfLeft:
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Asks only when both old and new hold text. With old "abc" and new empty, the
					// screen closes at once, whatever the confirm field holds.
					if(!TextUtils.isEmpty(oldPWD) && !TextUtils.isEmpty(newPWD)){
						new AlertDialog(mActivity).builder()
								.setMsg(languageEntity.getTip_abandon_editing())
								.setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mActivity.finish();
									}
								}).setNegativeButton(languageEntity.getCancel(),  new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
								.show();
					}else{
						mActivity.finish();
					}
					break;
				case R.id.save_btn:
					// 隐藏键盘
					InputMethodManager imms = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imms.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The checks stop at the first failure, so only one toast appears. For
					// example, a new password "ab12c" of 5 characters fails the length check
					// before isPwd is tried. A new password equal to the old one is reported
					// before an empty confirm field.
					if(TextUtils.isEmpty(oldPWD)){
						Toast.show(mActivity,languageEntity.getTip_old_password_empty(), 0);
					}else if(TextUtils.isEmpty(newPWD)){
						Toast.show(mActivity,languageEntity.getTip_new_password_empty(), 0);
					}else if(newPWD.length() < 6){
						Toast.show(mActivity,languageEntity.getTip_new_password_minlegth(), 0);
					}else if(!CommUtil.isPwd(newPWD)){
						Toast.show(mActivity, languageEntity.getTip_passwrod_rule_error(), 0);
					}else if(oldPWD.equals(newPWD)){
						Toast.show(mActivity, languageEntity.getTip_oldAndNew_same(), 0);
					}else if(TextUtils.isEmpty(newPWDA)){
						Toast.show(mActivity, languageEntity.getTip_comfir_password_empty(), 0);
					}else if(!newPWD.equals(newPWDA)){
						Toast.show(mActivity, languageEntity.getTip_comfir_inconsistent(), 0);
					}else { // 修改密码
						CommCls.getServerAddress(mActivity, "SERVERADDRESS", "SERVERADDRESS", "");
						// Reads the stored "UserInfo" again. If it is null, nothing is sent and no
						// message is shown.
						User user = CommCls.getUser(mActivity, "UserInfo");
						if(user != null){
							String fusrId = user.getUserid().toString();
							// Keys 0, 1 and 2 carry the user id, the old password and the new
							// password, in that order.
							HashMap<Integer, String> cdMap = new HashMap<>();
							cdMap.put(0, fusrId);
							cdMap.put(1,oldPWD);
							cdMap.put(2,newPWD);
							String sUrl = UrlUtil.getHttpurl(mActivity,UrlUtil.ModifyPaw_URL);
							mpPresenter.modifyPaw(mActivity,sUrl,cdMap);
						}
					}
					break;
				default:
					break;
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable s) {
			// 记录输入框当前内容
			oldPWD=etfOldPaw.getText().toString().trim();
			newPWD=etfNewPaw.getText().toString().trim();
			newPWDA=etfVerifyNewPaw.getText().toString().trim();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled here. The dialog or finish runs
		// before false is returned. Other keys and auto-repeats go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(!TextUtils.isEmpty(oldPWD) && !TextUtils.isEmpty(newPWD)){
				new AlertDialog(mActivity).builder()
						.setMsg(languageEntity.getTip_abandon_editing())
						.setPositiveButton(languageEntity.getConfirm(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mActivity.finish();
							}
						}).setNegativeButton(languageEntity.getCancel(),  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
						.show();
			}else{
				mActivity.finish();
			}
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
