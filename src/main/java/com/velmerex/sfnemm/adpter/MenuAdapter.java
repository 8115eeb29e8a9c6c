/*
 * Renders menu groups with BaseQuickAdapter, and each group holds a CustomGridView of child
 * entries backed by a MenuChildAdpter. The grid adapter records the group's layout position. A
 * tapped entry is looked up again in CommCls.menuList by that position, so this adapter's data and
 * CommCls.menuList must be in the same order. The entry's type picks the screen: menu opens the
 * bean's own class, rpt opens ReportActivity, and wyn opens WynReportActivity with a URL.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.MenuEntity;
import com.velmerex.sfnemm.ui.layout.ReportActivity;
import com.velmerex.sfnemm.ui.layout.WynReportActivity;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.view.CustomGridView;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {
    public MenuAdapter(int layoutResId, @Nullable List<MenuEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Replaces the data and redraws the groups.
     */
    public void notityChangeData(List<MenuEntity> data) {
        // Swaps the base class's data field directly and redraws every group.
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        // An empty group hides its divider line and clears the grid's adapter and click handler,
        // so a recycled holder shows no stale entries.
        if (item.getList().size() == 0) {
            helper.setGone(R.id.imgf_menu_line, false);
            CustomGridView emptyGv = helper.getView(R.id.gvbody);
            emptyGv.setAdapter(null);
            emptyGv.setOnItemClickListener(null);
        } else {
            helper.setGone(R.id.imgf_menu_line, true);
            CustomGridView gvbody = helper.getView(R.id.gvbody);
            // A new child adapter is built on each bind, tagged with this group's layout position.
            MenuChildAdpter ysAdapter = new MenuChildAdpter(mContext, item.getList(), helper.getLayoutPosition());
            gvbody.setAdapter(ysAdapter);
            gvbody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        MenuChildAdpter adapter = (MenuChildAdpter) adapterView.getAdapter();
                        // The tapped entry is read from CommCls.menuList by group index and grid
                        // position, not from the grid adapter's own list.
                        MenuEntity.MenuBean mBean = CommCls.menuList.get(adapter.getParentId()).getList().get(position);
                        // Types are compared ignoring case. Any other type does nothing, and a
                        // failure such as a null type is only printed.
                        if (mBean.getFtype().equalsIgnoreCase("menu")) {
                            Intent intent = new Intent(mContext, mBean.getTgClass());
                            mContext.startActivity(intent);
                        } else if (mBean.getFtype().equalsIgnoreCase("rpt")) {
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("data_viewtype", mBean.getFmenuid());
                            intent.putExtra("data_title", mBean.getFdesc());
                            mContext.startActivity(intent);
                        } else if(mBean.getFtype().equalsIgnoreCase("wyn")) {
                            Intent intent = new Intent(mContext, WynReportActivity.class);
                            intent.putExtra("data_title", mBean.getFdesc());
                            intent.putExtra("data_url", mBean.getFurl());
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
