/*
 * Fills a RecyclerView with approval steps, one ApprovalSongShenRemarkEntity per row, showing a
 * status icon, step description, approver text, approval time and an expandable remark.
 * onCreateViewHolder inflates the row and looks up its views once. onBindViewHolder colours the
 * row by fAction and joins the step's sub-entries into one remark string, whose length and line
 * count decide whether the expand control appears. While joining, a sub-entry whose user ID
 * matches the logged-in user writes that user's opinion into the shared static App.CurUserSpyj, so
 * its value depends on which rows have been bound and in what order.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.ApprovalSongShenRemarkEntity;
import com.velmerex.sfnemm.model.ApprovalSongShenRemarkSubEntity;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.CommUtil;
import com.velmerex.sfnemm.view.expandtextview.ExpandTextView;

import java.util.List;

public class ApprovalCensorshipAdpter extends RecyclerView.Adapter <ApprovalCensorshipAdpter.ViewHolder> {
    Context mContext ;
    /**
     * Held by reference from the constructor, so later changes the caller makes to the list are
     * seen here once the RecyclerView is notified.
     */
    List<ApprovalSongShenRemarkEntity> myList ;

    /**
     * Its view fields are filled by onCreateViewHolder, not by this constructor, so a holder
     * created any other way has all of them null.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_statu ;
        TextView tv_step ;
        TextView tv_spperson ;
        TextView tv_sptime ;
        RelativeLayout rl2 ;
        ExpandTextView tv_spremark ;
        public ViewHolder(View v) {
            super(v);
        }
    }

    public ApprovalCensorshipAdpter(Context context,List<ApprovalSongShenRemarkEntity> lt){
        mContext = context ;
        myList = lt;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_censiorshipadpter, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.img_statu = (ImageView) v.findViewById(R.id.img_statu);
        holder.tv_step = (TextView) v.findViewById(R.id.tv_step);
        holder.tv_spperson = (TextView) v.findViewById(R.id.tv_spperson);
        holder.tv_sptime = (TextView) v.findViewById(R.id.tv_sptime);
        holder.tv_spremark = (ExpandTextView) v.findViewById(R.id.tv_spremark);
        holder.rl2 = (RelativeLayout) v.findViewById(R.id.rl2);
        return holder ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ApprovalSongShenRemarkEntity asse = myList.get(position);
        // fAction sets the row state. Empty or N means waiting (grey, no time), C means current
        // (red, no time), and A or M means done (teal, time shown). Other codes change neither
        // icon nor colours. Any exception while binding is printed and the row's texts are cleared.
        try {
            //未审核状态
            if(asse.getfAction().equals("")||asse.getfAction().equals("N")){
                holder.img_statu.setBackgroundResource(R.mipmap.wait);
                holder.tv_step.setTextColor(Color.parseColor("#999999"));
                holder.tv_spperson.setTextColor(Color.parseColor("#999999"));
                holder.tv_sptime.setVisibility(View.INVISIBLE);
            }else if(asse.getfAction().equals("C")){
                holder.img_statu.setBackgroundResource(R.mipmap.current);
                holder.tv_step.setTextColor(Color.parseColor("#eb5254"));
                holder.tv_spperson.setTextColor(Color.parseColor("#eb5254"));
                holder.tv_sptime.setVisibility(View.INVISIBLE);
            }else if(asse.getfAction().equals("A")||asse.getfAction().equals("M")) {
                holder.img_statu.setBackgroundResource(R.mipmap.check);
                holder.tv_step.setTextColor(Color.parseColor("#3dc1ba"));
                holder.tv_spperson.setTextColor(Color.parseColor("#3dc1ba"));
                holder.tv_sptime.setVisibility(View.VISIBLE);
            }
            // The step text is wrapped in full-width brackets, and the approval date is
            // reformatted from yyyy-MM-dd HH:mm to yy/MM/dd HH:mm by CommUtil.formatDefultDate.
            holder.tv_step.setText("【" + asse.getfActionDesc() + "】");
            holder.tv_spperson.setText("" + asse.getfRemark());
            holder.tv_sptime.setText(CommUtil.formatDefultDate(asse.getfApproveDate(), "yyyy-MM-dd HH:mm", "yy/MM/dd HH:mm"));

            // Resets rl2 to a height of 109 pixels on every bind, so each recycled row starts from
            // the same height before rl2 is handed to the ExpandTextView through setRll.
            RelativeLayout.LayoutParams elp  = (RelativeLayout.LayoutParams) holder.rl2.getLayoutParams() ;
            elp.height = 109 ;
            holder.rl2.setLayoutParams(elp);

            List<ApprovalSongShenRemarkSubEntity> as = asse.getItemSub();
            String remarks = "";
            // Each sub-entry adds to remarks according to the step's fAction; codes other than
            // empty, N, C, A and M add nothing.
            for (int i = 0; i < as.size(); i++) {
                ApprovalSongShenRemarkSubEntity a = as.get(i);
                String curuser = "";

                // User IDs are compared after lower-casing both, so 'Admin' matches 'admin'.
                // curuser stays empty unless the entry belongs to the logged-in user read from
                // CommCls under UserInfo, and that user is read again for each sub-entry.
                if (a.getfUsrID().toLowerCase().equals(CommCls.getUser(mContext, "UserInfo").getUserid().toLowerCase())) {
                    curuser = a.getfUsrID().toLowerCase();
                }

                if(asse.getfAction().equals("")||asse.getfAction().equals("N")
                        ||asse.getfAction().equals("C")){
                    //未审核或C状态下，显示审核时间
                    //fRemark1表示审核操作名称(节点名称),fRemark2表示审核时间(没有名称则只显示时间)
                    //特殊:若只有时间，则直接显示时间
                    if(a.getfRemark1().equals("")){
                        //没有赋操作名称
                        String time = CommUtil.formatDefultDate(a.getfRemark2(), "yyyy-MM-dd HH:mm", "yy/MM/dd HH:mm");
                        // Time-only entries are appended with no separator or newline.
                        if (!time.equals("")) {
                            remarks += time;
                        }
                    }
                    else{
                        //有赋操作名称
                        String tmp = CommUtil.formatDefultDate(a.getfRemark2(), "yyyy-MM-dd HH:mm", "yy/MM/dd HH:mm");
                        if (!tmp.equals("")) {
                            remarks += a.getfRemark1() + ":" + tmp + "\n";//有审核时间

                            //如果是当前用户，记录其审核时间
                            if (!curuser.equals("")) {
                                // Each match overwrites App.CurUserSpyj, so with several matching
                                // entries or rows the last one processed wins.
                                App.CurUserSpyj = tmp + "\n";
                            }
                        } else {
                            remarks += a.getfRemark1() + ":无意见\n";//没有审核时间

                            //如果是当前用户，记录为无意见
                            if (!curuser.equals("")) {
                                App.CurUserSpyj = "无意见\n";
                            }
                        }
                    }
                }
                else if(asse.getfAction().equals("A")||asse.getfAction().equals("M")) {
                    // For A, each sub-entry's fRemark2 is appended as it is, with no label,
                    // newline or date formatting. For M, the name:opinion rules of the pending
                    // branch apply, but fRemark2 is used as raw text rather than as a date.
                    if (asse.getfAction().equals("A")) {
                        remarks += a.getfRemark2();
                    }
                    else if (a.getfRemark1().equals("")) {
                        //fRemark1没有值处理
                        if (!a.getfRemark2().equals("")) {
                            remarks += a.getfRemark2();
                        }
                    } else {
                        //fRemark1有值处理
                        //分开赋值的审核意见
                        if (!a.getfRemark2().equals("")) {
                            //有审核意见
                        remarks += a.getfRemark1() + ":" + a.getfRemark2() + "\n";

                            //如果是当前用户，且意见非空，记录其审核意见
                            if (!curuser.equals("")) {
                                App.CurUserSpyj = a.getfRemark2() + "\n";
                            }
                        } else {
                            //无审核意见
                            remarks += a.getfRemark1() + ":无意见\n";

                            //如果是当前用户,记录为无意见
                            if (!curuser.equals("")) {
                                App.CurUserSpyj = "无意见\n";
                            }
                        }
                    }
                }
            }
            holder.tv_spremark.setContent(remarks);
            holder.tv_spremark.setRll(holder.rl2);
            // The expand control shows when remarks exceed 33 characters or when retenter finds at
            // least two lines. For example, 'Mgr:无意见\n' is short and splits into one line, so the
            // control stays hidden, while two such entries show it.
            if (remarks.length() > 33) {
                holder.tv_spremark.setShowMore(true);
            } else if (retenter(remarks)) {
                holder.tv_spremark.setShowMore(true);
            } else {
                if (remarks.length() > 33) {
                    holder.tv_spremark.setShowMore(true);
                } else {
                    holder.tv_spremark.setShowMore(false);
                }
            }
        }
        catch (Exception e){
            // Any exception in binding, such as a null field reaching equals, empties all texts
            // and hides the expand control; an icon or colour already set before the failure stays
            // as it was.
            e.printStackTrace();
            holder.tv_step.setText("");
            holder.tv_spperson.setText("");
            holder.tv_sptime.setText("");
            holder.tv_spremark.setContent("");
            holder.tv_spremark.setShowMore(false);
        }

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Returns true when s splits on newline into more than one piece. split drops trailing empty
     * strings, so 'a\n' gives one piece and false, while 'a\nb' or '\na' gives two pieces and
     * true; an empty string gives one piece.
     */
    private boolean retenter(String s) {
        try {
            String[] tmp = s.split("\n");
            if (tmp.length > 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false ;
        }
    }



    private ApprovalCensorshipAdpter.OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback shape for row clicks, taking the clicked view and its position;
     * setOnItemClickListener stores one instance.
     */
    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
