/*
 * Adapts a list of ApprovalMainEntity rows into views, each showing a receipt name and a count
 * badge. Each row's arrow image and inner layout both call the one View.OnClickListener given to
 * the constructor. Both carry the row's ListItemView as their tag, so the listener can tell which
 * row was tapped. Because views are recycled, the holder's ae, posi and rowid are rewritten on
 * every bind to match the row now shown.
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
import com.velmerex.sfnemm.model.ApprovalMainEntity;

import java.util.List;

public class ApprovalMainAdpter extends BaseAdapter<ApprovalMainEntity> {
    Context mContext ;
    public ApprovalMainAdpter(Context context) {
        super(context);
        mContext = context;
    }
    View.OnClickListener listener ;
    /**
     * Uses the caller's list and listener directly; the list is kept by reference.
     */
    public ApprovalMainAdpter(Context context,List<ApprovalMainEntity> lt,View.OnClickListener listener){
        super(context);
        mContext = context ;
        myList = lt ;
        this.listener = listener ;
    }

    @Override
    public View getMyView(final int position, View convertView, ViewGroup parent) {

        final ListItemView  listItemView;
        if (convertView == null) {
            // Inflating with a null parent drops the root element's layout_ attributes, since
            // there is no parent to build LayoutParams from. The listener and tags are attached
            // only here, once per inflated view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_approvaladpter, null);
            listItemView = new ListItemView();
            listItemView.name = (TextView) convertView.findViewById(R.id.daishenxinxi);
            listItemView.img_right = (ImageView) convertView.findViewById(R.id.img_right);
            listItemView.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
            listItemView.bottombar =  convertView.findViewById(R.id.bottombar);
            listItemView.img_count =  (ImageView) convertView.findViewById(R.id.img_count);
            listItemView.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            listItemView.img_right.setOnClickListener(listener);
            listItemView.rl2.setOnClickListener(listener);
            listItemView.img_right.setTag(listItemView);
            listItemView.rl2.setTag(listItemView);
            convertView.setTag(listItemView);
        }else {
            listItemView = (ApprovalMainAdpter.ListItemView) convertView.getTag();
        }

        // The click listener reads these three fields, so they are refreshed on each bind before
        // the try block, even if binding then fails.
        listItemView.ae = myList.get(position);
        listItemView.posi = position ;
        listItemView.rowid = myList.get(position).getRow_id() ;

        try {

            listItemView.name.setText(myList.get(position).getfReceiptName());
            if(position==myList.size()-1){
                // The last row's bottom bar is made INVISIBLE, which keeps its space in the
                // layout, unlike GONE.
                listItemView.bottombar.setVisibility(View.INVISIBLE);
            }
            // The badge is chosen by the length of the fNums string, not its value: '5' uses
            // shul1, '12' shul10, '999' shul100, and '1000' shows '···' on shul100. An empty
            // string matches no branch and leaves both badge views untouched.
            if(myList.get(position).getfNums().length()==1){
                listItemView.img_count.setBackgroundResource(R.mipmap.shul1);
                listItemView.tv_count.setText(""+myList.get(position).getfNums());
            }else if(myList.get(position).getfNums().length()==2){
                listItemView.img_count.setBackgroundResource(R.mipmap.shul10);
                listItemView.tv_count.setText(""+myList.get(position).getfNums());
            }else if(myList.get(position).getfNums().length()==3){
                listItemView.img_count.setBackgroundResource(R.mipmap.shul100);
                listItemView.tv_count.setText(""+myList.get(position).getfNums());
            }else if(myList.get(position).getfNums().length()>3){
                listItemView.img_count.setBackgroundResource(R.mipmap.shul100);
                listItemView.tv_count.setText("···");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Per-row holder kept in the row's tag and in the clickable views' tags. Besides view
     * references, it carries the bound entity, its position and its row ID for the click listener.
     */
    public class ListItemView {
        public TextView num ;
        public String rowid ;

        public TextView name;
        public ImageView img_right ;
        public RelativeLayout rl2 ;

        public int posi ;
        public ApprovalMainEntity ae ;
        public View bottombar ;
        public ImageView img_count ;
        public TextView tv_count ;
    }

}
