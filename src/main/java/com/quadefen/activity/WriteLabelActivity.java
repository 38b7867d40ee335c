/*
 * Lets the user pick tags for an article as spans in a CloudEditText, from a horizontal list of
 * preset tags plus tags fetched from the server with request 1130. Tags passed in through the
 * "label" intent extra are split on commas and turned into spans by a delayed handler message. On
 * the done button, the spans are joined into one comma string, checked for count and length, and
 * returned with result code 0x10. mList backs the adapter, and mLables holds the incoming tags
 * until the handler applies them.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.adapter.LabelAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.Label;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.recyclerviewutil.DividerItemDecoration;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.MessageSpannableUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.lightning.view.CloudEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 写标签的界面
 */

@SuppressLint("NewApi")
public class WriteLabelActivity extends BaseActivity {
	public final String TAG = WriteLabelActivity.class.getSimpleName();

	private RecyclerView mRecyclerView;
	private RelativeLayout ll_label;
	private ArticleApi sokingApi;
	/**
	 * Tags from the incoming intent: filled by getData, then turned into spans once by updateUI.
	 */
	private List<String> mLables;
	private BearUtil util;
	private CloudEditText et_write_label;
	private RelativeLayout mRelativeLayout;
	/**
	 * Set in onCreate to a third of the second value returned by getPhoneDpi.
	 */
	private int mCommoLabelHeight;

	private MessageSpannableUtil mSpannableUtil;
	private LinearLayoutManager mLayoutManager;
	private GridLayoutManager mGridLayoutManager;
	private LabelAdapter mAdapter;
	/**
	 * Preset tags from initLabel, with server tags inserted at the front; it is the adapter's
	 * backing list, so each change needs a matching notify call.
	 */
	private List<Label> mList;

	private ImageView title_Left;
	private TextView tvTitle, title_right;
	private LinearLayout top_right_linear;

