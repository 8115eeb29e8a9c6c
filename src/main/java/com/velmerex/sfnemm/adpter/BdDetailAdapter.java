/*
 * Binds ranking detail rows, switching each row between two layouts held in the same item view.
 * Ranks 1 to 3 use a large layout with a medal image, and all other ranks use a plain layout that
 * shows the rank number. Department and money appear in both layouts. The last row swaps its
 * divider for the end-of-list one.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.RankingListDetailEntity;

/**
 *  排行榜详情界面适配器   bangdan list item adapter
 */

public class BdDetailAdapter extends BaseAdapter<RankingListDetailEntity> {

    public BdDetailAdapter(Context context){
        super(context);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        RankingListDetailEntity bdEntity = myList.get(position);

        int ranking = bdEntity.getRanking();

        ViewHold vh = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.view_bddetail_listitem, parent, false);
            vh = new ViewHold(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHold)convertView.getTag();
        }

        // Ranks 1, 2 and 3 take the big layout. Zero, negatives and anything above 3 fall to the
        // plain layout, so rank 4 shows the text 4.
        if(ranking > 0 && ranking <= 3){
            //前三名突出显示
            vh.rlfListitem.setVisibility(View.GONE);
            // Each branch sets the visibility of both layouts, so a recycled row that last showed
            // the other kind is switched correctly.
            vh.rlfListitemBig.setVisibility(View.VISIBLE);
            // Exactly one of these three checks matches, because ranking is already limited to
            // 1..3 here.
            if (ranking == 1){
                vh.imgfRangking.setImageResource(R.mipmap.gold);
            }
            if (ranking == 2){
                vh.imgfRangking.setImageResource(R.mipmap.silver);
            }
            if (ranking ==3){
                vh.imgfRangking.setImageResource(R.mipmap.copper);
            }
            vh.tvfBdDepartmentBig.setText(bdEntity.getDepartment());
            // Money is turned into text by string concatenation, so it appears in Java's default
            // string form for its type.
            vh.tvfMoneyBig.setText(bdEntity.getMoney()+"");

        }else{
            //非突出显示布局
            vh.rlfListitemBig.setVisibility(View.GONE);
            vh.rlfListitem.setVisibility(View.VISIBLE);

            vh.tvfRanking.setText(bdEntity.getRanking()+"");
            vh.tvfBdDepartment.setText(bdEntity.getDepartment());
            vh.tvfMoney.setText(bdEntity.getMoney()+"");
        }

        if (position == myList.size() -1){
            vh.imgfBootBar.setVisibility(View.GONE);
            vh.imgfBottemBarLast.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the views of both layouts. The fields ending in Big belong to the highlighted
     * top-three layout.
     */
    class ViewHold{

        TextView tvfBdDepartmentBig;
        TextView tvfBdDepartment;
        TextView tvfRanking;
        ImageView imgfRangking;
        TextView tvfMoneyBig;
        TextView tvfMoney;
        RelativeLayout rlfListitem;
        RelativeLayout rlfListitemBig;
        ImageView imgfBootBar;
        ImageView imgfBottemBarLast;

        public ViewHold(View view){
            tvfBdDepartmentBig = (TextView) view.findViewById(R.id.tvfBdDepartmentBig);
            tvfBdDepartment = (TextView) view.findViewById(R.id.tvfBdDepartment);
            tvfRanking = (TextView) view.findViewById(R.id.tvfRangking);
            imgfRangking = (ImageView) view.findViewById(R.id.imgfMc);
            tvfMoneyBig = (TextView) view.findViewById(R.id.tvfBdMoneyBig);
            tvfMoney = (TextView) view.findViewById(R.id.tvfBdMoney);
            rlfListitem = (RelativeLayout)view.findViewById(R.id.rlfListItem);
            rlfListitemBig = (RelativeLayout)view.findViewById(R.id.rlfListItemBig);
            imgfBootBar = (ImageView)view.findViewById(R.id.bottombar);
            imgfBottemBarLast = (ImageView)view.findViewById(R.id.bottombarLast);

        }
    }
}
