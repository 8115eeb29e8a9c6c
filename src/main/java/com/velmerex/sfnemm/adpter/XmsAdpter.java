/*
 * Builds rows for XmsEntity items of two data types, "shenpi" and "yichang". Each row has a
 * colored tag label, a description and a count badge whose background image depends on how many
 * digits the count has. Taps on the right-hand image and on the rl2 area go to one shared
 * listener. Both views carry the row's ListItemView as their tag, and it also records the row's
 * entity, position and context, so the listener can tell which item was tapped. Any exception
 * while filling a row is printed, and the row is returned as far as it was filled.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.XmsEntity;

import java.util.List;

public class XmsAdpter extends BaseAdapter<XmsEntity> {

    Context mContext;
    View.OnClickListener listener;

    /**
     * Leaves the listener null and the list empty; data must arrive through appendData, and taps
     * on row views then reach no listener.
     */
    public XmsAdpter(Context context) {
        super(context);
        mContext = context;
    }

    public XmsAdpter(Context context, List<XmsEntity> lt, View.OnClickListener listener) {
        super(context);
        mContext = context;
        myList = lt;
        this.listener = listener;
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            // Inflated without a parent, and only when convertView is null, which with the base
            // getView is every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_xmsadpter, null);
            listItemView = new ListItemView();
            listItemView.daishenshuliang = (TextView) convertView.findViewById(R.id.daishenshuliang);//待审数量
            listItemView.daishenxinxi = (TextView) convertView.findViewById(R.id.daishenxinxi);//待审信息
            listItemView.img_right = (ImageView) convertView.findViewById(R.id.img_right);
            listItemView.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
            listItemView.bottombar = convertView.findViewById(R.id.bottombar);
            listItemView.img_count = (ImageView) convertView.findViewById(R.id.img_count);
            listItemView.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            // The listener and the tags are set only when a row is inflated. The fields ae and
            // posi are refreshed below on each call, so the tag always describes the current item.
            listItemView.img_right.setOnClickListener(listener);
            listItemView.rl2.setOnClickListener(listener);
            listItemView.img_right.setTag(listItemView);
            listItemView.rl2.setTag(listItemView);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.ae = myList.get(position);
        listItemView.posi = position;
        listItemView.context = mContext;

        try {
            // Stays empty for any data type other than the two handled. In that case none of the
            // count branches match, and the badge keeps what the layout gives it.
            String num = "";
            if (myList.get(position).getDataType().equals("shenpi")) {
                listItemView.daishenshuliang.setText("【审批】");
                listItemView.daishenshuliang.setTextColor(mContext.getResources().getColor(R.color.xmssp));
                listItemView.daishenxinxi.setText(myList.get(position).getfReceiptName());
               num = myList.get(position).getfNums();
            } else if (myList.get(position).getDataType().equals("yichang")) {
                listItemView.daishenshuliang.setText("【异动】");
                listItemView.daishenshuliang.setTextColor(mContext.getResources().getColor(R.color.xmsyc));
                listItemView.daishenxinxi.setText(myList.get(position).getfName_yc());
                num = myList.get(position).getfQuery_yc() ;
            }
            //显示数量
            if (num.length() == 1) {
                listItemView.img_count.setBackgroundResource(R.mipmap.shul1);
                listItemView.tv_count.setText(num);
            } else if (num.length() == 2) {
                listItemView.img_count.setBackgroundResource(R.mipmap.shul10);
                listItemView.tv_count.setText(num);
            } else if (num.length() == 3) {
                listItemView.img_count.setBackgroundResource(R.mipmap.shul100);
                listItemView.tv_count.setText(num);
            } else if (num.length() > 3) {
                listItemView.img_count.setBackgroundResource(R.mipmap.shul100);
                listItemView.tv_count.setText("···");
            }
            // Only the last row makes its bottom bar invisible; INVISIBLE, unlike GONE, keeps the
            // bar's space in the layout.
            if (position == myList.size() - 1) listItemView.bottombar.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Row holder set as the tag of the row itself and of its two clickable views.
     */
    public class ListItemView {

        public TextView daishenshuliang;
        public TextView daishenxinxi;
        public ImageView img_right;
        public RelativeLayout rl2;
        public View bottombar;
        public XmsEntity ae;
        public int posi;
        public Context context;

        public ImageView img_count;
        public TextView tv_count;
    }
}
