/*
 * Loads a per-user page for a teacher in a WebView, building the address from the current user id,
 * the TeacherID extra and an MD5 code of the two. onCreate sets up the views and the WebView, then
 * picks a full-screen landscape game mode when the address ends in swf, or otherwise a browser
 * mode with back, forward, refresh and exit buttons. The WebView clients drive the progress
 * widgets through the shared mInLoad and isGame flags. The lifecycle callbacks pause, resume and
 * tear down the WebView in step with the activity.
 */
package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.views.PageProgressView;
import com.zalrorix.classcirle.student.module_utils.MD5Util;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApplyWebViewActivity extends BaseActivity{
	private PageProgressView mProgressView;
	private WebView msgWebView;
	private WebSettings webSetting;
	private Button toBack,toForward,toRefresh,toexit;
	private TextView textView;
	private View webviewtop,webviewbottom,msgwebviewlayout,gameprogresslayout;
	public String url = null;
	private String teacherID;
	private static final int PROGRESS_MAX = 100;
	/**
	 * Lets onProgressChanged make the top progress view visible just once per load; onPageStarted
	 * clears it for the next page.
	 */
	boolean mInLoad = false;
	private boolean isInstallAdobe = true;
	private ProgressBar progressBar = null;
	/**
	 * Read only in onResume, where it chooses between reloading the page and resuming timers.
	 */
	private boolean isFirst = false;
	private String BEHIND2_2URL = "http://203.0.113.21/r/cms/www/Adobe_Flash_Player_11.1.111.5.apk";
	/**
	 * Set in onCreate when the address ends in swf; it changes the layout, the back-key behaviour
	 * and which progress widgets are updated.
	 */
	private boolean isGame = false;
	public static final String WEB_VIEW_URL = "MessageWebViewUrl";
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_layout);
		mProgressView = (PageProgressView) findViewById(R.id.message_webview_progress);
		msgWebView = (WebView) findViewById(R.id.message_webview);
		progressBar = (ProgressBar) findViewById(R.id.game_progress);
		toBack = (Button) findViewById(R.id.to_back);
		toForward = (Button) findViewById(R.id.to_forward);
		toRefresh = (Button) findViewById(R.id.to_refresh);
		toexit = (Button) findViewById(R.id.to_exit);
		textView = (TextView) findViewById(R.id.game_progress_txt);
		webviewtop = (View) findViewById(R.id.webView_top_progress);
		webviewbottom = (View) findViewById(R.id.webview_bottom_control);
		msgwebviewlayout = (View) findViewById(R.id.message_webView_layout);
		gameprogresslayout = (View) findViewById(R.id.game_progress_layout);
		
		teacherID = getIntent().getStringExtra("TeacherID");
		
		String userID = SharedPerUtils.getInstanse(this).getCurrentUserId();
		Log.d("md5",userID + "=====" + teacherID);		
		// The code ties the request to this user and teacher: for user u1 and teacher t9 the
		// hashed input is the text u1|t9.
		String mm = MD5Util.md5(userID + "|" + teacherID);
		url = "http://shop.example/recharge/buy?userId=" + userID + "&teacherId=" + teacherID + "&code=" + mm;
		Log.d("url_buy", url);
		webSetting = msgWebView.getSettings();
		initWebView();
		// Takes the text after the last dot and lowercases it, so an address ending in game.SWF
		// yields swf and switches to game mode; any other ending shows the browser layout and
		// binds its buttons.
		if(url.substring(url.lastIndexOf(".") + 1).toLowerCase().equals("swf"))
		{
			isGame = true;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else
		{
			msgwebviewlayout.setVisibility(View.VISIBLE);
			bindView();
		}
        if(url!=null && !"".equals(url)){
        	if(!url.startsWith("http") && !url.startsWith("HTTP")){
        		url = "http://" + url;
        	}
            msgWebView.loadUrl(url);
        }
	}
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("fldy", "欧系：" + isGame + "第一：" + isFirst);
		// In game mode with isFirst set, the page is loaded again from url. Otherwise the timers
		// and the WebView's own onResume are restarted, undoing what onPause stopped.
		if(isGame && isFirst)
		{
			msgWebView.loadUrl(url);
		}else
		{
			msgWebView.resumeTimers();
			callHiddenWebViewMethod("onResume");
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		
		// pauseTimers applies to all WebViews in the process, so it must be matched by
		// resumeTimers in onResume.
		msgWebView.pauseTimers();
		// When the activity is finishing, blank the page and swap in an empty layout so the
		// WebView is detached and stops any running content before onDestroy.
		if(isFinishing())
		{
			msgWebView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
			}
		
		// Invoked reflectively, so a missing method is only logged instead of failing the pause.
		callHiddenWebViewMethod("onPause");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; the WebView must not be used after this call.
		msgWebView.destroy();
	}
	@Override
	public void initTitleBar() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back in game mode asks for confirmation and consumes the key; in browser mode it closes
		// the screen at once rather than stepping back through history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isGame) {
				backdialog();
				flag = true;
			}else
			{
				finish();
			}
		} else {
			// Keys other than back keep the default handling and its return value.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	private void bindView() {
	
		toBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps back through page history and closes the screen only when there is nothing
				// left to go back to.
				if(msgWebView.canGoBack())
				{
					
					msgWebView.goBack();
				}else
				{
					finish();
				}
				
			}
		});
		toForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(msgWebView.canGoForward())
				{
					msgWebView.goForward();
				}
			}
		});
		toRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				msgWebView.reload();
			}
		});
		toexit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	private void initWebView() {
		// Enables plugins for swf content and JavaScript for the page, and clears history and form
		// data so each launch starts fresh.
		webSetting.setPluginsEnabled(true);
		webSetting.setJavaScriptEnabled(true);
		msgWebView.clearHistory();
		msgWebView.clearFormData();
	    msgWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// On start this client resets mInLoad and, in game mode, shows the loading overlay. On
		// finish in game mode it swaps the overlay for the web layout with both control bars
		// hidden.
		msgWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d("fldy", "数据加载完成。");
				if(isGame){				
				gameprogresslayout.setVisibility(View.GONE);
				msgwebviewlayout.setVisibility(View.VISIBLE);
				
				webviewtop.setVisibility(View.GONE);
				webviewbottom.setVisibility(View.GONE);
				
				}
				
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mInLoad = false;
				if(isGame){
				gameprogresslayout.setVisibility(View.VISIBLE);
				}
			}
		});
	    
		msgWebView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the top progress view is hidden; below that it is shown once per load,
				// then the value goes to the game bar and percentage text or to the top view.
				if (newProgress >= PROGRESS_MAX) {
					mProgressView.setVisibility(View.GONE);
				} else {
					if(!mInLoad)
					{
						mProgressView.setVisibility(View.VISIBLE);
						mInLoad = true;
					}
					Log.d("fldy","加载了：" + newProgress);
					if(isGame){
					progressBar.setProgress(newProgress);
					// For example, progress 42 sets the bar to 42 and the text to 42%.
					textView.setText(newProgress + "%");
					}else
					{
						mProgressView.setProgress(newProgress);
					}
				}
			}
		});
	}

	protected void dialog() {
	}
	
	/**
	 * Asks before leaving a game; only the positive button finishes the activity.
	 */
	protected void backdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出游戏");
		builder.setTitle("提示");
		builder.setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	/**
	 * Tells the user a plugin download is under way; its single button finishes the activity.
	 */
	protected void currentdownloaddialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("正在下载插件请稍等···");
		builder.setTitle("提示");
		builder.setPositiveButton("确认并返回", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		builder.create().show();
	}

	private void callHiddenWebViewMethod(String name)
	{
	     if (msgWebView != null){      
	          try{     
	               // getMethod finds only public methods that take no arguments, and the three
	               // checked reflection failures are logged rather than rethrown.
	               Method method = WebView.class.getMethod(name);
	               method.invoke(msgWebView);       
	          }catch (NoSuchMethodException e){
	               Log.i("No such method: " + name, e.toString()); 
	          }catch (IllegalAccessException e){
	               Log.i("Illegal Access: " + name, e.toString());
	          }catch (InvocationTargetException e){
	               Log.d("Invocation Target Exception: " + name, e.toString());
	          }
	     }  
	}
	/**
	 * Counts deleted files and directories in dir and its subfolders. numDays is compared directly
	 * with lastModified, a millisecond timestamp, so an entry stamped 1000 is deleted when numDays
	 * is 2000.
	 */
	public int clearCacheFolder(File dir, long numDays) {      
	    int deletedFiles = 0;         
	    if (dir!= null && dir.isDirectory()) {             
	        try { 
	            for (File child:dir.listFiles()) {                               
	                if (child.isDirectory()) {                  
	                    // Children are processed before their parent is tested, so a directory can
	                    // only be deleted once it has been emptied.
	                    deletedFiles += clearCacheFolder(child, numDays);          
	                }
	                if (child.lastModified() < numDays) {                  
	                    if (child.delete())                     
	                    {                          
	                        deletedFiles++;                     
	                    }             
	                }         
	            }        
	        } catch(Exception e) {           
	            e.printStackTrace();        
	        }    
	    }         
	    return deletedFiles;
	}
}
