/*
 * Callbacks for a WebView's page start and finish, title, progress, errors and URL loading, named
 * after the matching WebViewClient and WebChromeClient methods so that one object can receive them
 * all.
 */
package com.brivatix.qipdf.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * 网页加载过程的回调
 */
public interface OnWebViewCallBack {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedTitle(WebView view, String title);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
