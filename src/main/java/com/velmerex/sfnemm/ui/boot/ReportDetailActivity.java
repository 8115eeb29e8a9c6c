/*
 * Shows a web page whose address arrives in the "urls" extra, under an action bar whose title
 * comes from the optional "title" extra and whose back control closes the screen. Links clicked in
 * the page load in the same WebView. The hardware back key steps back through the page history
 * before it closes the activity.
 */
package com.velmerex.sfnemm.ui.boot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.multilingual.LanguageUtil;
import com.velmerex.sfnemm.multilingual.SpUtil;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.until.App;

public class ReportDetailActivity extends AppCompatActivity {
    private ActionBarView abv;
    WebView mobView;

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = SpUtil.getInstance(App.getApp()).getString("language");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //取消标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features cannot be requested once content exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_reportdetail);

        abv = (ActionBarView) findViewById(R.id.actionBar);
        if (getIntent().getStringExtra("title") != null) {
            this.abv.setATitle(getIntent().getStringExtra("title"));
        }
        this.abv.initActionBar(-1, -1, new View.OnClickListener() {
            public void onClick(View v) {
                ReportDetailActivity.this.finish();
            }
        });
        mobView = (WebView) findViewById(R.id.webview);
        // When opened from BootStartActivity, this address is the link part of the start-up image
        // response.
        mobView.loadUrl(getIntent().getStringExtra("urls"));

        WebSettings wSet = mobView.getSettings();
        wSet.setJavaScriptEnabled(true);//设置WebView属性,能够执行Javascript脚本
        wSet.setSupportZoom(true); //支持缩放
        wSet.setBuiltInZoomControls(true); //启用内置缩放装置
        wSet.setUseWideViewPort(true); //将图片调整到适合webView的大小
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        mobView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and only with no history left does it fall through
        // to closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mobView.canGoBack()) {
            mobView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
