/*
 * Binds a list of AbnormalDetailEntity rows into a reused item layout that shows goods code, name,
 * size, unit, principal and phone, each beside a label. The labels come from the shared titleBar
 * entity set through setTitleType, with App.getLanguageEntity() text as the fallback, so
 * setTitleType must be called before any row is drawn. Tapping a row's call area looks up that
 * row's phone number again from myList at click time. It then opens the phone dialer with that
 * number, or shows a short toast when the number is empty.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.AbnormalDetailEntity;
import com.velmerex.sfnemm.until.App;

public class AbnormalDetailAdapter extends BaseAdapter<AbnormalDetailEntity> {

	/**
	 * Label source for every row, not a data row; each field read from it must be non-null, since
	 * the code calls equals on it directly.
	 */
	public AbnormalDetailEntity titleBar;

	public AbnormalDetailAdapter(Context context) {
		super(context);
	}

	/**
	 * Replaces the label source; rows already on screen keep their old labels until they are bound
	 * again.
	 */
	public void setTitleType(AbnormalDetailEntity adEntity) {
		this.titleBar = adEntity;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		final AbnormalDetailEntity adEntity = this.myList.get(position);
		// A recycled row brings back its ViewHolder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_abnormal_detail_listitem, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Labels for code, name, size and unit use titleBar's value when it is non-empty and
		// otherwise the language default, then add a colon; for example an empty getFgoodscode()
		// gives the language goodcode text followed by ':'.
		vh.tvFgoodscodeT.setText((titleBar.getFgoodscode().equals("") ? App.getLanguageEntity().getGoodcode() : titleBar.getFgoodscode()) + ":");
		vh.tvFgoodsNameT.setText((titleBar.getFgoodsname().equals("") ? App.getLanguageEntity().getGoodname() : titleBar.getFgoodsname()) + ":");
		vh.tvFsizeT.setText((titleBar.getfSize().equals("") ? App.getLanguageEntity().getGoodsize() : titleBar.getfSize()) + ":");
		vh.tvfFUnitT.setText((titleBar.getfUnit().equals("") ? App.getLanguageEntity().getGoodsunit() : titleBar.getfUnit()) + ":");
		// Principal and phone labels follow a stricter rule: titleBar's value is used only when it
		// is non-empty and differs from this row's own value. If titleBar's principal is 'Owner'
		// and the row's principal is also 'Owner', the label falls back to the language principal
		// text.
		vh.tvfFPrincipalT.setText((!titleBar.getfPrincipal().equals("") && !titleBar.getfPrincipal().equals(adEntity.getfPrincipal()) ? titleBar.getfPrincipal() : App.getLanguageEntity().getPrincipal()) + ":");
		vh.tvfPhoneTitle.setText((!titleBar.getfPhonenumber().equals("") && !titleBar.getfPhonenumber().equals(adEntity.getfPhonenumber()) ? titleBar.getfPhonenumber() : App.getLanguageEntity().getPhone()) + ":");

		vh.tvFgoodscode.setText(adEntity.getFgoodscode());
		vh.tvFgoodsName.setText(adEntity.getFgoodsname());
		vh.tvFsize.setText(adEntity.getfSize());
		vh.tvfFUnit.setText(adEntity.getfUnit());
		vh.tvFPrincipal.setText(adEntity.getfPrincipal());
		vh.tvPhone.setText(adEntity.getfPhonenumber());
		// The phone number is shown twice, once as data and once as the text of the call area.
		vh.tvfCall.setText(adEntity.getfPhonenumber());

		// The position is kept in the tag and the number is looked up at click time, so a tap
		// reads whatever myList holds then; the bounds check skips taps whose position is no
		// longer inside the list.
		vh.llfCall.setTag(position);
		vh.llfCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if (pos >= 0 && pos < myList.size()) {
					String phoneNumber = myList.get(pos).getfPhonenumber();
					if (phoneNumber.equals("")) {
						Toast.makeText(context, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
					} else {
						// ACTION_DIAL only opens the dialer with the number filled in and leaves
						// placing the call to the user, so no call permission is needed.
						Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
						context.startActivity(dialIntent);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the looked-up views of one inflated row; the first six TextViews are labels and the
	 * next seven show the row's data.
	 */
	class ViewHolder {

		TextView tvFgoodscodeT, tvFgoodsNameT, tvFsizeT, tvfFUnitT, tvfFPrincipalT, tvfPhoneTitle, tvFgoodscode, tvFgoodsName, tvFsize, tvfFUnit, tvFPrincipal, tvPhone, tvfCall;
		LinearLayout llfCall;

		public ViewHolder(View view) {
			tvFgoodscodeT = (TextView) view.findViewById(R.id.tvfFgoodscodeT);
			tvFgoodsNameT = (TextView) view.findViewById(R.id.tvfFgoodsNameT);
			tvFsizeT = (TextView) view.findViewById(R.id.tvfFSizeT);
			tvfFUnitT = (TextView) view.findViewById(R.id.tvfFUnitT);
			tvfFPrincipalT = (TextView) view.findViewById(R.id.tvfFPrincipalT);
			tvfPhoneTitle = (TextView) view.findViewById(R.id.tvfPhoneTitle);

			tvFgoodscode = (TextView) view.findViewById(R.id.tvfFgoodscode);
			tvFgoodsName = (TextView) view.findViewById(R.id.tvfFgoodsName);
			tvFsize = (TextView) view.findViewById(R.id.tvfFSize);
			tvfFUnit = (TextView) view.findViewById(R.id.tvfFUnit);
			tvFPrincipal = (TextView) view.findViewById(R.id.tvfFPrincipal);
			tvPhone = (TextView) view.findViewById(R.id.tvfPhone);
			tvfCall = (TextView) view.findViewById(R.id.tvfCall);
			llfCall = (LinearLayout) view.findViewById(R.id.llfCall);
		}
	}	
}
