/*
 * Shows a ranking-list row per RankingListEntity and opens RankingListDetailActivity for the
 * tapped entry. The whole entity is passed as the BANGDANDETAIL extra. Row views are cached in a
 * ViewHold stored as the row tag.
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
import com.velmerex.sfnemm.model.RankingListEntity;
import com.velmerex.sfnemm.ui.layout.RankingListDetailActivity;

/**
 *  排行榜适配器
 */

public class BangDanAdapter extends BaseAdapter<RankingListEntity>{

    public BangDanAdapter(Context context){
        super(context);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        RankingListEntity bdEntity = myList.get(position);
        ViewHold vh = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.view_bd_listitem, parent, false);
            vh = new ViewHold(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHold)convertView.getTag();
        }

        String tTitle = bdEntity.getfName();

        // A non-empty MK name is appended in parentheses, so name A with MK name B shows as A(B).
        // A null MK name would throw here.
        if(!bdEntity.getfMKName().equals("")){
            tTitle = tTitle + "(" + bdEntity.getfMKName() + ")";
        }

        vh.tvContent.setText(tTitle);

        // A new listener is set on every bind, so it captures this position's entity even when the
        // row is recycled. The context is cast to Activity to start the detail screen, so the
        // adapter must be built with an Activity.
        vh.rlfListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,RankingListDetailActivity.class);
                intent.putExtra("BANGDANDETAIL", bdEntity);
                ((Activity)context).startActivity(intent);
            }
        });

        // On the last row the regular divider is hidden and the end-of-list divider is shown.
        if (position == myList.size() -1){
            vh.imgfBootBar.setVisibility(View.GONE);
            vh.imgfBottemBarLast.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's text, its clickable container and the two alternative bottom dividers.
     */
    class ViewHold{
        TextView tvContent;
        RelativeLayout rlfListItem;
        ImageView imgfBootBar;
        ImageView imgfBottemBarLast;

        public ViewHold(View view){
            tvContent = (TextView) view.findViewById(R.id.tvfBdContent);
            rlfListItem = (RelativeLayout)view.findViewById(R.id.rlfListItem);
            imgfBootBar = (ImageView)view.findViewById(R.id.bottombar);
            imgfBottemBarLast = (ImageView)view.findViewById(R.id.bottombarLast);
        }
    }

}
