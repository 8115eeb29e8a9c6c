/*
 * Builds a small filter popup that offers two choices, "全部" and "审批日期", anchored below a view and
 * hosted by ApprovalSecondYiShenActivity. The constructor inflates the layout, colors the
 * currently selected option red and registers a dismiss listener that calls back into the
 * activity. The row click handlers exist only after showTextView has been called. Each handler
 * closes the popup and switches the caller's label, search box and date selector between free-text
 * search and date selection. These are the same two states that loadDefult sets from a type code.
 */
package com.velmerex.sfnemm.ui.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.layout.ApprovalSecondYiShenActivity;
import com.velmerex.sfnemm.until.CommUtil;

/**
 * 点击事件PopupWindow
 */
public class SelectPopupWindow extends PopupWindow {
	private View conentView;

	TextView tvall,txtdate;

	LinearLayout llfAll, llfApproveDate;

	Context mContext;
	RelativeLayout mSearchtoolbar;
	ApprovalSecondYiShenActivity mActivity;
	/**
	 * Held in a static field, so every instance shares the last window passed in.
	 */
	static Window win;

	@SuppressLint("InflateParams") 
	public SelectPopupWindow(final Activity context,String selectText,Window window,boolean isNeedShow,RelativeLayout searchtoolbar) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mContext = context;
		// The cast throws ClassCastException unless the host is an ApprovalSecondYiShenActivity.
		mActivity = (ApprovalSecondYiShenActivity)context;
		win=window;
		mSearchtoolbar=searchtoolbar;
		conentView = inflater.inflate(R.layout.select_yishen_popupwindow, null);
		llfAll = (LinearLayout) conentView.findViewById(R.id.popll0);
		llfApproveDate = (LinearLayout) conentView.findViewById(R.id.popll1);
		
		tvall = (TextView)conentView.findViewById(R.id.tvall);
		txtdate = (TextView) conentView.findViewById(R.id.txtdate);
		
		llfAll.setBackgroundColor(Color.rgb(255, 255, 255));
		llfApproveDate.setBackgroundColor(Color.rgb(255, 255, 255));

		// selectText must equal one of the two labels exactly; any other text leaves both options
		// in their layout color.
		if(selectText.equals("审批日期")){
			txtdate.setTextColor(Color.rgb(211, 35, 35));
		}else if(selectText.equals("全部")){
			tvall.setTextColor(Color.rgb(211, 35, 35));
		}

		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(conentView);
		// The width is fixed at 86dp and the height follows the content.
		this.setWidth(CommUtil.dip2px(mContext, 86));
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		// A fully transparent background, so only the white rows set above are visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// This listener runs on every close, whether it comes from a row click or the toggle in
		// showPopupWindow.
		this.setOnDismissListener(new poponDismissListener());
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Toggles the popup: the first call shows it under the anchor with no offset, and the next
		// call closes it.
		if (!this.isShowing()) {

			this.showAsDropDown(parent, 0, 0);

		} else {
			this.dismiss();
		}
	}
	
	/**
	 * 背景透明度调整（当前不做处理）
	 */
	public static void backgroundAlpha(float bgAlpha) {
	}
/**
 * 按类型设置筛选文字及搜索框状态
 */
	public void loadDefult(TextView tv,EditText search_box,RelativeLayout dateSelect,int type){
		// Type 0 enables free-text search and hides the date selector; type 1 disables and clears
		// the search box and shows the date selector; other values change nothing.
		switch (type) {
		case 0:
			tv.setText("全部");
			search_box.setEnabled(true);
			search_box.setHint("请输入送审人或单号");
			dateSelect.setVisibility(View.GONE);
			search_box.setText("");
			break;
		case 1:
			tv.setText("审批日期");
			search_box.setEnabled(false);
			search_box.setHint("");
			dateSelect.setVisibility(View.VISIBLE);
			search_box.setText("");
			break;
		default:
			break;
		}
	}
	/***
	 * 给出pop的item监听事件，把选择内容replace到TextView中
	 */
	@SuppressLint("InflateParams") 
	public String showTextView(final TextView tv,final EditText search_box,final RelativeLayout dateSelect) {
		
		llfAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing first also fires poponDismissListener before the label and search box
				// are updated.
				SelectPopupWindow.this.dismiss();
				backgroundAlpha(1f);
				tv.setText("全部");
				search_box.setEnabled(true);
				search_box.setHint("请输入送审人或单号");
				dateSelect.setVisibility(View.GONE);
				search_box.setText("");
				mActivity.guideDiss();
			}

		});
		llfApproveDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SelectPopupWindow.this.dismiss();
				backgroundAlpha(1f);
				tv.setText("审批日期");
				search_box.setEnabled(false);
				search_box.setHint("");
				dateSelect.setVisibility(View.VISIBLE);
				search_box.setText("");
				mActivity.guideDiss();
			}
		});
		// This returns the label as it stands when the listeners are attached, not a later
		// selection, because clicks happen after this method returns.
		return tv.getText().toString();
	}
	/**
	 * pop窗口关闭事件
	 * 
	 */
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			// On every close, the activity's date box drawable is set back with code 1 and
			// guideDiss is called.
			backgroundAlpha(1f);
			mActivity.changeDateboxDrawable(1);
			mActivity.guideDiss();
		}

	}
}
