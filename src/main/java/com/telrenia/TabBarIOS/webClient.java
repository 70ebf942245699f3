/*
 * Loads each link a WebView follows inside that same WebView and marks it handled.
 */
package com.telrenia.TabBarIOS;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class webClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		view.loadUrl(url);
		return true;	
	}
} //fin de la clase
