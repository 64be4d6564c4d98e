/*
 * Shows a bundled help HTML page in a WebView under a title bar. The page file and title resource
 * id come from the "helpUrl" and "helpTitle" arguments, and the asset folder depends on the
 * default locale's country. onCreate loads screen metrics first because the initial zoom in
 * initWebView scales by screen density.
 */
package com.mm.android.direct.gdmsspad.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.b.AppConfig;
import com.mm.android.direct.gdmsspad.utility.ScreenConfig;
import com.mm.android.direct.gdmsspad.widget.devTitle.CommonTitle;
import com.mm.common.baseClass.BaseFragment;

import java.util.Locale;

public class HelpWebViewFragment extends BaseFragment {

	/**
	 * Asset folder chosen by initUrl, which replaces the constructor's English default.
	 */
	private String baseUrl;
	private String englishBaseUrl = "file:///android_asset/help/html-en/";
	private String chineseBaseUrl = "file:///android_asset/help/html-zh/";
	private String polishBaseUrl = "file:///android_asset/help/html-po/";
	private String vietnameseBaseUrl = "file:///android_asset/help/html-vi/";
	private String spanishBaseUrl = "file:///android_asset/help/html-sp/";
	private String fullUrl;
	private int titleId; 
	WebView webView = null;
	
	public HelpWebViewFragment() {
		baseUrl = englishBaseUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenConfig.loadScreenMetrics(getActivity());
	}

	@Override
	public View onCreateChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.help_webview_fragment, container, false);
		
		initUrl();
		initWebView(root);
		
		return root;
	}

	private void initUrl() {
		Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // Only the country code decides the folder: CN, ES, PL and VN each get their own, and
        // every other country, including an empty one, falls back to English.
        if (country.equals("CN")) {
        	baseUrl = chineseBaseUrl;
        } else if(country.equals("ES")) {
        	baseUrl = spanishBaseUrl;
        } else if(country.equals("PL")) {
        	baseUrl = polishBaseUrl;
        } else if(country.equals("VN")) {
        	baseUrl = vietnameseBaseUrl;
        } else {
        	baseUrl = englishBaseUrl;
        }
        
        titleId = getArguments().getInt("helpTitle");
    	String htmlPage = getArguments().getString("helpUrl");
    	fullUrl = baseUrl + htmlPage;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(View root) {
		setupTitle(root);
		
		webView = (WebView)root.findViewById(R.id.webview);
		// The scale is a percentage; a density of 2.0 gives 210.
		webView.setInitialScale((int)(105f * ScreenConfig.screenDensity));
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		// JavaScript must be on for the callJS call made by HelpWebViewClient to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);

		webView.loadUrl(fullUrl);
		
		String domainEnterprise=AppConfig.getInstance().getLocalEnabled();
		// The client, and with it the callJS call, is attached only when the config returns the
		// exact string false; any other value, null included, leaves the default client.
		if("false".equals(domainEnterprise)){
			webView.setWebViewClient(new HelpWebViewClient(this));
		}
		
	}

	private void setupTitle(View root) {
		CommonTitle commonTitle = (CommonTitle)root.findViewById(R.id.common_title);
    	commonTitle.setTheme(1);
        commonTitle.setLeftVisibility(View.INVISIBLE);
        commonTitle.setRightVisibility(View.INVISIBLE);
        commonTitle.setTitleText(getString(titleId));
	}
	
	@Override
	public void handleMessege(Message msg) {
		
	}

}
