/*
 * Opens the recharge page in a WebView, passing the stored current user id and its MD5 hash as
 * query parameters.
 */
package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_utils.MD5Util;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

/**
 * The shop's recharge page for the current student, signed like the buy link.
 */
public class PayWebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the forgot-password layout, which supplies the WebView with id webView1.
		setContentView(R.layout.forgetpass);
		String userID = SharedPerUtils.getInstanse(this).getCurrentUserId();
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps the page's navigation inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://shop.example/recharge/pay?userId=" + userID + "&code=" + MD5Util.md5(userID));
	}
}
