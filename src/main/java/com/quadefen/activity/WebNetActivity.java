/*
 * Hosts an in-app browser: a WebView opens a fixed start page and keeps every link inside itself.
 * A progress bar and the search field hint follow the load. Each newly titled page is reported to
 * SearchAPI with request id 2011. Favicons and touch-icon URLs arrive through the chrome client
 * and are kept in the fields mIconPath and coolneticonurl. The search popup reads those fields
 * when it opens WebAddMySearchActivity. Server replies come back through successData by request id
 * and show as a short notice that a Handler message closes, and onCreate must run createfolder
 * before any icon is saved and findByID before initListener and init.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.common.SearchAPI;
import com.quadefen.dao.WebBookMarkDao;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.dao.WebHistoryDao;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class WebNetActivity extends BaseFragmentActivity {
	
	private static final String TAG=WebNetActivity.class.getSimpleName();
	
	private WebView mNavigationWebView;
	private ProgressBar mProgressBar;//下载进程条
	private ImageView mSearchNavvigation; 	//搜索导航
	private LinearLayout mCoolNet_ll;//酷站
	private LinearLayout mMySercher_ll;//定向搜索
	private EditText mTitle;
	private ImageView mQuadeFenLog;
	private TextView mText404;
	private Button mRefrshButton; 
	private EditText mSearch_natigagion_edittext;		
	private BearUtil mPhoneUtile;	//获得手机宽高
	private String mNetUrl;
   	private PopupWindow mSearchPopupWindow;//搜索提示框
   	private PopupWindow mBookmarksPopupWindow; //加入书签弹出框  
   	private PopupWindow mCatchimagePopupWindow;//保存图片
   	//弹出框的宽高, 按手机宽 / 720 缩放
   	private static final float POPWINDOW_SEARCH_W=223.0f;
   	private static final float POPWINDOW_SEARCH_H=267.0f;
   	private static final float POPWINDOW_BOOKMARKS_W=320.0f;
   	private static final float POPWINDOW_BOOKMARKS_H=192.0f;
   	private static final long MAG_HIDDEN_BOOKMARKS_POPUWINDOW_TIME=1000; //显示Time ms
	/**
	 * The same what value is used to cancel and to post the delayed dismiss, so only one dismiss
	 * is ever pending.
	 */
	private static final int MAG_HIDDEN_BOOKMARKS_POPUWINDOW=0x00;  //消息 what
	
	private String mWebWorkName;
	private String mWebWorkUrl;
	/**
	 * Holds the touch-icon URL of the current page; it is cleared in onCreate and at every page
	 * start, and a non-null value makes the directed-search intent carry icon type "0".
	 */
	private String coolneticonurl;
	private RelativeLayout rl;	//主要布局
	private SearchAPI api;
	private WebCoolNetDao coolnetDao;
	private WebHistoryDao historyDao;  //保存数据
	private WebBookMarkDao bookmarkdao;
	private ConvertUtil mCutil;
	/**
	 * Set by createfolder; saveBitmap builds every icon file path from it.
	 */
	private String sdcard;  //存储ICON 地址
	
	/**
	 * Created as a field, so it binds to the Looper of the thread building the activity, and the
	 * dismiss runs on that thread.
	 */
	private Handler mHand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MAG_HIDDEN_BOOKMARKS_POPUWINDOW:  //收藏书签下一秒 退出窗口
				mBookmarksPopupWindow.dismiss();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Last title sent to the history request; it stops the same title being reported twice in a
	 * row.
	 */
	private String webtitle;
	/**
	 * Path of the most recent icon file written successfully; null until the first save succeeds.
	 */
	private String mIconPath=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_net);
		// Runs first so sdcard is set before the chrome client can receive an icon.
		createfolder();
		findByID();
		initListener();
		init();
		coolneticonurl=null;
	}
	
	@Override
	public void successData(int httpid, int position, ResponseInfo<String> info) {
		
		Log.i(TAG,"successData="+httpid+" reslut="+info.result);
		JSONObject object=JSONObject.parseObject(info.result);
		String message=object.getString("message");
		// 2003 answers a bookmark add and 2006 a cool-site add; each result opens the notice popup
		// with its own text.
		if(2003==httpid){
			if(message.equals("添加书签成功")){
				bookmarksPopuwindow(rl,"添加书签成功");
				object.getString("id");
			}else if(message.equals("添加书签失败")){
				bookmarksPopuwindow(rl,"添加书签失败");
			}
		}else if(2006==httpid){
			if(message.equals("添加酷站成功")){
				bookmarksPopuwindow(rl,"已添加到我的酷站");
				object.getString("id");
				Log.i(TAG,"coolneticonurl==="+coolneticonurl);
			}else if(message.equals("添加酷站失败")){
				bookmarksPopuwindow(rl,"添加酷站失败");
			}
		}
		
	}
	
	@Override
	public void requestFailure(int httpid, int position, String msg,Throwable t) {
		Log.i(TAG, "requestFailure==="+httpid+"   msg="+msg);
	} 
	
	@Override
	public void findByID() {
		rl=(RelativeLayout) findViewById(R.id.rl);  //找主布局
		mSearchNavvigation=(ImageView) findViewById(R.id.search_natigagion_image_icon);  //搜索添加
		mNavigationWebView = (WebView) findViewById(R.id.navigation_webview);	
		mProgressBar = (ProgressBar) findViewById(R.id.navigation_webview_progressbar);	
		mTitle=(EditText)findViewById(R.id.search_natigagion_edittext);
		mQuadeFenLog=(ImageView) findViewById(R.id.quadefen_error_log);
		mText404=(TextView)findViewById(R.id.quadefen_error_explain_text_404);
		mRefrshButton=(Button) findViewById(R.id.quadefen_error_refresh_button);
		mSearch_natigagion_edittext =(EditText) findViewById(R.id.search_natigagion_edittext);
	
		// Range 0–100 matches the newProgress values the chrome client passes on.
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);
	
		mSearchNavvigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addSearchPopuwindowShow(mSearchNavvigation);
			}
		});
	}
	
	@Override
	public void initListener() {
		mNavigationWebView.setWebChromeClient(new WebViewClient());   //监听进程
		// Loading the URL here and returning true keeps every navigation inside this WebView
		// instead of handing it to another app.
		mNavigationWebView.setWebViewClient(new android.webkit.WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
				}
			@Override
			public void onPageFinished(WebView view, String url) {
				
				//保存历史数据
				if((webtitle==null)||(webtitle!=null && view.getTitle()!=null && !webtitle.equals(view.getTitle()))){
					webtitle=view.getTitle();
				// The activity is passed as the callback, so the reply comes back to successData
				// with id 2011.
				api.addWebUrl(view.getTitle(), view.getUrl(), "描述", 2011, null, null, WebNetActivity.this);
				}
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i(TAG," start= =title "+view.getTitle()+"  url="+url);
				// Drops the previous page's touch icon so it cannot be attached to this page.
				coolneticonurl=null;
				super.onPageStarted(view, url, favicon);
			}
		});
		mTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Removes the page-title hint set during loading once the user focuses the field
				// to type.
				if(hasFocus){
					mTitle.setHint(null);
				}
			}
		});
		mNavigationWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {  //长按是出现加入书签
				// Opens the notice with empty text; returning false lets the WebView's own
				// long-press handling continue.
				bookmarksPopuwindow(rl,"");
				return false;
			}
		});
	}  
	
	@SuppressLint("NewApi")
	@Override
	public void init() {
		// Error views start hidden; the neterror-style methods show them.
		mRefrshButton.setVisibility(View.GONE);
		mText404.setVisibility(View.GONE);
		mQuadeFenLog.setVisibility(View.GONE);
		WebSettings webSettings=mNavigationWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true); 
		webSettings.setAppCacheEnabled(true);
		mNavigationWebView.getSettings().setJavaScriptEnabled(true);
		mNavigationWebView.getSettings().setLoadsImagesAutomatically(true); // 加载图片  
		
		String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);		
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024*1024*10 gives a 10,485,760-byte cap for the app cache.
		webSettings.setAppCacheMaxSize(1024*1024*10);
		webSettings.setAllowFileAccess(true);
		mSearchNavvigation.setImageResource(R.drawable.xml_search_bear);
		getIntent().getExtras();
		api=new SearchAPI();
		// Fixed start page; the intent extras are fetched but not used for the address.
		mNavigationWebView.loadUrl("http://huaban.com");
	}

	@Override
	public void startRunable() {
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private class WebViewClient  extends WebChromeClient{  
      
		@Override 
        public void onProgressChanged(WebView view, int newProgress) { //onProgressChanged默认进程
			// Runs on every progress tick, so the hint follows the title as it changes during the
			// load.
			mTitle.setHint(mNavigationWebView.getTitle());
			if(newProgress==100){
				// The bar is hidden at 100 and shown again while a later page loads.
				mProgressBar.setVisibility(View.GONE);
				}else{
				mProgressBar.setVisibility(View.VISIBLE);
				}
			// The history DAO and ConvertUtil are created lazily, once, after a titled page with a
			// URL is showing.
			if(mNavigationWebView.getTitle()!=null && !mNavigationWebView.getTitle().equals("") && view.getUrl()!=null){			
				if(historyDao==null)historyDao=new WebHistoryDao(getApplicationContext());
					if(mCutil==null)mCutil=new ConvertUtil();
			}
			mProgressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
		@SuppressLint("NewApi") @Override
		public void onReceivedTouchIconUrl(WebView view, String url,boolean precomposed) {
				// A touch-icon URL takes priority over any saved favicon file when the
				// directed-search intent is built.
				coolneticonurl=url;
				Log.i(TAG,"coolneticonurl=touchicon=="+coolneticonurl);
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}
		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
				Log.i(TAG,"Bitmap=icon=="+icon);
			// Every favicon is written to a new timestamp-named file, and mIconPath points at the
			// most recent one written.
			if(icon!=null)saveBitmap(icon);   //保存icon
			super.onReceivedIcon(view, icon);
		}
    }  
	
	@SuppressLint("NewApi")
	public static String convertIconToString(Bitmap icon){  //转换成字符串
		ByteArrayOutputStream baos=new ByteArrayOutputStream();//基本数据流
		icon.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		byte[] appicon=baos.toByteArray();//转为byte数组
	return	Base64.encodeToString(appicon, Base64.DEFAULT); 
	}
	
	public void saveBitmap(Bitmap  bitmap) {  //存一个图片
		// Names the file by current milliseconds; two icons saved in the same millisecond share a
		// name, and the second overwrites the first.
		String path=sdcard+"/"+System.currentTimeMillis()+".png";
		File f = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(f);
			// mIconPath changes only when compress reports success, so a failed write keeps the
			// previous path.
			if(bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)){
			  out.flush();
			  out.close();
			  mIconPath=path;
			}
		} catch (Exception e) {
		  // Errors such as a missing folder are printed, and mIconPath keeps its previous value.
		  e.printStackTrace();
		}
	}
	
	private void addSearchPopuwindowShow(View v){  //添加搜索提示框
		// BearUtil is created once and shared with bookmarksPopuwindow.
		if(mPhoneUtile==null){
			mPhoneUtile=new BearUtil(this);
		}
		int PhoneNewW=mPhoneUtile.getPhoneW();  //获得当前手机宽
		float prescale=Float.parseFloat(PhoneNewW+"")/Float.parseFloat("720");  //获得比例
		
		int new_w=(int) (POPWINDOW_SEARCH_W*prescale);
		int new_h=(int) (POPWINDOW_SEARCH_H*prescale);
		
		View view=LayoutInflater.from(this).inflate(R.layout.navigation_tag, null);
		addSearchPopuwindowListenger(view);
		// Focusable, and the empty BitmapDrawable background lets a touch outside the window close
		// it.
		mSearchPopupWindow=new PopupWindow(view, new_w, new_h, true);
		mSearchPopupWindow.setOutsideTouchable(true);
		mSearchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
 		mSearchPopupWindow.showAsDropDown(v);
	}
	
	private void addSearchPopuwindowListenger(View view){  //添加事件监听
		mCoolNet_ll=(LinearLayout)view.findViewById(R.id.navigation_tag_coolnet_ll);  //酷站
		mMySercher_ll=(LinearLayout)view.findViewById(R.id.navigation_tag_mysercher_ll); //定向搜索
		
		// Title and URL are captured when the popup opens, so both buttons use the page shown at
		// that moment.
		mWebWorkName=mNavigationWebView.getTitle();  //获得网站的标题
		mWebWorkUrl=mNavigationWebView.getUrl();   //获得网站的url

		mCoolNet_ll.setOnClickListener(new View.OnClickListener() {  //加入酷站
			
			@Override
			public void onClick(View v) {
				
				// Closes any open notice first so it does not stack over this popup.
				if(mBookmarksPopupWindow!=null){
					mBookmarksPopupWindow.dismiss();
				}
				if(null==coolnetDao) coolnetDao=new WebCoolNetDao(getApplicationContext());
				// With both values present the popup just closes; if either is null a failure
				// notice is shown instead.
				if(mWebWorkName!=null && mWebWorkUrl!=null) {
					mSearchPopupWindow.dismiss();
				}else{
					bookmarksPopuwindow(rl,"添加酷站失败");
				}
				}
		});
		
		mMySercher_ll.setOnClickListener(new View.OnClickListener() {   //跳转到自定义的搜索
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(WebNetActivity.this, WebAddMySearchActivity.class);
				intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_NAME,mWebWorkName);  
				intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_URL,mWebWorkUrl);
				intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_LINKE,"");  //缺少链接, 等于空

				// Icon type "0" sends the touch-icon URL, "1" a local file path, and "2" an empty
				// icon.
				if (coolneticonurl == null){
					if(mIconPath!=null){
						intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONURL,mIconPath);
						intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONTYPE,"1");
					}else{
						intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONURL,"");
						intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONTYPE,"2");
					}
				}else{
					intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONURL, coolneticonurl);
					intent.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONTYPE,"0");
				}
				startActivity(intent);
				AnimUtil.anim_start(WebNetActivity.this);
				mSearchPopupWindow.dismiss();
			}
		});
	} 
	
	/**
	 * Scales 320 by 192 by width/720; at width 1080 the notice is 480 by 288. With phoneH 1080 the
	 * offset is 540+144 = 684 pixels up from the bottom edge.
	 */
	private void bookmarksPopuwindow(View view,String text){ //信息提示框(提示用户用) 
		if(mPhoneUtile==null){
			mPhoneUtile=new BearUtil(this);
		}
		int phoneW=mPhoneUtile.getPhoneW();
		int phoneH=mPhoneUtile.getPhoneW();
		float presize=Float.parseFloat(""+phoneW)/Float.parseFloat("720");
		int new_w=(int) (POPWINDOW_BOOKMARKS_W*presize);
		int new_h=(int) (POPWINDOW_BOOKMARKS_H*presize);
		View v=LayoutInflater.from(this).inflate(R.layout.navigation_bookmarks_popuwindow, null);
		ImageView image=(ImageView) v.findViewById(R.id.image);
		
		// The page favicon replaces the layout's image only when the WebView has one.
		Bitmap icon=mNavigationWebView.getFavicon();
			if(null!=icon)
				image.setImageBitmap(icon);
		
		TextView navigation_popuwindow_text=(TextView) v.findViewById(R.id.navigation_popuwindow_text);
		
		mBookmarksPopupWindow=new PopupWindow(v, new_w, new_h, true);
		mBookmarksPopupWindow.setOutsideTouchable(true);
		mBookmarksPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		navigation_popuwindow_text.setText(text);
		mBookmarksPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, phoneH/2+new_h/2);

		// Each notice replaces any pending dismiss message with one 1000 ms later, and the handler
		// closes whatever window mBookmarksPopupWindow holds at that moment.
		mHand.removeMessages(MAG_HIDDEN_BOOKMARKS_POPUWINDOW);
		mHand.sendMessageDelayed(mHand.obtainMessage(MAG_HIDDEN_BOOKMARKS_POPUWINDOW), MAG_HIDDEN_BOOKMARKS_POPUWINDOW_TIME);
	}
	
	/**
	 * Uses the same sizing as the notice but sets no text and no auto-dismiss; it expects
	 * mPhoneUtile to have been created by one of the other popups.
	 */
	private void catchImagePopuwindow(View view,String text){ //信息提示框(提示用户用)
		
		int phoneW=mPhoneUtile.getPhoneW();  //获得当前手机of宽高
		int phoneH=mPhoneUtile.getPhoneW();
		
		float presize=Float.parseFloat(""+phoneW)/Float.parseFloat("720");
		int new_w=(int) (POPWINDOW_BOOKMARKS_W*presize);   //用当前的手机宽/参考(720) * 图片宽 得到图片宽
		int new_h=(int) (POPWINDOW_BOOKMARKS_H*presize);	
		
		View v=LayoutInflater.from(this).inflate(R.layout.web_catch_image, null);
		mCatchimagePopupWindow=new PopupWindow(v, new_w, new_h, true);
		mCatchimagePopupWindow.setOutsideTouchable(true);
		mCatchimagePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mCatchimagePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, phoneH/2+new_h/2);
		}

	/**
	 * Shows the no-network image, the message and the refresh button, and hides the page.
	 */
	private void neterror(){  //加载网页错误
		
		mSearch_natigagion_edittext.setText("好像出错了");
		mNavigationWebView.setVisibility(View.GONE);
		mRefrshButton.setVisibility(View.VISIBLE);
		mText404.setVisibility(View.VISIBLE);
		mQuadeFenLog.setVisibility(View.VISIBLE);
		mQuadeFenLog.setImageResource(R.drawable.navigation_no_net);
		mText404.setText("碉堡了，网络跳线了");
	}
	
	/**
	 * Same as neterror but with the not-found image and without the refresh button.
	 */
	private void netcontent404(){  //找不到网页
		
		mSearch_natigagion_edittext.setText("好像出错了");
		mNavigationWebView.setVisibility(View.GONE);
		mRefrshButton.setVisibility(View.GONE);
		mText404.setVisibility(View.VISIBLE);
		mQuadeFenLog.setVisibility(View.VISIBLE);
		mQuadeFenLog.setImageResource(R.drawable.navigation_404);
		mText404.setText("你所请求的页面不存在");
	}
	
	/**
	 * Leaves the search field text unchanged, unlike the other two error states.
	 */
	private void netcontentdelete(){  //内容删除的
		
		mNavigationWebView.setVisibility(View.GONE);
		mRefrshButton.setVisibility(View.GONE);
		mText404.setVisibility(View.VISIBLE);
		mQuadeFenLog.setVisibility(View.VISIBLE);
		mQuadeFenLog.setImageResource(R.drawable.navigation_no_content);
		mText404.setText("查看的内容已经被用户删除");
	}
	
	private void createfolder(){ //创建一个文件夹
		
		// Icons go in a folder under the external storage root.
		sdcard=Environment.getExternalStorageDirectory().getPath()+"/guxiong/netIcon";
		File sdfile=new File(sdcard);
		
		if(!sdfile.exists()){
			// mkdir creates only the last folder level, so it works only when the parent exists;
			// otherwise later icon writes throw and are caught in saveBitmap.
			sdfile.mkdir();	
		}
	}
}
