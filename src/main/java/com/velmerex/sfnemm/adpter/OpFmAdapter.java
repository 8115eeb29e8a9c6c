/*
 * Shows one block per OpFmTouEntity: a title, then its name/amount pairs as two parallel
 * multi-line texts. Names go on the left and amounts with units on the right. The right text is
 * colored with spans, one color for each number and another for its unit. The row layout is chosen
 * from the isUsingGroup preference when a row is first inflated. ViewHold looks up the same ids in
 * either layout.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.NameAndMoney;
import com.velmerex.sfnemm.model.OpFmTouEntity;
import com.velmerex.sfnemm.until.CommCls;

import java.util.ArrayList;
import java.util.List;

public class OpFmAdapter extends BaseAdapter<OpFmTouEntity> {

    private boolean isOpenOrize = false;
    private List<String> conList;

    public OpFmAdapter(Context context) {
        super(context);
        // Reads the same preference that getMyView reads when inflating.
        isOpenOrize = CommCls.getBooleanPreferences(context,"isUsingGroup", "isUsingGroup", false);
    }
    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        OpFmTouEntity opeEntity = myList.get(position);

        ViewHold vh = null;
        if (convertView == null) {
            // The preference is read again for each newly inflated row, so a recycled row keeps
            // the layout chosen when it was created.
            boolean isOpenOrize = CommCls.getBooleanPreferences(context,"isUsingGroup", "isUsingGroup", false);
            if(isOpenOrize) {
                convertView = inflater.inflate(R.layout.view_op_fm_listitem, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.view_op_fm_listitem_no, parent, false);
            }
            vh = new ViewHold(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }

        try {
            vh.tvTitle.setText(opeEntity.getFmstName());

            ArrayList<NameAndMoney> cList = opeEntity.getcList();
            String leftString = "";
            String rightString = "";
            // Builds both texts line by line, with a newline between entries and none after the
            // last. The i-th line on each side therefore belongs to the same entry.
            for (int i = 0; i < cList.size(); i++) {
                String name = cList.get(i).getLeftName();
                // Names longer than 16 characters are cut to 16 and followed by three dots. A
                // 20-character name shows its first 16 characters and then the dots.
                if (name.length() > 16 ) {
                    name = name.substring(0,16) + "...";
                }
                String rightS = cList.get(i).getRightNum() + cList.get(i).getRightUnit();
                if (i < cList.size() - 1) {
                    leftString = leftString + name + "\n";
                    rightString = rightString + rightS + "\n";
                } else {
                    leftString = leftString + name;
                    rightString = rightString + rightS;
                }
            }
            // Offset in rightString where entry i starts.
            int length = 0;
            SpannableStringBuilder style = new SpannableStringBuilder(rightString);
            // Rebuilds each line exactly as above to find its span ranges. For entries 12 with
            // unit kg and 5 with unit t, rightString is 12kg, a newline, then 5t. The number 12
            // gets the first color over 0..2, and kg plus the newline get the second over 2..5.
            // The next entry starts at 5, so 5 covers 5..6 and t covers 6..7.
            for (int i = 0; i < cList.size(); i++) {
                String num = cList.get(i).getRightNum();
                String unit = cList.get(i).getRightUnit();
                if (i < cList.size() - 1) {
                    unit = unit + "\n";
                }
                String rightS = num + unit;

                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8320")), length, length + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), length + num.length(), length + rightS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                length = length + rightS.length();
            }
            vh.tvfLeft.setText(leftString);
            if (style != null) {
                vh.tvfNum.setText(style);
            }
        } catch (Exception e) {
            // Failures while binding are swallowed, and the row is returned as far as it was
            // filled.
            e.fillInStackTrace();
        }
         return convertView;
    }

    /**
     * Holder for the title and the two text columns, shared by both row layouts.
     */
    class ViewHold{
        TextView tvTitle;
        LinearLayout llfSubtitle;
        TextView tvfLeft;
        TextView tvfNum;

        public ViewHold(View view){
            tvTitle = (TextView) view.findViewById(R.id.tvfSubtitle);
            tvfLeft = (TextView)view.findViewById(R.id.tvfLeft);
            tvfNum = (TextView)view.findViewById(R.id.tvfRightNum);
            llfSubtitle = (LinearLayout)view.findViewById(R.id.llfSubtitle);
        }
    }

}
