/*
 * Shows the list of GroupEntity names in a popup half the screen wide, and highlights the row
 * whose position equals groupCode. The constructor inflates the layout and fills the inner
 * adapter. It sizes the list to at most six 44dp rows and passes item clicks to the caller's
 * listener. showPopupWindow opens the popup, or closes it if it is already showing. The overridden
 * dismiss resets the two caller-supplied indicator images, so every close path, including the
 * touch handler, leaves them in the closed state.
 */
package com.velmerex.sfnemm.ui.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.base.BaseViewHolder;
import com.velmerex.sfnemm.model.GroupEntity;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.BitmapDrawableUtil;

import java.util.List;

@SuppressWarnings("deprecation")
public class SelectGroupingPopupWindow extends PopupWindow {

	private ListView lvfPopupItem;
	private View mMenuView;
	private Activity mActivity;
	/**
	 * imgfBg1 is shown while the popup is open and hidden on dismiss; imgfBg2 switches between the
	 * up and down arrow images.
	 */
	private ImageView imgfBg1,imgfBg2;
	private MyAdapter myAdapter;
	private int dialogWidth = 0;
	
	@SuppressWarnings("unchecked")
	public SelectGroupingPopupWindow(Activity activityContext, List<GroupEntity> sList,
			  int groupCode, AdapterView.OnItemClickListener itenListener, ImageView imgf1,ImageView imgf2) {
	super();
	mActivity = activityContext;
	imgfBg1 = imgf1; 
	imgfBg2 = imgf2;
	// App.dm is normally filled in App.onCreate; filling it here keeps the width calculation below
	// from failing if it is still null.
	if (App.dm == null) {
		App.dm = activityContext.getResources().getDisplayMetrics();
	}
	// Example: on a 1080px-wide screen at density 3 this gives 540 - 30 = 510px.
	dialogWidth = App.dm.widthPixels / 2
			- BitmapDrawableUtil.dip2px(activityContext, 10);
	// 绑定布局
	LayoutInflater inflater = (LayoutInflater) activityContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	mMenuView = inflater
			.inflate(R.layout.view_complaint_popup, null);
	
	lvfPopupItem = (ListView)mMenuView.findViewById(R.id.lvfChidlItem);
	
	myAdapter = new MyAdapter(activityContext,groupCode);
	lvfPopupItem.setAdapter(myAdapter);
	myAdapter.appendData(sList, true);
	
	lvfPopupItem.setOnItemClickListener(itenListener);
		  
	ViewGroup.LayoutParams  params = lvfPopupItem.getLayoutParams();
	params.width = dialogWidth;
	// With fewer than six items each row gets 44dp, so 3 items at density 3 give 132 * 3 = 396px.
	// Six or more items are capped at 264dp and the rest scroll.
	if(myAdapter.getCount()<6){
		params.height = BitmapDrawableUtil.dip2px(activityContext, 44) * sList.size();
		lvfPopupItem.setLayoutParams(params);
	}else{
		params.height = BitmapDrawableUtil.dip2px(activityContext, 44*6);
		lvfPopupItem.setLayoutParams(params);
	}

	// 设置弹出窗体的View
	this.setContentView(mMenuView);
	// 设置弹出窗体可点击
	this.setFocusable(true);
	
	// 背景为白色
	ColorDrawable dw = new ColorDrawable(
			App.res.getColor(R.color.white));
	this.setBackgroundDrawable(dw);
	// The window wraps its content, so its size follows the fixed layout params set on the list
	// above.
	this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); 
	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	
	// 手指抬起即关闭弹窗
	mMenuView.setOnTouchListener(new View.OnTouchListener() {

		// Any finger lift on the content view closes the popup, and returning true marks every
		// touch on that view as consumed.
		public boolean onTouch(View v, MotionEvent event) {
			int height = mMenuView.findViewById(R.id.lvfChidlItem)
					.getTop();
			int y = (int) event.getY();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				dismiss();
			}
			return true;
		}
	});
}

	public void showPopupWindow(final View parent, final Context context, int leftOrright){
		
		if(!isShowing()){
			
			// A value of 0 places the popup 10dp right of the anchor; any other value shifts it by
			// half the screen width, which matches the popup's half-width size.
			if(leftOrright==0){
				this.showAsDropDown(parent, BitmapDrawableUtil.dip2px(context, 10),0);
			}else{
				this.showAsDropDown(parent,App.dm.widthPixels / 2,0);
			}
			
			setAnimationStyle(android.R.style.Animation_Dialog);
			
			imgfBg1.setVisibility(View.VISIBLE);
			imgfBg2.setImageResource(R.mipmap.point_up2);

		}else{
			// Calling this while the popup is showing closes it, so one trigger both opens and
			// closes it.
			dismiss();
		}
	}

    
	@Override
	public void dismiss() {
		super.dismiss();
		imgfBg1.setVisibility(View.GONE);
		imgfBg2.setImageResource(R.mipmap.point_down2);
	}

/**
 * ItemCode is compared with the row position, so groupCode must be a zero-based index into the
 * list for the intended row to be highlighted.
 */
class MyAdapter extends BaseAdapter<GroupEntity>{
	
	int ItemCode;
	public MyAdapter(Context context,int itemCode) {
		super(context);
		ItemCode = itemCode;
	}

	@Override
		public View getMyView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled through convertView, and the color is set in both branches so
				// a reused row does not keep an earlier highlight.
				convertView = inflater.inflate(R.layout.view_popup_item, parent, false);
			}
			GroupEntity item = myList.get(position);
			TextView tvfItemN=BaseViewHolder.get(convertView, R.id.tvfItemN);
			tvfItemN.setText(item.getfGroupName());
			if(position == ItemCode){
				tvfItemN.setTextColor(App.res.getColor(R.color.group_setcolor));
			}else{
				tvfItemN.setTextColor(App.res.getColor(R.color.textcolor));
			}
			return convertView;
		}
	}
}
