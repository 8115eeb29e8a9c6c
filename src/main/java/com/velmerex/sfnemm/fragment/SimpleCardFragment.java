/*
 * Hosts one main-screen tab, choosing its layout and helper object by comparing the tab title with
 * the current language strings. getInstance must be used to create it, because the title and
 * MainActivity are only set there. Without a title, onCreateView returns no view and records a
 * flag. For the secretary tab it also owns the pending-item list: MainFragmentPresenter pushes
 * items in through getXMSDatas, and a click opens the item's detail screen, then animates the row
 * out before removing it. Lifecycle calls are forwarded to the per-tab helpers.
 */
package com.velmerex.sfnemm.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jesse.nativelogger.NLogger;

import com.lzy.okgo.OkGo;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.XmsAdpter;
import com.velmerex.sfnemm.base.BaseFragment;
import com.velmerex.sfnemm.interfaces.IMainFragmentView;
import com.velmerex.sfnemm.model.AbnormalEntity;
import com.velmerex.sfnemm.model.XmsEntity;
import com.velmerex.sfnemm.presenter.MainFragmentPresenter;
import com.velmerex.sfnemm.ui.layout.AbnormalDetailActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalSecondActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页各标签页的容器
 */
@SuppressLint("ValidFragment")
public class SimpleCardFragment extends BaseFragment<IMainFragmentView, MainFragmentPresenter> implements IMainFragmentView {
    /**
     * Set only by getInstance and not saved in a Bundle, so a fragment created any other way has
     * it null.
     */
    private String mTitle;


    private YyjkFragment yyjkFragment;
    private ReportFragment reportFragment;
    private ApprovalFragment approvalFragment;
    private XmsFragment xmsFragment;
    private MeFragment meFragment;
    /**
     * Backing list shared with the current XmsAdpter. getXMSDatas may replace it, and the removal
     * animation compares references to detect that.
     */
    private List<XmsEntity> mList = new ArrayList<>();
    private ImageView nodata;
    private ListView daishenlt;
    private XmsAdpter xaad;
    /**
     * Assigned only in initPresenter. The secretary branch of onCreateView hands it to
     * XmsFragment, so initPresenter must have run first.
     */
    private MainFragmentPresenter mPresenter;
    private KProgressHUD hud;//加载等待条

    private MainActivity mainActivity;

