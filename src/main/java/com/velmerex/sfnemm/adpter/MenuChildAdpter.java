/*
 * Fills the grid cells of one menu group with an icon, a caption and a count badge. parentId is
 * the index of the owning group. MenuAdapter reads it back through getParentId when a cell is
 * clicked.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.MenuEntity;
import com.velmerex.sfnemm.until.ImgUtil;

import java.util.List;

public class MenuChildAdpter extends BaseAdapter {
    Context mContext;
    private List<MenuEntity.MenuBean> mList;
    /**
     * Index of the owning group in the menu list, unchanged by notityChangeData.
     */
    private int parentId;
    public MenuChildAdpter(Context context, List<MenuEntity.MenuBean> lt, int parentId){
        this.mContext = context;
        this.mList = lt;
        this.parentId = parentId;
    }

    public int getParentId() {
        return parentId;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public MenuEntity.MenuBean getItem(int position) {
        // For a null or empty list this returns a new blank MenuBean rather than null.
        return mList !=null && mList.size() > 0 ? mList.get(position) : new MenuEntity.MenuBean();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list and redraws the grid while parentId stays the same.
     */
    public void notityChangeData(List<MenuEntity.MenuBean> data) {
        mList = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView liv = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gridyyjk,null);
            liv = new ListItemView();
            liv.imgicon = (ImageView) convertView.findViewById(R.id.imgicon);
            liv.icontxt = (TextView) convertView.findViewById(R.id.icontxt);
            liv.newsct = (RelativeLayout) convertView.findViewById(R.id.newsct);
            liv.img_count = (ImageView) convertView.findViewById(R.id.img_count);
            liv.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(liv);
        }else{
            liv = (ListItemView)convertView.getTag();
        }
        try{
            MenuEntity.MenuBean menubean = mList.get(position);
            // wyn entries load their icon from a URL through ImgUtil, with a placeholder resource.
            // Other entries use a drawable resource id held by the bean.
            if(menubean.getFtype().equalsIgnoreCase("wyn")) {
                ImgUtil.loadHttpImage(mContext, menubean.getFicon(), liv.imgicon, R.mipmap.zhibiao);
            } else {
                liv.imgicon.setImageResource(menubean.getFimgresid());
            }
            liv.icontxt.setText(menubean.getFdesc());
            // The badge shows only for a positive count, and its background is picked by digit
            // count. A count of 7 uses shul1, 42 uses shul10 and 512 uses shul100. A count of 1000
            // or more also uses shul100, with the text 999+.
            if(menubean.getFnum()>0){
                liv.newsct.setVisibility(View.VISIBLE);
                if(menubean.getFnum()<10) {
                    liv.img_count.setBackgroundResource(R.mipmap.shul1);
                    liv.tv_count.setText(""+menubean.getFnum());
                } else if(menubean.getFnum()<100) {
                    liv.img_count.setBackgroundResource(R.mipmap.shul10);
                    liv.tv_count.setText(""+menubean.getFnum());
                } else if(menubean.getFnum()<1000) {
                    liv.img_count.setBackgroundResource(R.mipmap.shul100);
                    liv.tv_count.setText(""+menubean.getFnum());
                } else {
                    liv.img_count.setBackgroundResource(R.mipmap.shul100);
                    liv.tv_count.setText("999+");
                }
            } else {
                // INVISIBLE hides the badge but keeps its space in the layout.
                liv.newsct.setVisibility(View.INVISIBLE);
            }

        }catch(Exception e){
            // Any binding error is printed, and the cell is returned as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }
    /**
     * Holder for a grid cell's views, kept as the cell's tag.
     */
    class ListItemView{
        ImageView imgicon;
        TextView icontxt;
        RelativeLayout newsct;
        ImageView img_count;
        TextView tv_count;
    }
}
