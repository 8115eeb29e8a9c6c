/*
 * Shows a list of RoleEntity rows, each a title holding the role name plus a divider image, and
 * sends taps on a title to the listener given at construction. Each title carries its RoleEntity
 * as its tag, so that listener can tell which role was tapped.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.RoleEntity;

import java.util.ArrayList;

public class PostListAdapter extends BaseAdapter<RoleEntity> {
    private View.OnClickListener listener;

    public PostListAdapter(Context context, ArrayList<RoleEntity> myList, View.OnClickListener listener) {
        super(context);
        // The caller's list is kept by reference, so later changes made through appendData also
        // change the caller's list.
        this.myList = myList;
        this.listener = listener;
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        final RoleEntity roleEntity = myList.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_select_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvTitle.setText(roleEntity.getfRoleName());
        // Only the last row hides the divider image. The base getView always passes a null
        // convertView, so every row is freshly inflated and no hidden state carries over to other
        // rows.
        if (position == myList.size() - 1) vh.ivfGed.setVisibility(View.GONE);
        vh.tvTitle.setTag(roleEntity);
        vh.tvTitle.setOnClickListener(listener);
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView ivfGed;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tvfname);
            ivfGed = (ImageView) view.findViewById(R.id.ivfGed);
        }
    }
}
