/*
 * Shows one row per AbnormalEntity with its name and a count badge, and opens
 * AbnormalDetailActivity with the tapped entity under the extra key ABNORMALITEM. The badge
 * artwork is picked from the size of the count. On the last row, a separate final-row bar replaces
 * the normal bottom bar.
 */
package com.velmerex.sfnemm.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.AbnormalEntity;
import com.velmerex.sfnemm.ui.layout.AbnormalDetailActivity;

public class AbnormalListAdapter extends BaseAdapter<AbnormalEntity> {
	boolean isReaded = false;

	public AbnormalListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		final AbnormalEntity abEntity = this.myList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_abnormal_listitem, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tvTitle.setText(abEntity.getfName());
		// getfQuery() must hold a decimal integer, since parseInt throws on anything else. The
		// count picks the badge: 7 uses shul1, 42 uses shul10, 350 uses shul100, and 1200 shows
		// '...' on shul100. Zero or less clears the text and the text view's own background,
		// leaving imfCountBg as it was.
		int query = Integer.parseInt(abEntity.getfQuery());
		if (query <= 0) {
			vh.tvfNum.setText("");
			vh.tvfNum.setBackground(null);
		} else if (query < 10) {
			vh.tvfNum.setText(abEntity.getfQuery());
			vh.imfCountBg.setBackgroundResource(R.mipmap.shul1);
		} else if (query < 100) {
			vh.tvfNum.setText(abEntity.getfQuery());
			vh.imfCountBg.setBackgroundResource(R.mipmap.shul10);
		} else if (query < 1000) {
			vh.tvfNum.setText(abEntity.getfQuery());
			vh.imfCountBg.setBackgroundResource(R.mipmap.shul100);
		} else if (query >= 1000) {
			vh.tvfNum.setText("...");
			vh.imfCountBg.setBackgroundResource(R.mipmap.shul100);
		}
		// Only the last position hides the normal bottom bar and shows bottombarLast.
		if (position == (this.myList.size() - 1)) {
			vh.imgfBootBar.setVisibility(View.GONE);
			vh.imgfBottemBarLast.setVisibility(View.VISIBLE);
		}
		vh.rlfListItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast that follows needs the adapter to have been built with an Activity
				// context; any other Context throws ClassCastException on tap.
				Intent intent = new Intent(context, AbnormalDetailActivity.class);
				// putExtra accepts the entity only because AbnormalEntity is Serializable or
				// Parcelable.
				intent.putExtra("ABNORMALITEM", abEntity);
				((Activity) context).startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {

		TextView tvTitle;
		TextView tvfNum;
		ImageView imfCountBg, imgfBootBar, imgfBottemBarLast;
		RelativeLayout rlfListItem;

		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tvfAbTitel);
			tvfNum = (TextView) view.findViewById(R.id.tvfCount);

			imfCountBg = (ImageView) view.findViewById(R.id.imfCountBg);
			imgfBootBar = (ImageView) view.findViewById(R.id.bottombar);
			imgfBottemBarLast = (ImageView) view.findViewById(R.id.bottombarLast);
			rlfListItem = (RelativeLayout) view.findViewById(R.id.rlfAbnormalList);
		}
	}
}
