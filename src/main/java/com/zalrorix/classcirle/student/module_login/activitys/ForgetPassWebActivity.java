/*
 * Shows the server's password recovery page in a full-screen WebView, with JavaScript on for that
 * page.
 */
package com.zalrorix.classcirle.student.module_login.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.Configurations;

/**
 * The server's page for a forgotten password.
 */
public class ForgetPassWebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature requested after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetpass);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Configurations.URL_ZALRORIX_BASE + "/User/ForgetPassword");
	}
}
