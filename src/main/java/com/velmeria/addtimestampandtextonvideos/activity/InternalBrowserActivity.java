package com.velmeria.addtimestampandtextonvideos.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page that the intent's data names (about, privacy and terms of the help screen) in a
 * WebView; links open in the same view, and Back goes back through its history first.
 */
public class InternalBrowserActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        // Without a client, links would open an outside browser; this keeps them in the view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        Uri url = getIntent().getData();
        // An intent without data leaves the view blank.
        if (url != null) {
            mWebView.loadUrl(url.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
