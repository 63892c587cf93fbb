/*
 * Sets up the web view once in its constructor and exposes itself to page JavaScript as "lua". A
 * page's call then reaches native code with this view's two string tags and the kind argument.
 */
package com.nx.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import app.assist.impl.ViewIds;
import app.ui.controls.InPlaceWebViewClient;

import com.nx.assist.AssistNative;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view of the overlay pages: JavaScript on, links open in this same view. A page calls
 * lua.call(kind) to reach the script's function that request 306 named in tagJsCallLua.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new InPlaceWebViewClient(this));
        addJavascriptInterface(this, "lua");
    }

    /** As LayoutBridge's callbacks: the view's id (its tag) and kind, here what the page passes. */
    @JavascriptInterface
    public void call(int kind) {
        // Both tags are cast to String, so each must be a String or null whenever a page calls.
        AssistNative.notifyCall((String) getTag(), (String) getTag(ViewIds.tagJsCallLua), kind);
    }
}
