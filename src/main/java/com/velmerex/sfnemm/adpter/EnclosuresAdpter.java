/*
 * Lists attachment file names from AppFilesEntity items, extending the platform BaseAdapter
 * directly. Each row's container carries its ListItemView as a tag and sends clicks to the
 * caller's listener. That listener can read the attachment URL from the holder's path.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.AppFilesEntity;

import java.util.List;

public class EnclosuresAdpter extends BaseAdapter {
    public EnclosuresAdpter(Context context, List<AppFilesEntity> lt, View.OnClickListener listener) {
        this.mContext = context;
        this.mList = lt;
        this.listener = listener;
    }

    Context mContext;
    private List<AppFilesEntity> mList;
    View.OnClickListener listener;

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public AppFilesEntity getItem(int position) {
        // Returns null for a null or empty list instead of throwing. An out-of-range position on a
        // non-empty list still throws.
        return mList != null && mList.size() > 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * path is set on each bind so it matches the row's current item, which lets a click handler
     * take it from the tag.
     */
    public class ListItemView {     //自定义控件集合
        public TextView tvf_filename;
        public String path;
        public RelativeLayout rl2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_approval_enclosure, null);
            listItemView = new ListItemView();
            listItemView.tvf_filename = (TextView) convertView.findViewById(R.id.tvf_filename);
            listItemView.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
            listItemView.rl2.setOnClickListener(listener);
            listItemView.rl2.setTag(listItemView);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView)convertView.getTag();
        }
        // Failures while binding are printed, and the row is returned as far as it was filled.
        try {
            listItemView.tvf_filename.setText(mList.get(position).getAllfilename());
            listItemView.path = mList.get(position).getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
