/*
 * WebView client that, after each page finishes loading, calls the page's JavaScript function
 * callJS with a fixed argument.
 */
package com.mm.android.direct.gdmsspad.help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final HelpWebViewFragment fragment;
	
	HelpWebViewClient(HelpWebViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override  
    public void onPageFinished(WebView view, String url) {  
        super.onPageFinished(view, url);  
        fragment.webView.loadUrl("javascript:callJS('DahuaDDNS')");  
    }  
}
