/*
 * Opens a wyn report in the inherited web page. Before super.onCreate, it rewrites the launch
 * intent: the title comes from data_title, and the page is the report URL with the cached token,
 * or about:blank when the token is missing or expired. In the expired case, it requests a new
 * token after setup, caches it on success and loads the report into the web view. Request failures
 * are shown as a toast.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.http.httptools.AsyncUtils;
import com.velmerex.sfnemm.model.ReturnMsgEntity;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.model.WynToken;
import com.velmerex.sfnemm.ui.boot.ReportDetailActivity;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.JsonUtil;
import com.velmerex.sfnemm.until.Toast;
import com.velmerex.sfnemm.until.UrlUtil;

/**
 * wyn 报表: the menu's "data_url" on the stored wyn address, opened with the stored token
 * (fetched again when it has expired) in ReportDetailActivity's page, titled "data_title".
 */
public class WynReportActivity extends ReportDetailActivity implements AsyncUtils.AsyncCallback {
    /**
     * Request code that tags the token request and comes back in the callbacks.
     */
    private final static int GET_WYNTOKEN = 128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("title", intent.getStringExtra("data_title"));
        WynToken wynToken = CommCls.getWynToken(this, "wybtoken");
        // getLong is compared with the current time in milliseconds, so it acts as the token's
        // expiry moment.
        boolean valid = wynToken != null && wynToken.getLong() > System.currentTimeMillis();
        intent.putExtra("urls", valid ? reportUrl(wynToken) : "about:blank");
        // The extras are set before super.onCreate so that the parent's page setup finds them.
        super.onCreate(savedInstanceState);
        if (!valid) {
            User user = CommCls.getUser(this, "UserInfo");
            String url = UrlUtil.getHttpurl(this, UrlUtil.GET_WYNTOKEN) +
                    AsyncUtils.setParam("fUsrID", user == null ? "" : user.getUserid());
            // Uses 15-second timeouts, and the reply arrives in success or fail below.
            AsyncUtils.get(this, url, GET_WYNTOKEN, 15, this);
        }
    }

    private String reportUrl(WynToken wynToken) {
        String address = CommCls.getStringSave(this, "wynAddress", "wynAddress", "");
        // A stored address without a scheme gets URLHEAD in front of it.
        if (!address.startsWith("http")) {
            address = UrlUtil.URLHEAD + address;
        }
        String url = getIntent().getStringExtra("data_url");
        if (!url.startsWith("http")) {
            // Trailing slashes on the base and leading slashes on the path are cut, so exactly one
            // slash joins them. For example, "host/wyn/" and "/r/a" give "host/wyn/r/a".
            url = address.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
        }
        // The token is URL-encoded and appended with "&" when the URL already has a query,
        // otherwise with "?". A null token gives an empty value.
        return url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(wynToken == null ? "" : wynToken.getToken());
    }

    @Override
    public void success(int requestCode, String data) {
        WynToken wynToken = null;
        try {
            ReturnMsgEntity re = JsonUtil.json2list_returnMsgEntity(data);
            // When the reply is not successful, wynToken stays null and the report still loads,
            // with an empty token.
            if (re != null && re.getSuccess()) {
                // dataJson carries the token object as JSON text.
                wynToken = new Gson().fromJson(re.getDataJson(), WynToken.class);
                CommCls.setWynToken(this, "wybtoken", wynToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.failShow(this, e.getMessage());
            return;
        }
        ((WebView) findViewById(R.id.webview)).loadUrl(reportUrl(wynToken));
    }

    @Override
    public void fail(int requestCode, int statusCode, String data, String msg) {
        Toast.failShow(this, msg);
    }
}
