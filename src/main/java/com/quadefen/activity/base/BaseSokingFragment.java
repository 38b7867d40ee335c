/*
 * Base fragment for the home screen that binds the header views (avatar, user name, id and label,
 * title tabs and the layout toggle), fills them from the logged-in user, and swaps the child
 * content fragment shown in fl_soking_navigation. findByID must run before initListener,
 * showHeadIcon and updateContent, since they all dereference the fields it assigns. updateContent
 * hides the previous child, found by the tag stored in currentContentFragmentTag, then shows or
 * adds the requested one and records its tag. showHeadIcon reloads the avatar only when the URL
 * differs from headUrl, and headIconDefault resets that cache.
 */
package com.quadefen.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.api.ArticleApi;
import com.quadefen.fragment.JournalGridFragment;
import com.quadefen.fragment.JournalListFragment;
import com.quadefen.fragment.SokingCircleFragment;
import com.quadefen.fragment.SokingGridFragment;
import com.quadefen.fragment.SokingListFragment;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.quadefen.view.dragtoplayout.DragTopLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页的基类
 */
public class BaseSokingFragment extends BaseFragment {

	/**
	 * Tag of the child fragment now shown. It is null until the first successful updateContent, so
	 * nothing is hidden on that first call.
	 */
	protected String currentContentFragmentTag = null;

	/**
	 * These references are reassigned by updateContent each time their type is chosen and stay
	 * null until then.
	 */
	protected SokingGridFragment mGridFragment;// 九宫格
	protected SokingListFragment mListFragment;// 列表
	protected SokingCircleFragment mCircleFragment;// 圈子
	protected JournalListFragment mJournalFragment;// 日志
	protected JournalGridFragment mJournalGridFragment;// 日志列表


	public int dailySum;
	public int linkSum;
	
	protected boolean isList = true;//false Gird

	protected ImageView mImgQh;// 切换布局

	protected CircleImageView img_soking_icon;//  头像
	protected LinearLayout ll_soking_user,in_soking_title,ll_title_circle;//用户名

	public DragTopLayout mDragtop;

	protected TextView tv_message_or_add;

	protected LinearLayout ll_title_link, ll_title_journal;

	protected TextView tv_title_journal, tv_title_journal_num, tv_title_link,
			tv_title_link_num,tv_circle_title;

	protected TextView tv_username, tv_userid;

	protected LinearLayout ll_message_or_add;

	protected TextView tv_user_label;

	protected LinearLayout ll_qiehuang;

	public TextView mTVContent;// 顶部滑动面板里面的文字内容

	protected RelativeLayout rl_user_info_top;

	protected ArticleApi api;
	protected int currentId;

	@Override
	public void findByID(View view) {
		super.findByID(view);
		mImgQh = (ImageView) view.findViewById(R.id.img_qh);
		
		img_soking_icon = (CircleImageView) view.findViewById(R.id.img_soking_icon);
		ll_soking_user = (LinearLayout) view.findViewById(R.id.ll_soking_user);

		mDragtop = (DragTopLayout) view.findViewById(R.id.dragtop);

		tv_message_or_add = (TextView) view
				.findViewById(R.id.tv_message_or_add);

		ll_title_link = (LinearLayout) view.findViewById(R.id.ll_title_link);
		ll_title_journal = (LinearLayout) view
				.findViewById(R.id.ll_title_journal);
		tv_title_journal = (TextView) view.findViewById(R.id.tv_title_journal);
		tv_title_journal_num = (TextView) view
				.findViewById(R.id.tv_title_journal_num);
		tv_title_link = (TextView) view.findViewById(R.id.tv_title_link);
		tv_title_link_num = (TextView) view.findViewById(R.id.tv_title_link_num);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		tv_userid = (TextView) view.findViewById(R.id.tv_userid);
		ll_message_or_add = (LinearLayout) view
				.findViewById(R.id.ll_message_or_add);
		tv_user_label = (TextView) view.findViewById(R.id.tv_user_label);

		ll_qiehuang = (LinearLayout) view.findViewById(R.id.ll_qiehuang);
		rl_user_info_top = (RelativeLayout) view
				.findViewById(R.id.rl_user_info_top);
		
		in_soking_title = (LinearLayout) view.findViewById(R.id.in_soking_title);
		ll_title_circle= (LinearLayout) view.findViewById(R.id.ll_title_circle);
		tv_circle_title = (TextView) view.findViewById(R.id.tv_circle_title);

		// Opens the top panel at once and turns off touch dragging so it stays open.
		mDragtop.openTopView(true);
		mDragtop.setTouchMode(false);// 禁止滑动
	}

