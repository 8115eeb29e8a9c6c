package com.velmerex.sfnemm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.until.App;

/**
 * 功能描述:Fragment基类, the fragment twin of BaseActivity
 */
public abstract class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {
    public T presenter;
    public LanguageEntity languageEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are set before onCreateView, which reads them.
        languageEntity = App.getLanguageEntity();
        presenter = initPresenter();
    }

    public abstract T initPresenter();

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }
}
