/*
 * Screen where the user saves a web search entry: it shows the site's name, URL and icon, lets the
 * user pick one or both of two search options and attach comma-separated labels, then sends the
 * result to the server. Input arrives through the Intent in getMIntent. A "search_bean" extra
 * switches the screen into edit mode for an existing entry. The "done" button either updates that
 * entry (request 34) or adds a new one (request 2010). successData routes each reply by its
 * request code, closes the screen on success and hands the outcome back through setResult and
 * EventBus.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.BearLink;
import com.quadefen.bean.Label;
import com.quadefen.bean.Link;
import com.quadefen.common.SearchAPI;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.customizing.CustomInfo;
import com.quadefen.entity.customizing.CustomResult;
import com.quadefen.events.SearchLinkEvent;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.JsonUtil;
import com.quadefen.utils.Util;
import com.log.BearLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WebAddMySearchActivity extends BaseActivity {
	
	private final String TAG = WebAddMySearchActivity.class.getSimpleName();
	
    private ImageView mTitleLeft;
    private TextView mTileName;
    private TextView mTileRight;
	/**
	 * Intent extra keys the caller uses to pass the site's name, URL, icon URL, icon type and an
	 * optional Link parcelable.
	 */
	public static String DIRECTEDSEARCH_NAME = "directedSearch_name";
	public static String DIRECTEDSEARCH_URL = "directedSearch_url";
	public static String DIRECTEDSEARCH_ICONURL = "directedSearch_iconurl";
	public static String DIRECTEDSEARCH_ICONTYPE = "directedSearch_icontype";
	public static String DIRECTEDSEARCH_LINKE = "directedSearch_link";
	//我的搜索
	private ImageView mMySearch;
	//搜索快捷按钮
	private ImageView mReverse;
	

	private RelativeLayout mNavigation_label_rl_rl; //原标签
	private ImageView mNetIcon;
	private TextView mNetTitle;
	private TextView mAddMySearch;
    private String mWebName;
    private String mWebUrl;
    private String mWebIconUrl;
    private String mWebType;
    /**
     * Both options start enabled. The click handlers keep at least one of the two flags true, so
     * addDone and the update path always derive a non-empty type.
     */
    private boolean mReverseBl = true;
    private boolean mMySearchBl = true;
    private SearchAPI mApi;
    private Link mLink;
    
    private RelativeLayout rl_add_label;//添加标签按钮
    private HorizontalScrollView sc_label;//标签
    private LinearLayout ll_label_show;//标签容器
    
    private ConvertUtil convertutil;
    
    private ImageView navigation_label_button;
    private List<Label> mLabelList;
    
    private NewInfoApi mInfoApi;
    
    /**
     * Comma-separated label string. It is seeded from the edited entry or returned by the label
     * editor, and sent unchanged to the server.
     */
    private String label;
    private CustomInfo customBean;
    /**
     * Holds the same object as customBean, not a copy, once the update path runs, so its changes
     * also appear in customBean.
     */
    private CustomInfo updateCustom;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_add_mysearch);
        findByID();
        init();
        initListener();
    }
    
    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
    	Log.i(TAG, "[successData] JSON:" + responseInfo.result);
    	// The reply is parsed as ResultVo before branching, so every request code must return JSON
    	// that fits ResultVo.
    	ResultVo resultVo =  JSONObject.parseObject(responseInfo.result, ResultVo.class);
    	// 2010 is the add request sent by addDone. On success the new entry is read from the
    	// reply's "obj" field and posted as a SearchLinkEvent, so other screens can show it
    	// without reloading.
    	if (requestCode == 2010 && resultVo.getRes() == 1) {
        	Util.showHintDialog(this, getString(R.string.add_success));
    		setResult(34);
    		finish();
    		AnimUtil.anim_finish(this);
    		BearLog.i(TAG, "订制链接执行结果： " + responseInfo.result);
    		String obj = JsonUtil.getJsonByStr(responseInfo.result).getString("obj");
    		BearLink bearLink = JSON.parseObject(obj, BearLink.class);
    		SearchLinkEvent searchEvent = new SearchLinkEvent();
    		searchEvent.bearLink = bearLink;
    		EventBus.getDefault().post(searchEvent);
    	} else if (requestCode == 34) {
    		CustomResult result = JSONObject.parseObject(responseInfo.result, CustomResult.class);
			if (result.getRes() == 1) {
				Intent intent = new Intent();
			    intent.putExtra("search_bean", updateCustom);
			    setResult(34, intent);
			    finish();
				AnimUtil.anim_finish(this);
			} else {
				Util.showHintDialog(this, Util.isEmpty(result.getResDesc()) ? "修改失败" : result.getResDesc());
			}
    	} else {
    		String msg;
    		// The message falls back to resDesc when Util.isEmpty, which is also given "null",
    		// rejects msg. A failed add ignores both and shows a fixed text.
    		if (Util.isEmpty(resultVo.getMsg(), "null")) {
    			msg = resultVo.getResDesc();
    		} else {
    			msg = resultVo.getMsg();
    		}
			if (requestCode == 2010) {
				Util.showHintDialog(this, "添加失败");
			} else {
				Util.showHintDialog(this, msg);
			}
    	}
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable error) {
    	Util.showHintDialog(this, "发送失败", 1);
    }
    
    @Override
    public void findByID() {
        mTitleLeft = (ImageView) findViewById(R.id.title_Left);
        mTileName = (TextView) findViewById(R.id.tvTitle);
        mTileRight = (TextView) findViewById(R.id.title_right);
        
        mMySearch = (ImageView) findViewById(R.id.navigation_my_search_button);
        mReverse = (ImageView) findViewById(R.id.navigation_reverse_button);
        
        mNavigation_label_rl_rl = (RelativeLayout) findViewById(R.id.navigation_label_rl_rl);
        
        mNetIcon = (ImageView) findViewById(R.id.navigation_add_mysearch_net_icon);
        mNetTitle = (TextView) findViewById(R.id.navigation_add_mysearch_net_title);
        mAddMySearch = (TextView) findViewById(R.id.navigation_add_mysearch_url);
        
        rl_add_label = (RelativeLayout) findViewById(R.id.rl_add_label);
        sc_label = (HorizontalScrollView) findViewById(R.id.sc_label);
        ll_label_show = (LinearLayout) findViewById(R.id.ll_label_show);
        
        navigation_label_button = (ImageView) findViewById(R.id.navigation_label_button);
    }

    @Override
    public void initListener() {
        mTitleLeft.setOnClickListener(this);
        mTileRight.setOnClickListener(this);
        mMySearch.setOnClickListener(this);
        mReverse.setOnClickListener(this);
        mNavigation_label_rl_rl.setOnClickListener(this);
        ll_label_show.setOnClickListener(this);
        sc_label.setOnClickListener(this);
        navigation_label_button.setOnClickListener(this);
    }
    
    /**
     * Maps the two option flags to the server's type code: both on gives "3", only my-search gives
     * "1", only reverse gives "2". The submitted URL is the Link's source URL when a Link extra
     * was passed, otherwise the URL from the Intent.
     */
    private void addDone() {
    	String type = "";
    	if ((mReverseBl && mMySearchBl )) {
    		type = "3";
    	} else if (mMySearchBl) {
    		type = "1";
    	} else if (mReverseBl) {
    		type = "2";
    	}
        Util.getInstance(getApplicationContext()).getUserId(this, true);
        if(mLink == null) {
        	mApi.directedSearch(label, mWebUrl, type,
        			2010, this, null , null, getToken());
        } else {
        	mApi.directedSearch(label, mLink.getSourceUrl(), type,
        			2010, this, null, null, getToken());
        }
    }
    
    /**
	 * 得到回传结果集
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		// 16 is the request code used when opening WriteLabelActivity. Its returned label string
		// replaces the current one and the label chips are rebuilt.
		case 16:
			if(data != null){
    				label = data.getStringExtra("label");
    				getData(label);
			}
			break;
		}
    }

    @Override
    public void init() {
    	
    	// The list must exist before getMIntent runs, because getMIntent calls getData, which
    	// clears and fills it.
    	mLabelList = new ArrayList<Label>();
        if (mApi == null) {
	        mApi = new SearchAPI();
        }
        if(mInfoApi == null) {
        	mInfoApi = new NewInfoApi();
        }
        if(convertutil==null) {
        	convertutil = new ConvertUtil();
        }
        // Runs after the API objects are created and before the texts are set, because it fills
        // mWebName and mWebUrl, which the next lines display.
        getMIntent(getIntent());
        mNetTitle.setText(mWebName);
        mAddMySearch.setText(mWebUrl);
        // Icon types "0" and "1" both load the icon from mWebIconUrl. Any other value, including
        // null, shows the bundled link drawable.
        if (mWebType != null && mWebType.equals("0")) {
            ImageLoader.getInstance().displayImage(mWebIconUrl, mNetIcon);
        } else if (mWebType != null && mWebType.equals("1")) {
            ImageLoader.getInstance().displayImage(mWebIconUrl, mNetIcon);
        } else {
        	mNetIcon.setImageResource(R.drawable.link);
        }
        mTileName.setText("定制搜索");
        mTileRight.setText("完成");
        mTileRight.setTextColor(getResources().getColor(R.color.s11));
        mTileName.setTextColor(getResources().getColor(R.color.s1));
    }
    
    private void getMIntent(Intent intent) {
    	if (intent != null) {
    		mWebName = intent.getStringExtra(DIRECTEDSEARCH_NAME);
    		mWebUrl = intent.getStringExtra(DIRECTEDSEARCH_URL);
    		mWebIconUrl = intent.getStringExtra(DIRECTEDSEARCH_ICONURL);
    		mWebType = intent.getStringExtra(DIRECTEDSEARCH_ICONTYPE);
    		mLink = intent.getParcelableExtra(DIRECTEDSEARCH_LINKE);
    		customBean = (CustomInfo) intent.getParcelableExtra("search_bean");
    		// Edit mode: the entry's title, URL and labels override the plain extras, and its
    		// searchType sets the two flags.
    		if(customBean != null) {
	    		mWebName = customBean.getTitle();
	    		mWebUrl = customBean.getSourceUrl();
	    		label = customBean.getTagName();
	    		// Traced per searchType: 1 gives my-search only, 2 gives reverse only, 3 gives
	    		// both. Any other value leaves my-search off and reverse at its default true.
	    		if(customBean.getSearchType() == 1) {
	    			mMySearchBl = true;
	    		}else {
	    			mMySearchBl = false;
	    		}
	    		if(customBean.getSearchType() == 2) {
	    			mReverseBl = true;
	    		}else if(mMySearchBl){
	    			mMySearchBl = true;
	    			mReverseBl = false;
	    		}
	    		if(customBean.getSearchType() == 3) {
	    			mMySearchBl = true;
	    			mReverseBl = true;
	    		}
	    		if(!mMySearchBl) {
	        		mMySearch.setImageResource(R.drawable.open_circle);
	        	} else {
	        		mMySearch.setImageResource(R.drawable.open_circle_checked);
	        	}
	        	if(!mReverseBl) {
	        		mReverse.setImageResource(R.drawable.open_circle);
	        	} else {
	        		mReverse.setImageResource(R.drawable.open_circle_checked);
	        	}
    		}
    		// Runs even without an entry; a null or empty label just leaves the chip row empty.
    		getData(label);
        }
    }
    
    public void startRunable() {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_Left:
                WebAddMySearchActivity.this.finish();
                // Parses the legacy string form of the SDK level. The exit animation is applied
                // only from level 5 on.
                if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
                    overridePendingTransition(0,R.anim.push_right_out);
                }
                break;
            case R.id.title_right:
            	// In edit mode the break inside this block skips addDone, so an existing entry is
            	// updated instead of added again. The request is sent only for a type other than
            	// 0.
            	if (customBean != null) {
            		updateCustom = null;
            		updateCustom= customBean;
            		updateCustom.setTagName(label);
            		int type = 0;
            		if ((mMySearchBl && mReverseBl)) {
            			type = 3;
    	    		} else if (mMySearchBl) {
    	    			type = 1;
    	    		} else if (mReverseBl) {
    	    			type = 2;
    	    		}
            		updateCustom.setSearchType(type);
        			if (type != 0) {
        				mInfoApi.updateCustom(getToken(), updateCustom.getId(), type + "", label, 34, this, null, null);
        			}
        			break;
        		}
            	addDone();
                break;
            case R.id.navigation_my_search_button:
            	MobclickAgent.onEvent(getApplicationContext(), "addPersonalSearch");
                // Flips the flag, but forces it back on when reverse is already off. Example: both
                // on, tap gives my-search off; tap again gives on; with reverse off, a tap leaves
                // it on.
                mMySearchBl = mMySearchBl ? false : true;
            	if (!mReverseBl) {
            		mMySearchBl = true;
            	}
            	if(!mMySearchBl ) {
            		mMySearch.setImageResource(R.drawable.open_circle);
            	} else {
            		mMySearch.setImageResource(R.drawable.open_circle_checked);
            	}
            	break;
            case R.id.navigation_reverse_button:
            	MobclickAgent.onEvent(getApplicationContext(), "addSearchBack");
                // Mirror of the my-search toggle. Reverse can be switched off only while my-search
                // is on, so the two options are never both off.
                mReverseBl = mReverseBl ? false : true;
            	if (!mMySearchBl ) {
            		mReverseBl = true;
            	}
            	if(!mReverseBl) {
            		mReverse.setImageResource(R.drawable.open_circle);
            	} else {
            		mReverse.setImageResource(R.drawable.open_circle_checked);
            	}
                break;
            // Any tap on the label area opens the label editor with the current labels. The reply
            // arrives in onActivityResult under code 16.
            case R.id.sc_label:
            case R.id.ll_label_show:
            case R.id.navigation_label_rl_rl:
            case R.id.navigation_label_button:
            	Intent intent = new Intent(WebAddMySearchActivity.this, WriteLabelActivity.class);
				intent.putExtra("label", label);
            	startActivityForResult(intent, 16);
            	AnimUtil.anim_start(this);
            	break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Finishes with the custom exit animation, then still passes the key to the superclass,
    	// which handles back as well.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	AnimUtil.anim_finish(this);
        }
		return super.onKeyDown(keyCode, event);
    	
    }
    private void getData(String label) {
		
		// Removes the old entries from the end so that the indices do not shift during the loop.
		// This empties the list before it is rebuilt.
		for (int i = mLabelList.size() - 1; i >= 0; i--) {//清空之前记录
			mLabelList.remove(i);
		}
		if (!Util.isEmpty(label)) {
			// Each comma-separated piece becomes one Label, for example "news,tech" gives two
			// chips. Pieces are not trimmed or checked for duplicates.
			String[] lbs = label.split(",");
			if (!Util.isEmpty(lbs)) {
				for (int i = 0; i < lbs.length; i++) {
					Label l = new Label();
					l.setTagName(lbs[i]);
					mLabelList.add(l);
				}
			}
		}

		View view = null;
		ll_label_show.removeAllViews();
		if (mLabelList.size() > 0) {
			for (int i = 0; i < mLabelList.size(); i++) {
				view = LayoutInflater.from(this).inflate(R.layout.label_show_item, null);
				// Chip views get ids 10000 plus their index, so the first chip is 10000 and the
				// third 10002.
				view.setId(10000 + i);
				TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
				tv_label.setText(mLabelList.get(i).getTagName() + "");
				ll_label_show.addView(view);
			}

		}
	}
}
