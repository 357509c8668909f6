/*
 * A screen that loads one URL in a WebView under a title bar, with both values taken from the
 * Intent extras that startWeb sets. initView finds the two views, initData loads the URL and sets
 * the title, and initListener makes the title bar's back action finish the activity. The back key
 * goes back through the page history first, and the WebView is destroyed together with the
 * activity. The page callbacks are empty, and because shouldOverrideUrlLoading returns false, the
 * WebView loads links itself.
 */
package com.brivatix.qipdf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BaseActivity;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.view.TitleView;
import com.brivatix.qipdf.web.OnWebViewCallBack;

public class WebActivity extends BaseActivity implements OnWebViewCallBack {


    private TitleView mTitleV;
    private WebView mWebView;
    private String showTitle;

    /**
     * Starts this screen with a page address and the title for the bar. The extra keys must match
     * the ones initData reads.
     */
    public static void startWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(Constants.KEY_WEB_URL, url);
        intent.putExtra(Constants.KEY_WEB_SHOW_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mTitleV = findViewById(R.id.view_title);
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    protected int getLayoutId() {
        // keyboardEnable lets the layout adjust when the soft keyboard opens over page inputs.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();
        return R.layout.activity_web;
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra(Constants.KEY_WEB_URL);
        showTitle = getIntent().getStringExtra(Constants.KEY_WEB_SHOW_TITLE);
        mWebView.loadUrl(url);
        mTitleV.setTitle(showTitle);
    }

    @Override
    public void initListener() {
        mTitleV.setClickBackFinish(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the activity ends, so the WebView must not be used
        // after this point.
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through the page history while there is history. Only when none is left,
        // and for every other key, does the key reach the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
