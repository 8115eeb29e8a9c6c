/*
 * Base class for activities that use a presenter. It applies the stored language to the activity's
 * context, removes the title bar, gets the presenter from the subclass and ties it to this
 * activity. The presenter is attached on each onResume and detached in onDestroy, so a subclass
 * must implement V for the cast in onResume to hold. It also offers shorthand methods for starting
 * activities with extras, transitions and request codes. A touch gesture is dropped when CommUtil
 * reports a fast repeated tap.
 */
package com.velmerex.sfnemm.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.Window;

import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.multilingual.LanguageUtil;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommUtil;

/**
 * 功能描述:Activity基类
 */

public abstract class BaseActivity<V,T extends BasePresenter<V>> extends AppCompatActivity {
    public T presenter;
    public LanguageEntity languageEntity;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language key is read from the app-wide SpUtil store before any resources load.
        // LanguageUtil then wraps the base context so that the activity's resources follow that
        // language.
        String language = SpUtil.getInstance(App.getApp()).getString("language");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and any setContentView in a subclass.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        languageEntity = App.getLanguageEntity();
        // A null presenter is tolerated, because onResume and onDestroy both check for it.
        presenter = initPresenter();
    }

    /**
     * Subclasses create and return their presenter here. It runs during onCreate, before onResume
     * attaches the view.
     */
    public abstract T initPresenter();

    /**
     *@activity  this
     *@targetClass   targetActivity.class
     */
    protected void startActivity(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }
    protected void startActivity(Class<?> targetClass, Bundle bundle) {
        Intent intent = new Intent(this, targetClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     *@activity  this
     *@targetClass   targetActivity.class
     *@inAnimID   进入动画
     *@outAnimID   退出动画
     *@isFinish   是否结束此activity
     */
    protected void startActivity(Class<?> targetClass, int inAnimID, int outAnimID, boolean isFinish) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it must follow
        // startActivity. Finishing afterwards removes this activity from the back stack.
        overridePendingTransition(inAnimID, outAnimID);
        if (isFinish) {
            this.finish();
        }
    }

    /**
     *@activity  this
     *@targetClass   targetActivity.class
     *@inAnimID   进入动画
     *@outAnimID   退出动画
     *@isFinish   是否结束此activity
     *@bundle   参数
     */
    protected void startActivity(Class<?> targetClass, int inAnimID, int outAnimID, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(this, targetClass);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(inAnimID, outAnimID);
        if (isFinish) {
            this.finish();
        }
    }


    /**
     *@activity  this
     *@targetClass    targetActivity.class
     *@inAnimID   进入动画
     *@outAnimID   退出动画
     *@ACTION     识别码  startActivityForResult
     */
    protected void startActivityResult(Class<?> targetClass, int inAnimID, int outAnimID, int ACTION) {
        Intent intent = new Intent(this, targetClass);
        // ACTION comes back as the request code in this activity's onActivityResult.
        this.startActivityForResult(intent, ACTION);
        overridePendingTransition(inAnimID, outAnimID);
    }


    /**
     *@activity  this
     *@targetClass   targetActivity.class
     *@inAnimID   进入动画
     *@outAnimID   退出动画
     *@isFinish   是否结束此activity
     *@bundle   参数
     *@ACTION     识别码  startActivityForResult
     */
    protected void startActivityResult(Class<?> targetClass, int inAnimID, int outAnimID, boolean isFinish, Bundle bundle, int ACTION) {
        Intent intent = new Intent(this, targetClass);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, ACTION);
        overridePendingTransition(inAnimID, outAnimID);
        if (isFinish) {
            this.finish();
        }
    }

    /**
     * 设置返回结果并结束此activity
     */
    protected void returnActivity(Class<?> targetClass, int inAnimID, int outAnimID, Bundle bundle) {
        // This intent only carries the bundle back to the caller through setResult; it does not
        // start targetClass.
        Intent intent = new Intent(this, targetClass);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        overridePendingTransition(inAnimID, outAnimID);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast is unchecked and holds only if the subclass implements V. The attach runs again
        // on every resume.
        if (presenter!=null)presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        try{
            // Errors from detaching are printed and swallowed, so super.onDestroy still runs.
            if (presenter!=null)presenter.detachView();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /*
    *拦截快速重复点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Returning true swallows the down event, so no view receives
        // the start of that tap.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(CommUtil.isFastDoubleClick()){
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
