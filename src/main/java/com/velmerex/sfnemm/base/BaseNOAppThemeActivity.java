package com.velmerex.sfnemm.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 功能描述:Activity基类 for screens with their own theme (splash, login): no title feature is
 * requested and no language is applied here; subclasses wrap their own context.
 */
public abstract class BaseNOAppThemeActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {
    public T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
    }

    public abstract T initPresenter();

    /**
     *@targetClass   targetActivity.class
     *@inAnimID   进入动画
     *@outAnimID   退出动画
     *@isFinish   是否结束此activity
     */
    protected void startActivity(Class<?> targetClass, int inAnimID, int outAnimID, boolean isFinish) {
        startActivity(new Intent(this, targetClass));
        overridePendingTransition(inAnimID, outAnimID);
        if (isFinish) {
            finish();
        }
    }
}
