/*
 * Supplies one ItemFragment per ApprovalSecondEntity to a ViewPager through
 * FragmentStatePagerAdapter. fmlist is kept as a running list of the fragments created and not yet
 * destroyed. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the pager
 * drop its pages and rebuild them from mList.
 */
package com.velmerex.sfnemm.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.model.ApprovalSecondEntity;
import com.velmerex.sfnemm.view.GalleryViewPager.ItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器（类似baseadapter）
 * 以下几个方法Must be over-ridden.
 */
public class GalleryAdapter extends FragmentStatePagerAdapter {

    Context context;
    List<ApprovalSecondEntity> mList;

    public GalleryAdapter(Context mContext, List<ApprovalSecondEntity> mList, FragmentManager fm) {
        super(fm);
        this.context = mContext;
        this.mList = mList;
        // fmlist starts from a copy of the fragments the manager already holds (with none, the
        // support library's getFragments() gives an unmodifiable list, which getItem could not add to).
        fmlist = new ArrayList<>(fm.getFragments());
    }

    //实例化Item（ItemFragment）
    @Override
    public Fragment getItem(int position) {
        // If creation fails, the error is logged and null is returned to the pager.
        Fragment itemFragment = null;
        try{
            itemFragment = ItemFragment.create(context, mList.get(position));
            // Each created fragment is recorded so that destroyItem can remove it again.
            fmlist.add(itemFragment);
        }catch (Exception e){
            itemFragment = null;
            NLogger.e("创建滑动页组件失败：" + e.getMessage());
        }
        return itemFragment;
    }
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager recreate pages after a data change instead
        // of keeping the old fragments.
        return POSITION_NONE;
    }

    //这里需要手动维护List<Fragment>
    List<Fragment> fmlist;//存放Fragment的列表
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment leaves fmlist before the base class destroys it and saves its state.
        fmlist.remove(object);//删除指定的Fragment
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // The page count follows mList, and a null list gives zero pages.
        return mList != null ? mList.size() : 0;
    }

    int count = 0;
    public int getRealCount(){
        return count;
    }

}
