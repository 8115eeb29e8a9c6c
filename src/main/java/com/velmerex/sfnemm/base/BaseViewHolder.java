/*
 * Finds each child view of a row by id only once. Later lookups for the same id come from a
 * SparseArray kept as the row view's tag.
 */
package com.velmerex.sfnemm.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder: caches a row's child views in the row's tag.
 */
public class BaseViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // This requires that the row's tag is used for nothing else, because any other tag object
        // fails this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
