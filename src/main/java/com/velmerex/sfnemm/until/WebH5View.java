/*
 * Sets up a WebView that loads followed links in place and passes each page title to the hosting
 * context when that context implements IWebView.
 */
package com.velmerex.sfnemm.until;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmerex.sfnemm.interfaces.IWebView;

/**
 * H5报表页面: JavaScript on, links open inside this view, and each page title goes to the
 * hosting IWebView.
 */
public class WebH5View extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public WebH5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links loading in this view instead of handing them
        // to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles are dropped when the view's context is not an IWebView.
                if (getContext() instanceof IWebView) {
                    ((IWebView) getContext()).receivedTitle(title);
                }
            }
        });
    }
}