    /**
     * Click handler given to XmsAdpter for the secretary rows. Each row's tag is an
     * XmsAdpter.ListItemView holding the entity, its position and a context.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            XmsAdpter.ListItemView liv = (XmsAdpter.ListItemView) v.getTag();
            int posi = liv.posi;
            XmsEntity ae = liv.ae;
            Bundle b = new Bundle();
            // "shenpi" items open the approval screen with the whole entity, and "yichang" items
            // are copied into an AbnormalEntity for the detail screen. Items of any other data
            // type open nothing but are still animated out and removed below.
            if (ae.getDataType().equals("shenpi")) {
                b.putSerializable("XmsEntity", ae);
                Intent intent = new Intent(liv.context, ApprovalSecondActivity.class);
                intent.putExtras(b);
                liv.context.startActivity(intent);
            } else if (ae.getDataType().equals("yichang")) {
                // Each _yc field of the entry maps to the same-named AbnormalEntity field, so a
                // field added to one side must be copied here too.
                AbnormalEntity abEntity = new AbnormalEntity();
                abEntity.setRow_id(ae.getRow_id_yc());
                abEntity.setfACName(ae.getfACName_yc());
                abEntity.setfCode(ae.getfCode_yc());
                abEntity.setfColNameList(ae.getfColNameList_yc());
                abEntity.setfDBName(ae.getfDBName_yc());
                abEntity.setfLevel(ae.getfLevel_yc());
                abEntity.setfName(ae.getfName_yc());
                abEntity.setfPwd(ae.getfPwd_yc());
                abEntity.setfQuery(ae.getfQuery_yc());
                abEntity.setfRoles(ae.getfRoles_yc());
                abEntity.setfServer(ae.getfServer_yc());
                abEntity.setfUserID(ae.getfUserID_yc());

                Intent intent = new Intent(liv.context, AbnormalDetailActivity.class);
                intent.putExtra("ABNORMALITEM", abEntity);
                liv.context.startActivity(intent);
            }
            final XmsAdpter.ListItemView ltv = (XmsAdpter.ListItemView) v.getTag();
            // Captured now because getXMSDatas may replace mList before the animation ends.
            final XmsEntity clickedItem = ltv.ae;
            final List<XmsEntity> clickedList = mList;
            final int firstVisiblePosition = daishenlt.getFirstVisiblePosition();
            ArrayList<Animator> animators = new ArrayList<Animator>();
            //消失的动画
            final View itemToDelete = daishenlt.getChildAt(ltv.posi - firstVisiblePosition);
            final int viewHeight = itemToDelete.getHeight();
            final int dividerHeight = daishenlt.getDividerHeight();
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(itemToDelete, "alpha", 1f, 0f);
            animators.add(hideAnimator);
            //被删除的view以下的View的上移动画
            int delay = 0;
            // Rows below the removed one slide up by one row height plus the divider, each
            // starting 100 ms after the previous. With children 3, 4 and 5 after a removed child
            // 2, the delays are 0, 100 and 200.
            for (int i = ltv.posi - firstVisiblePosition + 1; i < daishenlt.getChildCount(); i++) {
                final View viewToMove = daishenlt.getChildAt(i);
                ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(viewToMove, "translationY", 0, -viewHeight - dividerHeight);
                moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                moveAnimator.setStartDelay(delay);
                delay += 100;
                animators.add(moveAnimator);
            }
            AnimatorSet set = new AnimatorSet();
            set.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The item is removed only after the animation ends, using the entity
                    // recorded at click time, and only if the list has not been replaced since.
                    if (clickedList == mList) {
                        // Removes by object equality rather than index, so positions that shifted
                        // during the animation do not matter.
                        mList.remove(clickedItem);
                    }
                    xaad.notifyDataSetChanged();
                    // When the last item goes, the empty image replaces the list. The tab marker
                    // is hidden at index 2 when the "ifUseWyn" setting is "1", else at index 1,
                    // matching where getXMSDatas showed the dot.
                    if (mList.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        daishenlt.setVisibility(View.INVISIBLE);
                        if (CommCls.getStringSave(getActivity(), "ifUseWyn", "ifUseWyn", "0").equals("1")) {
                            mainActivity.mTabLayout_2.hideMsg(2);
                        } else {
                            mainActivity.mTabLayout_2.hideMsg(1);
                        }
                    }
                    // The list reuses these child views for the remaining rows, so their alpha and
                    // offset are reset; otherwise those rows would stay faded or shifted.
                    for (int i = 0; i < daishenlt.getChildCount(); i++) {
                        View v = daishenlt.getChildAt(i);
                        v.setAlpha(1f);
                        v.setTranslationY(0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.playTogether(animators);
            set.start();
        }
    };

    /**
     * 获取实例
     *
     * @param context 上下文
     * @param title   标题
     * @return fm
     */
    public static SimpleCardFragment getInstance(MainActivity context, String title) {
        SimpleCardFragment sf = new SimpleCardFragment();
        sf.mTitle = title;
        sf.mainActivity = context;
        // For the operational-indicator and review tabs, the shared CommCls.menuList is created if
        // absent and emptied otherwise, so each new instance of those tabs starts from an empty
        // list.
        if (title.equals(App.getLanguageEntity().getOperational_indicator()) ||
                title.equals(App.getLanguageEntity().getReview())) {
            if (CommCls.menuList == null) {
                CommCls.menuList = new ArrayList<>();
            } else if (CommCls.menuList.size() > 0) {
                CommCls.menuList.clear();
            }
        }
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            // At most one branch builds the view; a title matching no language string also leaves
            // v null.
            if (mTitle == null) {
                //标题丢失说明页面被异常重建，记录标记以便Main修复
                CommCls.setBooleanSave(App.appContext, "isDestory", "isDestory", true);
                NLogger.e("检查到SimpleCardFragment被异常启动,准备通知Main修复..");
            } else if (mTitle.equals(languageEntity.getOperational_indicator())) {
                v = inflater.inflate(R.layout.layout_fragment_yyjk, null);
                yyjkFragment = new YyjkFragment(mainActivity, v, languageEntity);
            } else if (mTitle.equals(languageEntity.getReport_forms())) {
                v = inflater.inflate(R.layout.layout_fragment_report, null);
                reportFragment = new ReportFragment(mainActivity, v, languageEntity);
            } else if (mTitle.equals(languageEntity.getReview())) {
                v = inflater.inflate(R.layout.layout_fragment_approvalmain, null);
                approvalFragment = new ApprovalFragment(mainActivity, v, languageEntity);
            } else if (mTitle.equals(languageEntity.getSecretary())) {
                v = inflater.inflate(R.layout.layout_fragment_xms, null);
                // This adapter is not attached to any list yet, since daishenlt is still null.
                // getXMSDatas replaces both mList and xaad when data arrives, then sets the
                // adapter on the ListView it is given.
                mList = new ArrayList<>();  //初始化list
                xaad = new XmsAdpter(mainActivity, mList, listener);
                nodata = (ImageView) v.findViewById(R.id.nodata);
                // nodata is looked up before this line because getXMSDatas uses it and the
                // XmsFragment constructor already starts a data request.
                xmsFragment = new XmsFragment(mainActivity, v, mPresenter);
            } else if (mTitle.equals(languageEntity.getMine())) {
                v = inflater.inflate(R.layout.layout_fragment_me, null);
                meFragment = new MeFragment(mainActivity, v);
            }
        } catch (Exception e) {
            NLogger.e("SimpleCardFragment onCreateView 异常:" + e.getMessage());
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each helper is non-null only on the tab whose branch created it, so per instance at most
        // one of these calls does anything.
        if (meFragment != null) {
            meFragment.onResureEvent();
        }
        if (xmsFragment != null) {
            xmsFragment.onResureEvent();
        }
        if (yyjkFragment != null) {
            yyjkFragment.reloadTheHandler();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (meFragment != null) {
            meFragment.isFirst = false;
        }
    }

    @Override
    public void getXMSDatas(int approveNum, List<XmsEntity> lt, ListView daishenlt) {
        try {
            this.daishenlt = daishenlt;
            if (lt == null || lt.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                this.daishenlt.setVisibility(View.INVISIBLE);
                mList = new ArrayList<>();  //初始化list
                xaad = new XmsAdpter(mainActivity, mList, null);
                daishenlt.setAdapter(xaad);
                mainActivity.mTabLayout_2.hideMsg(1);
                mainActivity.mTabLayout_2.hideMsg(2);
            } else {
                nodata.setVisibility(View.GONE);
                this.daishenlt.setVisibility(View.VISIBLE);
                mList = lt;
                xaad = new XmsAdpter(mainActivity, mList, listener);
                daishenlt.setAdapter(xaad);
                if (CommCls.getStringSave(getActivity(), "ifUseWyn", "ifUseWyn", "0").equals("1")) {
                    mainActivity.mTabLayout_2.showDot(2);
                } else {
                    mainActivity.mTabLayout_2.showDot(1);
                }
            }
        } catch (Exception e) {
            NLogger.e("获取审批条数异常:" + e.getMessage());
        }
    }

    @Override
    public void showLoading() {
        try {
            // A new HUD is built only when none is showing, so repeated calls do not stack
            // spinners. The user can cancel it.
            if (hud == null || !hud.isShowing()) {
                hud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true);
                hud.show();
            }
        } catch (Exception e) {
            NLogger.e("加载等待条遇到异常" + e.getMessage());
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Does nothing when no HUD was created or it is already dismissed.
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }

    @Override
    public MainFragmentPresenter initPresenter() {
        mPresenter = new MainFragmentPresenter(this);
        return mPresenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels OkGo requests tagged with this fragment, so their replies do not arrive after
        // the view is gone.
        OkGo.getInstance().cancelTag(this);
        try {
            if (yyjkFragment != null) {
                // The operational-indicator helper's handler, restarted by reloadTheHandler in
                // onResume, is stopped here together with the view.
                yyjkFragment.destoryTheHandler();//结束经营指标的handler
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