	@Override
	public void initListener() {
		super.initListener();
		mImgQh.setOnClickListener(this);

		img_soking_icon.setOnClickListener(this);
		ll_soking_user.setOnClickListener(this);
		tv_message_or_add.setOnClickListener(this);
		
		ll_title_journal.setOnClickListener(this);
		ll_title_link.setOnClickListener(this);
		ll_message_or_add.setOnClickListener(this);
		ll_qiehuang.setOnClickListener(this);
		rl_user_info_top.setOnClickListener(this);
		
		in_soking_title.setOnClickListener(this);
		ll_title_circle.setOnClickListener(this);
		
		
	}

	/**
	 * URL of the last avatar passed to the image loader. With "" any non-null URL counts as
	 * changed, so the first showHeadIcon always loads the image.
	 */
	protected String headUrl = "";

	@Override
	public void init() {
		super.init();

	}

	/**
	 * Does nothing when detached, because getActivity() is null then and there is no screen to
	 * update.
	 */
	public void showHeadIcon() {

		if (getActivity() != null) {

			if (getApp().getUserLoginInfo() != null) {
				if (!headUrl.equals(getApp().getUserLoginInfo()
						.getHeadPhotoUrl())) {// 头像地址更换了需要重新加载
					if (getApp().getUserLoginInfo().getHeadPhotoUrl() != null) {
						headUrl = getApp().getUserLoginInfo().getHeadPhotoUrl();
						ImageLoader.getInstance().displayImage(
								Util.getHeadUrl(getApp().getUserLoginInfo()
										.getHeadPhotoUrl()), img_soking_icon);
					}
				}
				// Prefixing "" turns the id code into text for setText.
				tv_userid.setText("" + getApp().getUserLoginInfo().getIdCode());

				// Concatenating onto "" turns a null description or note into the text "null",
				// which is why the checks below pass "null" to Util.isEmpty.
				String note = "";
				// Type "2" takes name and description from the company model; any other type uses
				// the personal user model.
				if (getApp().getUserLoginInfo().getUserType().equals("2")) {
					tv_username.setText(""
							+ getApp().getUserLoginInfo().getCompanyModel()
									.getCompanyName());
					note = note
							+ getApp().getUserLoginInfo().getCompanyModel()
									.getDescr();
				} else {
					tv_username.setText(""
							+ getApp().getUserLoginInfo().getUserModel()
									.getUserName());
					note = note
							+ getApp().getUserLoginInfo().getUserModel()
									.getNote();
				}

				// Labels longer than 17 characters are cut. A 20-character note shows its first 17
				// characters plus "...", and a note of exactly 17 is shown whole.
				if (!Util.isEmpty(note, "null") && note.length() > 17) {
					tv_user_label.setText(note.substring(0, 17) + "...");
				} else {
					tv_user_label.setText("" + (Util.isEmpty(note, "null") ? "" : note));
				}

			} else {
				// Logged-out state clears name and id and shows a fixed slogan. The avatar is left
				// as is; headIconDefault resets it.
				tv_username.setText("");
				tv_user_label.setText("这是一个最好的时代");
				tv_userid.setText("");
			}

		}

	}

	/**
	 * Restores the bundled avatar and clears headUrl so the next showHeadIcon reloads the user's
	 * image even if the URL is unchanged.
	 */
	public void headIconDefault() {
		if (img_soking_icon != null) {
			img_soking_icon.setImageResource(R.drawable.user_icon);
			headUrl = "";
		}
	}

