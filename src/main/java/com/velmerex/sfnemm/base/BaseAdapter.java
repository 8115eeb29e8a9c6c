/*
 * Generic list adapter base that holds its rows in myList and leaves row creation to subclasses
 * through getMyView. A single null element in myList marks the empty state, and getView then
 * inflates view_data_nothing instead of asking the subclass. Data is added with appendData, or
 * replaced by that marker with RefreshForNoData.
 */
package com.velmerex.sfnemm.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerex.sfnemm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Adapter基础类.
 */

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected LayoutInflater inflater;
    /**
     * Starts as an empty list; a subclass may replace it with the caller's list.
     */
    protected List<T> myList = new ArrayList<T>();
    protected Context context;

    public BaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 获取数据
     */
    public List<T> getAdapterData() {
        return myList;
    }


    /**
     * 将数据加入Adapter数据源
     */
    public void appendData(T item, boolean reset) {
        // Adds one item without calling notifyDataSetChanged, so the caller must refresh the view.
        // A null item is ignored, and reset is not applied in that case either.
        if (item != null) {
            if (reset) {
                myList.clear();
            }
            myList.add(item);
        }
    }

    /**
     * 将数据加入Adapter数据源
     */
    public void appendData(List<T> data, boolean reset) {
        // A null list leaves both data and view unchanged, even when reset is true. Example:
        // appendData(page2, false) called after page1 shows both pages in order.
        if (data != null) {
            if (reset) {
                myList.clear();
            }
            myList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新无数据
     */
    public void RefreshForNoData(boolean reset) {
            // Leaves exactly one null element, which getCount counts as one row and getView
            // renders as the no-data layout.
            myList.clear();
            myList.add(null);
        notifyDataSetChanged();
    }

    /**
     * 获取数据的条目数量
     *
     * @return 数据源的长度
     */
    @Override
    public int getCount() {
        return myList == null ? 0 : myList.size();
    }

    /**
     * 根据指定位置获取相应的数据
     *
     * @param position 索引
     * @return 相应的数据
     */
    @Override
    public T getItem(int position) {
        // A position at or beyond the size returns null instead of throwing.
        return myList != null && myList.size() > 0
                && position < myList.size() ? myList.get(position) : null;
    }

    /**
     * 获取条目的ID
     *
     * @param position 数据的索引
     * @return 数据的索引
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (myList.get(0) == null){
            convertView = inflater.inflate(R.layout.view_data_nothing, parent, false);
            return convertView;
        }else {
            // The subclass always receives null as convertView, so every call builds a new row
            // view.
            convertView = getMyView(position, null, parent);
            return convertView;
        }
    }

    public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
