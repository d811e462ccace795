package com.velnono.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnono.R;

/**
 * Shows the page at the "url" extra (the reservation page of the home screens' "book now" entry)
 * in a full-screen WebView. Links open in the same view, and back goes back in its history first.
 */
public class WebViewActivity extends GFIActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();
    private static final String EXTRA_URL = "url";

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = new WebView(this);
        mWebView.setId(R.id.web_view_activity_web_view);
        // Booking pages need JavaScript and DOM storage for their forms.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null || url.length() == 0) {
            Log.e(TAG, "No url to show");
            finish();
            return;
        }
        // A restored history (after a rotation) is kept; otherwise the page is loaded.
        if (savedInstanceState == null || mWebView.restoreState(savedInstanceState) == null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