	/**
	 * id is either 1 or 2 or one of the title-tab view ids. Any other value falls to the default
	 * list case, which shares SokingListFragment's tag with ll_title_link and so reuses the same
	 * instance without changing the toggle icon.
	 */
	public void updateContent(int id) {

		try {

			FragmentManager fm = this.getChildFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();

			Fragment lastContentFragment = null;
			// If the requested fragment is already the current one, the transaction queues a hide
			// and then a show, so it ends up visible.
			if (currentContentFragmentTag != null) {
				lastContentFragment = fm
						.findFragmentByTag(currentContentFragmentTag);
			}
			if (lastContentFragment != null) {// 将上次的fragment隐藏
				tr.hide(lastContentFragment);
			}

			String TAG = null;// 需要显示的fragment
			Fragment currentContentFragment = null;

			switch (id) {
			case 1:// 九宫格
				MobclickAgent.onEvent(getActivity(), "changeLayoutFor9gong");
				TAG = SokingGridFragment.class.getSimpleName();
				currentContentFragment = fm.findFragmentByTag(TAG);
				if (currentContentFragment == null) {
					currentContentFragment = new SokingGridFragment();
				}
				mGridFragment = (SokingGridFragment) currentContentFragment;

				mImgQh.setImageResource(R.drawable.soking_grid);

				break;
			case R.id.ll_title_link:
				MobclickAgent.onEvent(getActivity(), "changeLayoutForList");
				TAG = SokingListFragment.class.getSimpleName();
				currentContentFragment = fm.findFragmentByTag(TAG);
				if (currentContentFragment == null) {
					currentContentFragment = new SokingListFragment();
				}
				mListFragment = (SokingListFragment) currentContentFragment;

				mImgQh.setImageResource(R.drawable.soking_list);

				break;
				
			// The circle tab leaves the toggle icon as it was.
			case R.id.ll_title_circle://圈子
				TAG = SokingCircleFragment.class.getSimpleName();
				currentContentFragment = fm.findFragmentByTag(TAG);
				if (currentContentFragment == null) {
					currentContentFragment = new SokingCircleFragment();
				}
				mCircleFragment = (SokingCircleFragment) currentContentFragment;

				break;

			case R.id.ll_title_journal:
				TAG = JournalListFragment.class.getSimpleName();
				currentContentFragment = fm.findFragmentByTag(TAG);
				if (currentContentFragment == null) {
					currentContentFragment = new JournalListFragment();
				}
				mJournalFragment = (JournalListFragment) currentContentFragment;

				mImgQh.setImageResource(R.drawable.soking_list);
				break;
				
			case 2:// 日志列表
				TAG = JournalGridFragment.class.getSimpleName();
				currentContentFragment = fm.findFragmentByTag(TAG);
				if (currentContentFragment == null) {
					currentContentFragment = new JournalGridFragment();
				}
				mJournalGridFragment = (JournalGridFragment) currentContentFragment;
				
				mImgQh.setImageResource(R.drawable.soking_grid);

				break;

			default:// 列表
				TAG = SokingListFragment.class.getSimpleName();
				currentContentFragment = fm.findFragmentByTag(TAG);
				if (currentContentFragment == null) {
					currentContentFragment = new SokingListFragment();
				}
				mListFragment = (SokingListFragment) currentContentFragment;
				break;

			}

			// Every branch assigns a fragment. An already-added one is only shown, while a new one
			// is added under its tag so later findFragmentByTag calls find it.
			if (currentContentFragment != null
					&& currentContentFragment.isAdded()) {// 已经加载过就显示
				tr.show(currentContentFragment);
			} else {
				tr.add(R.id.fl_soking_navigation, currentContentFragment, TAG);
			}
			tr.commitAllowingStateLoss();
			// Runs the queued operations now instead of later, so the next call's tag lookups
			// already see this fragment.
			fm.executePendingTransactions();

			// Reached only when nothing above threw. On an exception the old tag and id remain.
			currentContentFragmentTag = TAG;
			currentId = id;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
