/*
 * Downloads the text resource for one language, parses it with Gson into a LanguageEntity and
 * stores it in App.languageMap under the language code. The presenter is its own AsyncUtils
 * callback, so lBean and isNeedHint are kept in fields between getLanguageList and success or
 * fail.
 */
package com.velmerex.sfnemm.presenter;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.velmerex.sfnemm.base.BasePresenter;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.interfaces.IChangeLanguageView;
import com.velmerex.sfnemm.model.LanguageBean;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.until.App;

public class ChangeLanguagePresenter extends BasePresenter<IChangeLanguageView> implements AsyncUtils.AsyncCallback{
    private Activity activity;
    private IChangeLanguageView view;

    /**
     * Language of the latest request; a second call before the first returns overwrites it, and
     * the reply is filed under the new code.
     */
    private LanguageBean lBean;
    private boolean isNeedHint;

    private static final int CODE_LANGUAGELIST = 10009;

    public ChangeLanguagePresenter(Activity context, IChangeLanguageView view) {
        this.activity = context;
        this.view = view;
    }

    //语言列表
    public void getLanguageList(Context mContext, LanguageBean lBean, boolean isNeedHint) {
        this.lBean = lBean;
        this.isNeedHint = isNeedHint;
        String reqUrl = "";
        // Only the codes ch, en and vi choose a download address; any other code leaves reqUrl
        // empty.
        if(lBean.getFcode().equals("ch")){
            reqUrl = "http://downloads.example/appdownload/emm/Language/zh.txt";
        }else if(lBean.getFcode().equals("en")){
            reqUrl = "http://downloads.example/appdownload/emm/Language/en.txt";
        }else if(lBean.getFcode().equals("vi")){
            reqUrl = "http://downloads.example/appdownload/emm/Language/vi.txt";
        }

        AsyncUtils.get(mContext, reqUrl, CODE_LANGUAGELIST, 5, this);
    }
    @Override
    public void success(int requestCode, String data) {

        if (requestCode == CODE_LANGUAGELIST) {
            LanguageEntity languageEntity = new Gson().fromJson(data, LanguageEntity.class);
            // A reply counts as valid only when it parses and has a non-null account section;
            // otherwise the view gets false.
            if(languageEntity != null && languageEntity.getAccount() != null && lBean!= null){
                App.languageMap.put(lBean.getFcode(), languageEntity);
                // Without a hint, the code is saved under the preference key language and the view
                // is not called; with a hint, the view gets true instead of the save.
                if(!isNeedHint){
                    SpUtil.getInstance(activity).putString("language", lBean.getFcode());
                }else{
                    view.setGetLanguage(true, lBean.getFcode(), isNeedHint);
                }
                return;
            }
            view.setGetLanguage(false, lBean.getFcode(), isNeedHint);
        }
    }

    @Override
    public void fail(int requestCode, int errorType, String errorInfo, String reLoad) {
        if (requestCode == CODE_LANGUAGELIST) {
            view.setGetLanguage(false, lBean.getFcode(), isNeedHint);
        }
    }
}
