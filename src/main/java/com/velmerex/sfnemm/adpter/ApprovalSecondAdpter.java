/*
 * Fills one approval list row per ApprovalSecondEntity through the getMyView hook of the project
 * BaseAdapter. It inflates the row layout once and caches its views in a ListItemView that is
 * stored as the row's tag. The same holder is also the tag of the arrow image and of the row
 * container. Both of those views send clicks to the caller's listener, which can read the bound
 * entity, position and list back from the clicked view's tag. Any exception while binding is
 * logged, and the row is still returned as far as it was filled.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.until.CommUtil;

import java.util.List;

public class ApprovalSecondAdpter extends BaseAdapter<ApprovalSecondEntity> {

    Context mContext;
    View.OnClickListener listener;

    /**
     * The caller's list becomes the adapter's data as is. The listener receives clicks from the
     * arrow and the container of every row.
     */
    public ApprovalSecondAdpter(Context context, List<ApprovalSecondEntity> lt, View.OnClickListener listener, int mType) {
        super(context);
        this.mContext = context;
        this.myList = lt;
        this.listener = listener;
        this.mType = mType;
    }

    /**
     * Holder kept as the tag of the row and of its two clickable views. posi, mmlist and ae are
     * refreshed on each bind, so a click handler sees the row's current item rather than the one
     * the view was first built for.
     */
    public class ListItemView {     //自定义控件集合
        public TextView tvfRemark;
        public TextView tvfOrderNo;
        public TextView danleixing;
        public TextView shenren;
        public TextView shendate;
        public ImageView img_right;
        public RelativeLayout rl2;
        public int posi;
        public View bottombar;
        public List<ApprovalSecondEntity> mmlist;
        public ApprovalSecondEntity ae;

    }
    private String dateFormat = "yyyy-MM-dd";
    int mType;

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_approvalsecond_adpter, null);
                listItemView = new ListItemView();
                listItemView.danleixing = (TextView) convertView.findViewById(R.id.tvfOrderType);
                listItemView.tvfOrderNo = (TextView) convertView.findViewById(R.id.tvfOrderNo);
                listItemView.shenren = (TextView) convertView.findViewById(R.id.tvfSender);
                listItemView.shendate = (TextView) convertView.findViewById(R.id.tvfSendDate);
                listItemView.img_right = (ImageView) convertView.findViewById(R.id.img_right);
                listItemView.tvfRemark = (TextView) convertView.findViewById(R.id.tvfSendRemark);
                listItemView.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
                listItemView.bottombar = convertView.findViewById(R.id.bottombar);
                listItemView.img_right.setOnClickListener(listener);
                listItemView.rl2.setOnClickListener(listener);

                listItemView.img_right.setTag(listItemView);
                listItemView.rl2.setTag(listItemView);

                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView)convertView.getTag();
            }

            // Rewritten on every bind, recycled rows included, because the holder moves with a
            // reused view to its new position.
            listItemView.mmlist = myList;
            listItemView.ae = myList.get(position);
            listItemView.posi = position;

            // 设置标题，起草人，日期，备注
            ApprovalSecondEntity item = myList.get(position);
            listItemView.tvfOrderNo.setText(item.getfWFFormNo());
            // The order type label is shown only when the last action is M or N. A null last
            // action would throw here and be handled by the catch below.
            if(item.getfLastAction().equals("M") || item.getfLastAction().equals("N")){
                listItemView.danleixing.setVisibility(View.VISIBLE);
                listItemView.danleixing.setText(item.getfWFReceiptName());
            }else{
                listItemView.danleixing.setVisibility(View.GONE);
            }
            // The apply date is reformatted through CommUtil into a year/month/day pattern
            // separated by slashes.
            listItemView.shendate.setText(CommUtil.getDateFromFormatter(item.getfWFApplyDate(), "yyyy/MM/dd"));
            listItemView.shenren.setText(item.getfWFStartorName());

            listItemView.tvfRemark.setText(item.getfWFApplyRemark());


            // Only the last row hides its bottom divider. INVISIBLE keeps the divider's space in
            // the layout.
            if (position == myList.size() -1){
                listItemView.bottombar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NLogger.e("构造审批二级页刷新列表失败:" + e.getMessage());
        }
        return convertView;
    }
}
