package com.nx.baseui;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.controls.InPlaceWebViewClient;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 web view of the overlay pages: JavaScript on, links open in this same view.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new InPlaceWebViewClient(this));
    }
}
