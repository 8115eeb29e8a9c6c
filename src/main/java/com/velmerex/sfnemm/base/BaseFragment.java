package com.velmerex.sfnemm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.until.App;

/**
 * 功能描述:Fragment基类, the fragment twin of BaseActivity
 */
public abstract class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {
    public LanguageEntity languageEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before onCreateView, which reads languageEntity and the presenter initPresenter builds.
        languageEntity = App.getLanguageEntity();
        initPresenter();
    }

    public abstract T initPresenter();
}
