/*
 * Lists RPTdataBean items as rows that show each item's report name, with one of two divider views
 * visible per row. The constructor keeps the list by reference, and rows are built by getMyView
 * through the shared BaseAdapter.getView.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseAdapter;
import com.velmerex.sfnemm.model.RPTdataBean;

import java.util.List;

public class QueryDataAdapter extends BaseAdapter<RPTdataBean> {

    public QueryDataAdapter(Context context, List<RPTdataBean> rpTdataBean) {
        super(context);
        myList = rpTdataBean;
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        final   RPTdataBean data=myList.get(position);
        ViewHolder viewHolder =null;
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.layout_dataquery_listitem, parent, false);
            viewHolder =new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For a position below the list size, div_match is shown and div is hidden; any other
        // position reverses the two.
        if (position<myList.size()) {
            viewHolder.div_match.setVisibility(View.VISIBLE);
            viewHolder.div.setVisibility(View.GONE);
        }else {
            viewHolder.div_match.setVisibility(View.GONE);
            viewHolder.div.setVisibility(View.VISIBLE);
        }

        viewHolder.title.setText(data.getRptname());

        return convertView;
    }

    /**
     * Holds the title and both divider views looked up in the inflated row, and is stored as that
     * row's tag.
     */
    public class ViewHolder {

        public final TextView title;
        public final View div;
        public final View div_match;

        public ViewHolder(View convertView) {
            this.title = (TextView) convertView.findViewById(R.id.dataquery_title);
            this.div = convertView.findViewById(R.id.div);
            this.div_match = convertView.findViewById(R.id.div_match);
        }
    }
}
