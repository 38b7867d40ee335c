/*
 * Binds Link search results into list rows showing the title and abstract with keyword
 * highlighting, the shortened source URL, the tag, the read count and the praise state. Taps on
 * the fan-search, add and praise areas are not handled here. Each one becomes a Message sent to
 * the Handler given to the constructor, with what set to 0, 2 or 1 and a Bundle holding the
 * position and sometimes the Link. One lazily created WebView is shared by all rows, and a preview
 * tap moves it into a row. The fields current, mllWebShow and mllInfo track the expanded row so
 * getView and PreviewOnClick can collapse it again.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.bean.Link;
import com.quadefen.common.SearchAPI;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class QuadeFenSearchResultAdapter extends BaseAdapter {
    private Context mContext;
    private int mPosition;
    /**
     * Static, so it is shared by every adapter instance. Each praise tap overwrites it with that
     * row's position.
     */
    public static int mPraiseposition = 999999999;
    private LayoutInflater mInflater;
    private List<Link> mList;
    /**
     * Caches every subview lookup for a row. It is stored as the row view's tag so recycled rows
     * skip findViewById.
     */
    class ViewHolder {
        RelativeLayout rl_web_info;
        LinearLayout ll_user;
        ImageView img_preview;
        ImageView addressbook_quadefen_get_ta;
        LinearLayout addressbook_quadefen_item_get_ta_cancel_ll;
        RelativeLayout addressbook_quadefen_item_get_ta_rl;
        LinearLayout ll_web_show;
        LinearLayout ll_info;
        TextView mTitle;
        TextView mWebText;
        TextView mWebUrl;
        TextView mLabelist;
        TextView mHeat;
        LinearLayout mSearchFanll;
        LinearLayout mSearchAddll;
        LinearLayout mSearchPraise;
        TextView mPraise;
        LinearLayout ll_label;
        RelativeLayout tv_search_praise_rl;

        public ViewHolder(View view) {
            rl_web_info = (RelativeLayout) view.findViewById(R.id.rl_web_info);
            ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
            img_preview = (ImageView) view.findViewById(R.id.img_preview);
            addressbook_quadefen_get_ta = (ImageView) view.findViewById(R.id.addressbook_quadefen_get_ta);
            addressbook_quadefen_item_get_ta_cancel_ll = (LinearLayout) view
                    .findViewById(R.id.addressbook_quadefen_item_get_ta_cancel_ll);
            addressbook_quadefen_item_get_ta_rl = (RelativeLayout) view
                    .findViewById(R.id.addressbook_quadefen_item_get_ta_rl);
            ll_web_show = (LinearLayout) view.findViewById(R.id.ll_web_show);
            ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
            mTitle = (TextView) view.findViewById(R.id.tv_web_title);
            mWebText = (TextView) view.findViewById(R.id.tv_web_text);
            mWebUrl = (TextView) view.findViewById(R.id.tv_web_url);
            mLabelist = (TextView) view.findViewById(R.id.tv_label_list);
            mHeat = (TextView) view.findViewById(R.id.tv_heat);
            mSearchFanll = (LinearLayout) view.findViewById(R.id.searech_fan_ll);
            mSearchAddll = (LinearLayout) view.findViewById(R.id.searech_add_search_ll);
            mSearchPraise = (LinearLayout) view.findViewById(R.id.search_praise_ll);
            mPraise = (TextView) view.findViewById(R.id.tv_search_praise);
            ll_label = (LinearLayout) view.findViewById(R.id.ll_label);
            tv_search_praise_rl = (RelativeLayout) view.findViewById(R.id.tv_search_praise_rl);
        }
    }

    private SearchAPI mApi;
    private Handler hand;
    private String keywords;

    public QuadeFenSearchResultAdapter(Context context, List<Link> list, SearchAPI api, QuadeFenSearchActivity search,
            Handler hand ,String mString) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mApi = api;
        this.hand = hand;
        keywords = mString;
    }

    /**
     * Replaces the list and the highlight keyword together, then redraws, so highlighting always
     * uses the keyword that goes with the current data.
     */
    public void update(List<Link> linklist,String mString){
        mList = linklist;
        keywords = mString;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the position of the last row whose fan-search, add or praise area was tapped.
     */
    public int getPosition() {
        return mPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.id_bear_search_result_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Util.isEmpty, called with the string "null" as its second argument, decides whether the
        // label row is hidden.
        if (Util.isEmpty(mList.get(position).getTag(), "null")) {
            holder.ll_label.setVisibility(View.GONE);
        } else {
            holder.ll_label.setVisibility(View.VISIBLE);
            holder.mLabelist.setText(mList.get(position).getTag() + "");
        }
        String titleMsg=mList.get(position).getTitle();
        // The title is highlighted only when it contains the keyword. It is hidden whenever the
        // highlight result or the plain title is null or empty.
        if(titleMsg!=null && titleMsg.contains(keywords)){
            SpannableStringBuilder builder=StrUtil.getHighlightStr(titleMsg, keywords);
            if((builder==null)|| (builder!=null && builder.toString().equals(""))){
                holder.mTitle.setVisibility(View.GONE);
            }else{
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setText(builder);
            }
        }else{
            if((titleMsg==null)|| (titleMsg!=null && titleMsg.equals(""))){
                holder.mTitle.setVisibility(View.GONE);
            }else{
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setText(titleMsg);
            }
        }
        String absMsg=mList.get(position).getLinkAbstract();
        SpannableStringBuilder spannableStr=StrUtil.getHighlightStr(absMsg, keywords);
        // A null highlight result shows as empty text, so a recycled row keeps no old abstract.
        holder.mWebText.setText((spannableStr==null)?"":spannableStr);
        // The URL text is cleared first so rows without a usable URL don't keep the text from a
        // recycled row.
        holder.mWebUrl.setText("");
        if ((mList.get(position) != null) && (mList.get(position).getSourceUrl() != null)) {
            if ((mList.get(position).getSourceUrl().length() > 0) && (mList.get(position).getSourceUrl().contains("/"))) {
                String[] url = mList.get(position).getSourceUrl().split("/");
                holder.mWebUrl.setText(url.length > 2 ? url[0] + "//" + url[2] : mList.get(position).getSourceUrl());
            }
        }
        holder.mLabelist.setText(mList.get(position).getTag());
        holder.mHeat.setText(mList.get(position).getReadNum());
        String stateStr=mList.get(position).getQuadefen_fan_search();
        // Only states "2" and "3" show the fan-search area. Putting the literal first makes a null
        // state fall to INVISIBLE, which keeps the row's layout space.
        if("2".equals(stateStr)||"3".equals(stateStr)){
            holder.mSearchFanll.setVisibility(View.VISIBLE);
        } else {
            holder.mSearchFanll.setVisibility(View.INVISIBLE);
        }
        if (mList.get(position).getPraiseType() == 0) {
            holder.tv_search_praise_rl.setBackgroundResource(R.drawable.praise_down_2);
        } else {
            holder.tv_search_praise_rl.setBackgroundResource(R.drawable.xml_no_praise_2);
        }
        String praiseCountStr=mList.get(position).getPralse_count();
        // A count of "0" shows blank. Any other value, including null, goes to setText as it is.
        if ("0".equals(praiseCountStr)) {
            holder.mPraise.setText("");
        } else {
            holder.mPraise.setText(praiseCountStr);
        }

        holder.img_preview.setOnClickListener(new PreviewOnClick(holder.ll_web_show, holder.ll_info, position));
        // A recycled row that is not the expanded one loses any WebView and shows its info again.
        // current starts at 0, so row 0 is not reset until another row has been toggled.
        if (position != current) {
            holder.ll_web_show.removeAllViews();
            holder.ll_info.setVisibility(View.VISIBLE);
        }
        holder.mSearchFanll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPosition = position;
                MobclickAgent.onEvent(mContext, "searchBack");
                Message m = new Message();
                m.what = 0;
                Bundle bund = new Bundle();
                bund.putInt("fan_search_position", position);
                // The cast requires Link to be Parcelable, or the tap throws ClassCastException.
                bund.putParcelable("fan_search_object", (Parcelable) mList.get(position));
                m.setData(bund);
                hand.sendMessage(m);
            }
        });

        holder.mSearchAddll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPosition = position;
                Message m = new Message();
                m.what = 2;
                Bundle bund = new Bundle();
                bund.putInt("mysearch_position", position);
                m.setData(bund);
                hand.sendMessage(m);
            }
        });

        holder.mSearchPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPraiseposition = position;
                mPosition = position;
                MobclickAgent.onEvent(mContext, "praise");
                Message m = new Message();
                m.what = 1;
                Bundle bund = new Bundle();
                bund.putInt("fan_search_position", position);
                bund.putParcelable("fan_search_object", (Parcelable) mList.get(position));
                m.setData(bund);
                hand.sendMessage(m);
            }
        });
        return convertView;
    }

    /**
     * Toggles the shared WebView in or out of one row's ll_web_show. It remembers the row it acted
     * on, so the next toggle on another row collapses this one first.
     */
    class PreviewOnClick implements View.OnClickListener {
        LinearLayout ll_web_show;
        LinearLayout ll_info;
        int cposition;

        public PreviewOnClick(LinearLayout ll_web_show, LinearLayout ll_info, int position) {
            this.ll_web_show = ll_web_show;
            this.ll_info = ll_info;
            cposition = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_preview:
                    Log.i("", "getChildCount:" + ll_web_show.getChildCount());
                    if (mWebView == null) {
                        initWebView(mContext);
                    }
                    // Even positions load one fixed page and odd positions another.
                    if (cposition % 2 == 0) {
                        mWebView.loadUrl("http://huaban.com/");
                    } else {
                        mWebView.loadUrl("http://www.dgtle.com/");
                    }
                    if (ll_web_show.getChildCount() < 1) {
                        // The WebView can have only one parent. Clearing the previously expanded
                        // container detaches it before addView, which would otherwise throw
                        // IllegalStateException. mllInfo is always assigned along with mllWebShow,
                        // so it is non-null here too.
                        if (mllWebShow != null) {
                            mllWebShow.removeAllViews();
                            mllInfo.setVisibility(View.VISIBLE);
                        }
                        ll_web_show.setVisibility(View.VISIBLE);
                        ll_web_show.removeView(mWebView);
                        ll_web_show.addView(mWebView);
                        ll_info.setVisibility(View.GONE);
                        mllWebShow = ll_web_show;
                        mllInfo = ll_info;
                        current = cposition;
                    } else {
                        if (mllWebShow != null) {
                            mllWebShow.removeAllViews();
                        }
                        ll_web_show.removeAllViews();
                        ll_web_show.setVisibility(View.GONE);
                        ll_info.setVisibility(View.VISIBLE);
                        mllWebShow = ll_web_show;
                        mllInfo = ll_info;
                        current = cposition;
                    }
                    break;
            }
        }
    }
    /**
     * These keys equal the string literals the click handlers put into each Message bundle. The
     * receiving Handler has to read the bundle with the same names.
     */
    public static final String FAN_SEARCH_POSITION = "fan_search_position";
    /** 搜索 搜索结果对象 */
    public static final String FAN_SEARCH_OBJECT = "fan_search_object";
    public static final String MYSEARCH_POSITION = "mysearch_position";
    /**
     * Position of the row last toggled by a preview tap.
     */
    private int current;
    /**
     * Created on the first preview tap and then moved between rows, never recreated.
     */
    private WebView mWebView;
    /**
     * Containers of the row last toggled, kept so it can be collapsed when another row expands.
     */
    private LinearLayout mllWebShow;
    private LinearLayout mllInfo;

	/**
	 * Sizes the WebView to fill its container, applies the settings and sets a fixed user-agent
	 * string. This must run before loadUrl, which PreviewOnClick ensures by checking for null.
	 */
	public void initWebView(Context context) {
		mWebView = new WebView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(params);
		initSettings(mWebView, context);
		mWebView.getSettings().setUserAgentString(
				"Mozilla/5.0 (iPhone; CPU iPhone OS 7_1 like Mac OS X; en-us) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D5145e Safari/9537.53");
	}

	@SuppressLint("NewApi")
	private void initSettings(WebView mWebView, Context context) {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		// The app cache lives in a private app directory named "cache", with a limit of
		// 1024*1024*10 = 10,485,760 bytes. LOAD_DEFAULT lets the cache be used when it is valid.
		webSettings.setAppCacheEnabled(true);
		String appCachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
		webSettings.setAllowFileAccess(true);
	}
}
