/*
 * Lists LanguageBean items by name and marks the one whose code equals the selected code fsel with
 * a red round image; every other row gets a white one. The constructor only records the selection,
 * so the list is filled through the inherited appendData methods. A change made with setFsel shows
 * up the next time the rows are redrawn.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.LanguageBean;

public class ShowLanguagesAdapter extends BaseAdapter<LanguageBean> {

    /**
     * Code of the selected language; null or empty means no row is marked.
     */
    private String fsel;

    public ShowLanguagesAdapter(Context context, String fsel) {
        super(context);
        this.fsel = fsel;
    }

    public String getFsel() {
        return fsel;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list before the new mark
     * appears.
     */
    public void setFsel(String fsel) {
        this.fsel = fsel;
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        final LanguageBean lb=myList.get(position);
        ViewHolder viewHolder =null;
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.layout_language_listitem, parent, false);
            viewHolder =new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first row hides the separator image imgfFenge, and every later row shows it.
        if (position==0){
            viewHolder.imgfFenge.setVisibility(View.GONE);
        }else {
            viewHolder.imgfFenge.setVisibility(View.VISIBLE);
        }
        viewHolder.tvf_Name.setText(lb.getFname());
        // Example: with fsel set to "fr", only a row whose getFcode() returns "fr" gets round_red.
        // An empty fsel skips the comparison, so every row gets round_white.
        if (fsel!=null&&!fsel.equals("")){
            if (lb.getFcode().equals(fsel)){
                viewHolder.ivf_select.setImageResource(R.drawable.round_red);
            }else {
                viewHolder.ivf_select.setImageResource(R.drawable.round_white);
            }
        }else {
            viewHolder.ivf_select.setImageResource(R.drawable.round_white);
        }
        return convertView;
    }
    public class ViewHolder {

        public final ImageView imgfFenge;
        public final ImageView ivf_select;
        public final TextView tvf_Name;

        public ViewHolder(View convertView) {
            this.imgfFenge = (ImageView) convertView.findViewById(R.id.imgfFenge);
            this.ivf_select = (ImageView) convertView.findViewById(R.id.ivf_select);
            this.tvf_Name = (TextView) convertView.findViewById(R.id.tvf_Name);
        }
    }
}