	/**
	 * Counts ADD_SPAN messages the handler has processed; it decides whether a message applies the
	 * spans or only clears the queue.
	 */
	private int addSpan = 0;
	private final int ADD_SPAN = 0x7b;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_label_home);
		findByID();
		init();
		initListener();
		// Must follow init(), which creates mAdapter and mLayoutManager; findByID must run before
		// both because init and initListener use the views.
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
		// util is created in init, so this line has to come after it.
		mCommoLabelHeight = util.getPhoneDpi()[1] / 3;
		mAdapter.setOnItemClickLitener(new LabelAdapter.OnItemClickLitener() {

			@Override
			public void onItemLongClick(View view, int position) {
			}

			@Override
			public void onItemClick(View view, int position) {
				String value = et_write_label.getText().toString();

				// position indexes mList, the same list the adapter shows.
				String posiValue = mList.get(position).getTagName();
				// A tag is refused only when it is already one of the editor's labels.
				List<String> current = et_write_label.getAllReturnStringList();
				// getAllReturnStringList may return null here; a tag already in the editor is
				// rejected with a toast instead of being added twice.
				if (current != null && current.contains(posiValue)) {
					Toast.makeText(WriteLabelActivity.this, "该标签已经存在了", 0)
							.show();
				} else {
					String s = posiValue + " " + value;

					// The tag name is passed as both arguments, and flushSpans follows the add, as
					// in updateUI.
					et_write_label.addTextSpan(posiValue, posiValue);
					et_write_label.flushSpans();
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void findByID() {
		super.findByID();
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_label);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_write_label);
		ll_label = (RelativeLayout) findViewById(R.id.ll_label);
		et_write_label = (CloudEditText) findViewById(R.id.et_write_label);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		et_write_label.setCursorVisible(true);
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void init() {
		super.init();
		MobclickAgent.onEvent(this.getApplicationContext(), "addTags");
		mLables = new ArrayList<String>();
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mGridLayoutManager = new GridLayoutManager(this, 3);
		mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		initLabel();
		
		// initLabel always adds 15 presets, so this check always shows the tag panel.
		if(mList.size()>0){
			ll_label.setVisibility(View.VISIBLE);
		}
		
		mAdapter = new LabelAdapter(this, mList);
		util = new BearUtil(this);
		util.getPhoneDpi();
		mSpannableUtil = new MessageSpannableUtil();
		tvTitle.setText("" + getResources().getString(R.string.write_add_label));
		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		title_right.setText("" + getResources().getString(R.string.write_done));
		title_right.setTextColor(getResources().getColor(R.color.s11));
		sokingApi = new ArticleApi();
		// Request code 1130 asks for the server's tags; successData handles the reply.
		sokingApi.findTag(getToken(), 1130, WriteLabelActivity.this, null, null);
		
		// Runs after mLables is created above, because getData appends to it.
		getData(getIntent());
	}

	private void getData(Intent intent) {
		if (intent != null) {
			String str = intent.getStringExtra("label");
			if (!Util.isEmpty(str)) {
				// Example: "a,b" gives ["a","b"]; "a,,b" also adds an empty middle entry, while
				// String.split drops trailing empty pieces, so "a,b," gives two entries.
				String[] mArray = str.split(",");
				if (!Util.isEmpty(mArray)) {
					for (int i = 0; i < mArray.length; i++) {
						mLables.add(mArray[i]);
					}
				}
				// getData never touches the editor; the spans are added by the handler about one
				// second later.
				handler.sendEmptyMessageDelayed(ADD_SPAN, 1000);
			}
		}

	}

	@Override
	public void initListener() {
		super.initListener();
		mRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new MyOnGlobalLayoutListener());
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);

		// Only when both getMUserType() and getWriteType() are 2 does the editor guard a leading
		// "品牌" and turn off long press and the selection menu.
		if (getMUserType() == 2) {
			if (getWriteType() == 2) {
				et_write_label.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean flag = false;
						// Returning true consumes the delete key. With && binding tighter than ||,
						// it fires for a caret at 2 or a selection 0 to 2, when the first e
						// characters are "品牌". Example: text "品牌 x" with the caret at 2 keeps
						// "品牌"; a caret at 4 deletes normally.
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								int s = et_write_label.getSelectionStart();
								int e = et_write_label.getSelectionEnd();
								String text = et_write_label.getText()
										.subSequence(0, e).toString();
								if (s >= 0) {
									if (s == e && s == 2 || s == 0 && e == 2) {
										if (text.equals("品牌")) {
											flag = true;
										}
									}

								}
							}
						}
						return flag;
					}
				});
				// Build.VERSION.SDK is parsed as an integer; from level 11 up, mCallback also
				// blocks the text selection action mode, and both branches consume long clicks.
				if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 11) {

					et_write_label.setCustomSelectionActionModeCallback(mCallback);

					et_write_label
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									return true;
								}
							});
				} else {
					et_write_label
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									return true;
								}
							});
				}

				et_write_label.setLongClickable(false);
			}
		}

	}

	/**
	 * Called on each global layout of mRelativeLayout's view tree; it reads sizes and ll_label's
	 * layout params but writes nothing back.
	 */
	class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			int h = mRelativeLayout.getRootView().getHeight()
					- mRelativeLayout.getHeight();
			util.getPhoneDpi();
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ll_label
					.getLayoutParams();
		}			
	}

	/**
	 * 监听点击
	 */
	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		StringBuffer buffer = new StringBuffer();
		// The label string is built before the switch, so it is computed for every click,
		// including back.
		getLabel(buffer);

		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(WriteLabelActivity.this);
			break;
		case R.id.title_right:
		case R.id.top_right_linear:

			// 标签数量超过3个时提示
			if (isLegal(buffer.toString())){
				Util.showHintDialog(this, getResources().getString(R.string.label_limit_hint));
				return;
			}
			
			// Set when any tag is longer than 10 UTF-16 chars; entries that Util.isEmpty(...,
			// "null") rejects are skipped, matching getLabel.
			boolean isToMax = false;
			if(et_write_label != null){
				if(!Util.isEmpty(et_write_label.getAllReturnStringList())){
					for(int i = 0; i < et_write_label.getAllReturnStringList().size() ; i ++){
						if(!Util.isEmpty(et_write_label.getAllReturnStringList().get(i),"null")){
							if(et_write_label.getAllReturnStringList().get(i).length() > 10){
								isToMax = true;
							}
						}
					}
				}
			}
			if(isToMax){
				Util.showHintDialog(this, "一个标签内容不能超过10字");
				return;
			}
			
			intent.putExtra("label", buffer.toString());
			// Result code 0x10 with the comma string; the 1131 success path in successData returns
			// the same way.
			setResult(0x10, intent);
			finish();
			AnimUtil.anim_finish(WriteLabelActivity.this);
			break;
		default:
			break;
		}

	}

	/**
	 * 判断标签数量是否超过3个，超过则返回true
	 */
	private boolean isLegal(String label) {
		// An empty string counts as zero tags. Example: "a,b,c" gives 3 and is allowed, "a,b,c,d"
		// gives 4 and returns true.
		if (Util.isEmpty(label)){
			return false;
		}
		String[] lbs = label.split(",");
		if (lbs != null && lbs.length > 3){
			return true;
		}
		return false;
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		// A 1131 reply whose "code" is "1" returns the current tags the same way the done button
		// does.
		if (requestCode == 1131 && jsonObject.getString("code").equals("1")) {
			StringBuffer buffer = new StringBuffer();
			getLabel(buffer);
			Intent intent = new Intent();
			intent.putExtra("label", buffer.toString());
			setResult(0x10, intent);
			finish();
			AnimUtil.anim_finish(WriteLabelActivity.this);
		} else if (requestCode == 1130) {
			// For 1130, tags are parsed from "list" only when "res" is 1; other replies leave the
			// panel as it is.
			int res = jsonObject.getIntValue("res");
			if (res == 1) {
				List<Label> list = JSONObject.parseArray(jsonObject.getString("list"),
						Label.class);
				if (list != null) {
					if(list.size()>0){
						ll_label.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < list.size(); i++) {
						if (!Util.isEmpty(list.get(i).getTagName(), "null")) {
							// Each valid tag goes to index 0, so server tags end up in reverse
							// order ahead of the presets: [A,B] becomes [B,A,presets].
							// notifyItemInserted(0) keeps the adapter in step with each insert.
							mList.add(0, list.get(i));
							mAdapter.notifyItemInserted(0);
						}
					}
				}
			}
		}

	}
	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		// Failed requests are only logged; the presets stay and the screen keeps working.
		Log.i(TAG, "[requestFailure] msg:"+msg);
	}

	/**
	 * Appends the editor's non-empty tags to buffer, separated by commas with none leading:
	 * ["a","b"] gives "a,b". The local mList hides the field of the same name.
	 */
	private void getLabel(StringBuffer buffer) {
		List<String> mList = et_write_label.getAllReturnStringList();
		for (int i = 0; i < mList.size(); i++) {
			if (!Util.isEmpty(mList.get(i), "null")) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(mList.get(i));
			}
		}
	}

	/**
	 * onCreateActionMode returns false, so the selection action mode is not started for the
	 * editor.
	 */
	private ActionMode.Callback mCallback = new ActionMode.Callback() {

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {

		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}
	};

	private String inputAfterText;
	private boolean resetText;
	private int cursorPos;

	/**
	 * Builds the 15 preset tags, each with its icon; init calls it before creating the adapter on
	 * this list.
	 */
	private void initLabel() {
		mList = new ArrayList<Label>();
		mList.add(new Label("艺术", R.drawable.label_yishu));
		mList.add(new Label("摄影", R.drawable.label_sheyin));
		mList.add(new Label("设计", R.drawable.label_sheji));
		mList.add(new Label("创意", R.drawable.label_chuanyi));
		mList.add(new Label("广告", R.drawable.label_guanggao));
		mList.add(new Label("时尚", R.drawable.label_shishang));
		mList.add(new Label("杂志", R.drawable.label_zazhi));
		mList.add(new Label("思想", R.drawable.label_shixiang));
		mList.add(new Label("视频", R.drawable.label_shiping));
		mList.add(new Label("音乐", R.drawable.label_yinyue));
		mList.add(new Label("文学", R.drawable.label_wenxue));
		mList.add(new Label("海报", R.drawable.label_haibao));
		mList.add(new Label("产品", R.drawable.label_changping));
		mList.add(new Label("娱乐", R.drawable.label_yule));
		mList.add(new Label("旅行", R.drawable.label_lvxing));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation, and the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(WriteLabelActivity.this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Trace: the first ADD_SPAN raises addSpan to 1, runs updateUI and schedules one more message.
	 * That second message raises addSpan to 2 and only clears pending messages, so the incoming
	 * tags are applied once per activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ADD_SPAN:
				addSpan++;
				if (addSpan == 1) {
					updateUI();
					handler.removeMessages(ADD_SPAN);
					handler.sendEmptyMessageDelayed(ADD_SPAN, 1000);
				} else if (addSpan > 1) {
					if(handler.hasMessages(ADD_SPAN)){
						handler.removeMessages(ADD_SPAN);
					}
				} else {
					handler.removeMessages(ADD_SPAN);
					handler.sendEmptyMessageDelayed(ADD_SPAN, 1000);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Adds every mLables entry as a span, then calls flushSpans once after the loop.
	 */
	private void updateUI() {
		for(int i = 0 ; i < mLables.size() ; i++){
			et_write_label.addTextSpan(mLables.get(i), mLables.get(i));
		}
		et_write_label.flushSpans();
	}

	

}
