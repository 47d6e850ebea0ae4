/*
 * Opens the page named by the more_games_url string resource in a full-screen WebView; a plain
 * WebViewClient keeps links that the page follows inside this view.
 */
package com.make.framework.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.make.framework.R;

/**
 * Shows the maker's more-games page (string resource more_games_url) in a WebView.
 */
public class MoreGamesActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getString(R.string.more_games_url));
	}

	@Override
	protected void onDestroy() {
		// The view is created in onCreate and released here before the activity goes away.
		webView.destroy();
		super.onDestroy();
	}
}
