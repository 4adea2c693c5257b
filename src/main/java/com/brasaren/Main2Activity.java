/*
 * Hosts one WebView that shows the shop site, starting from an optional "url" intent extra or else
 * the webUrl string resource. Links on the site's host stay in the view, and links to other hosts
 * go to an outside app. Page callbacks drive the progress bar and the status-bar tint, and a load
 * error opens the loadError screen. Page scripts call back through the "androidJs" bridge to
 * share, check for updates, save or clear the user name, resize the view, or pick an image. A
 * picked image goes from onActivityResult to a background upload, and uploadHandler reports the
 * result on the main thread.
 */
package com.brasaren;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasaren.version.UpdateAppUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.ByteArrayOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Main2Activity extends Activity {
	/**
	 * Base address of the site. It is also the host that shouldOverrideUrlLoading compares against
	 * and the prefix of the upload endpoint.
	 */
	private String webUrl;
	private String queryUrl,homeUrl;
	private WebView mainwebview;
	/**
	 * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
	 * press always shows the toast.
	 */
	private long firstTime;
	ProgressBar progressBar;
	/**
	 * Set by androidUploadFile before the picker opens and read later by the upload thread, so the
	 * upload sends the value from the most recent call.
	 */
	private int storeId=0;
	/**
	 * Created only in TintHomeColor. TintOtherColor uses it without a null check, so TintHomeColor
	 * must run first, as it does at the end of onCreate.
	 */
	SystemBarTintManager tintManager = null;
	@SuppressLint({ "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws. Only versions
		// above KitKat get no title and a translucent status bar.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT)
	     {
			 requestWindowFeature(Window.FEATURE_NO_TITLE); 
	         setTranslucentStatus(true);
	     }
		setContentView(R.layout.activity_main2);
		Intent intent= this.getIntent();
		webUrl = getString(R.string.webUrl);
		queryUrl= intent.getStringExtra("url");
		// A missing or empty extra falls back to the base URL.
		if(queryUrl==null || queryUrl.length()<=0){
			queryUrl=webUrl;
		}
		homeUrl=webUrl;
		mainwebview= findViewById(R.id.mainwebview2);
		WebSettings webSettings = mainwebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
	    webSettings.setAllowFileAccess(true);
		mainwebview.loadUrl(queryUrl);
		//载入进度
		progressBar= findViewById(R.id.webview_progressBar);
		//对WebView的WebChromeClient进行实例化
        mainwebview.setWebChromeClient(new WebChromeClient()
        {
           //捕获加载的网页进度
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
            	if(newProgress==100){
            		progressBar.setVisibility(View.GONE);
            	}
                //设置ProgressBar的当前位置为捕获的网页进度
            	progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        
        //设置WebView的WebViewClient类

		mainwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// Only hosts are compared, so a different path on the same host stays here. A URL
				// with no host, such as mailto:, compares unequal and is sent to an outside app.
				if (Uri.parse(webUrl).getHost().equals(uri.getHost())) {// 只在本页面打开商城的链接
					view.loadUrl(url);
				} else {// 其他网站交给浏览器，不带androidJs
					try {
						// If no app can open the URL, the exception is swallowed and the tap does
						// nothing.
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {// 没有能打开它的应用
					}
				}
				// Returning true in every branch stops WebView from loading the URL itself.
				// In-site links load only through the explicit loadUrl call above.
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				// This is an exact string match, so a home URL with a query or fragment gets the
				// other tint.
				if (url.equals("http://www.shop.example/mobile/") || url.equals("http://www.shop.example/mobile/index.php")) { // 首页
					TintHomeColor(); // 修改状态栏的颜色
				} else {
					TintOtherColor();// 其他页面使用统一的颜色
				}
				super.onPageFinished(view, url);
			}
			@Override
		     public void onReceivedError(WebView view, int errorCode,  
		             String description, String failingUrl) {  
		         super.onReceivedError(view, errorCode, description, failingUrl);
		         progressBar.setVisibility(View.GONE);
		         // Each reported error starts loadError on top of this activity. This activity is
		         // not finished.
		         Intent intent = new Intent(Intent.ACTION_MAIN);
   				 intent.setClass(Main2Activity.this,loadError.class);
   				 startActivity(intent);
		     } 
		});
		// Page scripts reach the bridge by this name. They can call only methods marked
		// @JavascriptInterface.
		mainwebview.addJavascriptInterface(new AndroidJsHandler(Main2Activity.this), "androidJs");
		TintHomeColor();
	}
	/*
	 * 设置首页的状态栏颜色
	 */
	private void TintHomeColor() {
		tintManager = new SystemBarTintManager(this);
		// Tint is enabled from KitKat on, while onCreate sets the translucent flag only above
		// KitKat.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.f97d48);
		}
	}
	/*
	 * 设置非首页的状态栏颜色
	 */
	private void TintOtherColor() {
		tintManager.setStatusBarTintResource(R.color.white);
	}
	/**
	 * Bridge object exposed to page JavaScript. Its annotated methods run on the WebView's
	 * JavaScript thread, not the main thread.
	 */
	public final class AndroidJsHandler {
		private Context context;
		private Main2Activity activity;
		public Context getContext() {
			return context;
		}
		public void setContext(Context context) {
			this.context = context;
		}
		public Activity getActivity() {
			return activity;
		}
		public void setActivity(Activity activity) {
			this.activity = (Main2Activity)activity;
		}
		public AndroidJsHandler(){};
		public AndroidJsHandler(Main2Activity activity) {
			setActivity(activity);
			setContext(activity);
		}
		public void show(String args) {
			
		}
		@JavascriptInterface
		public void resize(final float height) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Width is the full screen width in pixels. The page height is in
					// density-independent units: 300 at density 2.0 gives 600 px, and the cast
					// drops any fraction. The new params replace any earlier layout rules.
					int w = getResources().getDisplayMetrics().widthPixels;
			        // height乘以屏幕密度换算为像素
			        int h = (int) (height * getResources().getDisplayMetrics().density);
			        // 重新设置高度
			        mainwebview.setLayoutParams(new RelativeLayout.LayoutParams(w,h));
				}
			});
		}
		@JavascriptInterface
		public void androidShare(String url){
			onClickShare(url);
		}
		@JavascriptInterface
		public void androidUploadFile(int store_id){
			// Kept in the activity field so the upload thread can send it after the picker
			// returns.
			storeId=store_id;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.addCategory(Intent.CATEGORY_OPENABLE);
	        intent.setType("image/*");// 选择图片
	        // These extras ask for a square 120x120 crop returned inline. onActivityResult reads
	        // it from the "data" extra only when the picking app honours return-data.
	        intent.putExtra("crop", "true");// 请求剪裁
	        intent.putExtra("aspectX", 1); // 宽高的比例
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", 120);// 输出的图片的大小
	        intent.putExtra("outputY", 120);
	        intent.putExtra("return-data", true);
	        // Request code 11 must match the case in onActivityResult.
	        startActivityForResult(intent, 11);
		}
		@JavascriptInterface
		public void checkUpdate(){
			UpdateAppUtil.updateApp(Main2Activity.this, webUrl);
		}
		@JavascriptInterface
		public void getLoginedUserName(String uName){
			// Writes the name to private preferences, and commit writes synchronously. The logout
			// method below stores an empty string rather than removing the key, so readers get ""
			// after logout.
			SharedPreferences sp=getContext().getSharedPreferences("cjhch", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("loginedUserName",uName);
			editor.commit();
		}
		@JavascriptInterface
		public void logoutLoginedUserName(){
			SharedPreferences sp=getContext().getSharedPreferences("cjhch", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("loginedUserName","");
			editor.commit();
		}
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    // OR and AND-NOT change only the translucent-status bit and leave the other window flags
	    // as they are.
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	/**
	 * Returns the manifest versionName, or "" if the lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = Main2Activity.this.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			return "";
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The return value reports whether the key was handled. The menu key returns true and does
		// nothing.
		boolean isExit = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// Back first walks the WebView history. The double-press check applies only on the
			// first page. For presses at 5000 and 6500 ms, the gap of 1500 is at most 2000, so the
			// home screen opens. For 5000 and 7600 ms, the toast shows again and firstTime resets.
			if(mainwebview.canGoBack()){
				mainwebview.goBack();//返回前一个页面
			}else{
				if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
					Toast.makeText(Main2Activity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					firstTime = secondTime;// 更新firstTime
					isExit = false;
				} else {
					// 否则回到桌面
					Intent intent = new Intent(Intent.ACTION_MAIN);  
			        intent.addCategory(Intent.CATEGORY_HOME); 
			        // Opening the home screen sends the task to the background. It does not finish
			        // this activity.
			        startActivity(intent);  
				}
				
			}

		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}
	public void onClickShare(String shareUrl) {
		 
	        // createChooser shows the share list every time, even if the user has a default app.
	        Intent shareIntent = new Intent();
	        shareIntent.setAction(Intent.ACTION_SEND);
	        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
	        shareIntent.setType("text/plain");
	        //设置分享列表的标题，并且每次都显示分享列表
	        startActivity(Intent.createChooser(shareIntent, "分享"));
	}
	/**
	 * Shared by onActivityResult, the upload thread and onDestroy. It holds the last picked image.
	 */
	private Bitmap bitmap; 
	@Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        switch (requestCode) { 
        case 11: 
                if (resultCode == RESULT_OK) { 
                	bitmap = null;
                	// Missing data or extras leave bitmap null, and that is reported as failure
                	// code 0.
                	if(data !=null && data.getExtras() !=null){
                        Bundle extras = data.getExtras(); 
                        bitmap = extras.getParcelable("data"); 
                	}
                	if(bitmap == null){
                		uploadHandler.sendEmptyMessage(0);
                		break;
                	}
                	// The network call runs off the main thread because Android forbids network
                	// access there. PNG is lossless, so the quality argument of 100 has no effect.
                	new Thread(new Runnable(){  
                        public void run() {
                        	Message message = uploadHandler.obtainMessage();
                            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
                            byte[] bytes = bStream.toByteArray();
                			String imgBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);  
                			OkHttpClient client = new OkHttpClient();
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            formBuilder.add("userface",imgBase64);
                            formBuilder.add("store_id",storeId+"");
                            RequestBody requestBody = formBuilder.build();
                            // Sends the Base64 image as "userface" and storeId as "store_id" in a
                            // form POST.
                            Request request = new Request.Builder().url(getString(R.string.webUrl)+"/mobile/index.php?r=site/api/Uploadheadimg").post(requestBody).build();
                            try {
                              String result=client.newCall(request).execute().body().string();
                              // Only a body of exactly "1" counts as success. Any other body or
                              // any exception sends code 0.
                              if(result.equals("1")){
                            	  message.what = 1;
                            	  message.obj = result;
                            	  uploadHandler.sendMessage(message);
                              } else {
                            	  uploadHandler.sendEmptyMessage(0);
                              }
                            } catch (Exception e) {
                              uploadHandler.sendEmptyMessage(0);
                            }
                        }
                	 }).start();
                    super.onActivityResult(requestCode, resultCode, data); 
                }
                break;
        default:
        	break;
        } 
} 
	/**
	 * This handler is built during field setup on the main thread, so handleMessage runs there.
	 * Code 1 shows success and calls the page's uploadedCallBack through a javascript: URL, and
	 * code 0 shows failure.
	 */
	Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
	        case 0:
	        	Toast.makeText(Main2Activity.this, "图像上传失败!", Toast.LENGTH_SHORT).show();
	        	break;
	        case 1: 
	        	Toast.makeText(Main2Activity.this, "上传成功!", Toast.LENGTH_SHORT).show();
	        	mainwebview.loadUrl("javascript:uploadedCallBack();"); 
	        	break;
			}
	      }
		
	};
	 /**
	  * Frees the last picked bitmap's pixels if it has not already been recycled.
	  */
	 protected void onDestroy() {
	        if (bitmap != null && !bitmap.isRecycled()) {
	            bitmap.recycle();
	        }
	        super.onDestroy();
	    }
}
