/*
 * Shows a three-entry language picker (English, Vietnamese, Chinese), lets the user mark one
 * entry, and then restarts the main screen. onCreate seeds the adapter with the code passed in the
 * launching intent, so that row starts marked. A tap either marks the row at once, when
 * App.languageMap already holds an entity with an account for that code, or hands the bean to the
 * presenter, which reports back through setGetLanguage. The right header button saves the marked
 * code and relaunches MainActivity. showLoading and hideLoading share the single hud field.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jesse.nativelogger.NLogger;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.adpter.ShowLanguagesAdapter;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IChangeLanguageView;
import com.velmerex.sfnemm.model.LanguageBean;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.multilingual.LanguageType;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.presenter.ChangeLanguagePresenter;
import com.velmerex.sfnemm.ui.view.KProgressHUD.KProgressHUD;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.Toast;

import java.util.ArrayList;

public class ChangeLanguagsActivity extends BaseActivity<IChangeLanguageView, ChangeLanguagePresenter> implements IChangeLanguageView {

    @Bind(R.id.lvfGatherBanks)
    ListView lvfGBanks;

    private KProgressHUD hud;

    private ChangeLanguagsActivity mActivity;
    ShowLanguagesAdapter slAdapter;
    private LanguageBean tappedBean;

    @Override
    public ChangeLanguagePresenter initPresenter() {
        presenter = new ChangeLanguagePresenter(this,this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_showlanguages);
        ButterKnife.bind(this);
        mActivity = this;
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws.
        String code = getIntent().getExtras().getString("SELECTED_LANGUAGEBEAN_CODE");
        ArrayList<LanguageBean> bankList = new ArrayList<LanguageBean>();
        bankList.add(new LanguageBean(LanguageType.ENGLISH.getLanguage(),App.getResString(R.string.english)));
        bankList.add(new LanguageBean(LanguageType.VIETNAMESE.getLanguage(),App.getResString(R.string.vietnamese)));
        bankList.add(new LanguageBean(LanguageType.CHINESE.getLanguage(),App.getResString(R.string.chinese)));
        slAdapter = new ShowLanguagesAdapter(this,code);
        lvfGBanks.setAdapter(slAdapter);
        slAdapter.appendData(bankList, true);

        lvfGBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LanguageBean lBean = slAdapter.getItem(position);
                // The tapped bean is kept so that a failure toast in setGetLanguage can name the
                // language the user chose.
                tappedBean = lBean;
                showLoading();
                // Cached path: the row is marked, the spinner is hidden, and the presenter is
                // still called with false. A missing map, a missing key, a null entity or a null
                // account all take the presenter path with true instead.
                if(App.languageMap!=null && App.languageMap.containsKey(lBean.getFcode())){
                    LanguageEntity languageEntity = App.languageMap.get(lBean.getFcode());
                    if(languageEntity!=null && languageEntity.getAccount()!=null){
                        try{
                            slAdapter.setFsel(lBean.getFcode());
                            slAdapter.notifyDataSetChanged();
                        }catch (Exception e){}
                        hideLoading();
                        presenter.getLanguageList(mActivity,lBean,false);
                    }else{
                        presenter.getLanguageList(mActivity,lBean,true);
                    }
                }else{
                    presenter.getLanguageList(mActivity,lBean,true);
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.ivfLeft, R.id.tvfRight})
    void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.ivfLeft:
                finish();
                break;
            case R.id.tvfRight:
                // The existing MainActivity is told to finish before a fresh one is started below.
                MainActivity.mainFinish();
                App.isAfterChangeLanguage = true;
                // Only a non-null, non-empty selection is written under the key "language" and
                // clears the App language entity. Otherwise MainActivity restarts with the stored
                // language unchanged.
                if(slAdapter!=null && slAdapter.getFsel()!=null && !slAdapter.getFsel().equals("")){
                    SpUtil.getInstance(this).putString("language",slAdapter.getFsel());
                    App.setLanguageEntity(null);
                }
                Intent intent2 = new Intent(mActivity, MainActivity.class);
                mActivity.startActivity(intent2);
                finish();
                break;
        }

    }

    @Override
    public void setGetLanguage(boolean isSuccess, String languagetype, boolean isNeedHint) {
        hideLoading();
        if(isSuccess){
           try{
               slAdapter.setFsel(languagetype);
               slAdapter.notifyDataSetChanged();
           }catch (Exception e){}
        }else{
            if(isNeedHint) {
                LanguageBean lbean = tappedBean != null ? tappedBean : SpUtil.getInstance(mActivity).getCurrLanguage();
                Toast.show(mActivity, "服务器中未配置" + lbean.getFname() + ",请联系管理员！", 0);
            }
        }
    }


    @Override
    public void showLoading() {
        try {
            // A hud that is already showing is reused, so repeated calls never stack spinners.
            if (hud != null && hud.isShowing() ) {
                return;
            } else {
                hud = KProgressHUD.create(mActivity)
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
            if (hud != null && hud.isShowing()) {
                // Dismissal runs 100 ms later through a Handler on the calling thread's looper. A
                // showLoading call inside that window still sees the hud showing and returns
                // early.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                    }
                }, 100);
            }
        } catch (Exception e) {
            NLogger.e("进度条异常:" + e.getMessage());
        }
    }


}
