/*
 * Comment tab of the details screen: praise avatars from the activity's mPraises list above a
 * paged comment list. init shows the comments already in the activity's topicInfo, asks for the
 * praise list with the activity as its receiver, and loads the first comment page. loadMore sends
 * one request at a time, guarded by isRequest and isLast, and successData appends rows whose ids
 * are not yet listed. A comment tap needs a logged-in user and stores it in comment while priming
 * the activity's edit box for a reply.
 */
package com.quadefen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.adapter.SokingCommentAdapter;
import com.quadefen.adapter.SokingPraiseGridAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.comment.CResult;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyListView;
import com.quadefen.view.gridview.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的评论页: 点赞的头像和评论列表。点一条评论就回复它（comment），评论由
 * SokingDetailsActivity 底部的输入框发出。
 */
public class SokingCommentFragment extends BaseFragment {

	public final String TAG = SokingCommentFragment.class.getSimpleName();
	/** 评论列表（分页） */
	private static final int COMMENT_LIST_CODE = 110010;
	/** 点赞列表, SokingDetailsActivity 处理 */
	private static final int PRAISE_LIST_CODE = 110000;

	/** 正在回复的评论, 为空时直接评论文章 */
	public CRowsEntity comment;

	private LinearLayout ll_comment_praise;
	private MyGridView gv_comment_praise;
	private MyListView lv_comment_list;
	private TextView tv_comment_no_data;

	private SokingCommentAdapter mCommentAdapter;
	private SokingPraiseGridAdapter mPraiseAdapter;
	private List<CRowsEntity> mComments;
	private ArticleApi mApi;
	/** 已从 /comment/page 读到的页码, 0 = 还没读 */
	private int currPage = 0;
	/**
	 * 1 while a comment page request is outstanding; loadMore sends nothing then, and both
	 * successData and requestFailure set it back to 0.
	 */
	private int isRequest = 0;
	/** 已无更多评论 */
	private boolean isLast = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across calls and detached from its old parent before being returned
		// again.
		if (view == null) {
			view = inflater.inflate(R.layout.soking_comment_main, container, false);
			findByID(view);
			initListener();
			init();
		} else {
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			mViewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void findByID(View view) {
		super.findByID(view);
		ll_comment_praise = (LinearLayout) view.findViewById(R.id.ll_comment_praise);
		gv_comment_praise = (MyGridView) view.findViewById(R.id.gv_comment_praise);
		lv_comment_list = (MyListView) view.findViewById(R.id.lv_comment_list);
		tv_comment_no_data = (TextView) view.findViewById(R.id.tv_comment_no_data);
	}

	@Override
	public void initListener() {
		super.initListener();
		// 点击评论: 回复该评论
		lv_comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Without a login the tap opens the login screen and comment is left unchanged.
				if (getApp().getUserLoginInfo() == null) {
					startActivity(new Intent(getActivity(), PersonageLoginActivity.class));
					AnimUtil.anim_start(getActivity());
				} else {
					comment = mComments.get(position);
					// The edit box is cleared and hinted with the author's name; the SHOW_IMPLICIT
					// request then raises the keyboard on it.
					getDetails().mCommentEdit.setText("");
					getDetails().mCommentEdit.setHint("回复" + comment.getUserName());
					getDetails().mCommentEdit.setCursorVisible(true);
					getDetails().mCommentEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(getDetails().mCommentEdit, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	@Override
	public void init() {
		super.init();
		mApi = new ArticleApi();
		mComments = new ArrayList<CRowsEntity>();
		mCommentAdapter = new SokingCommentAdapter(getActivity(), mComments);
		lv_comment_list.setAdapter(mCommentAdapter);
		// Shares the activity's mPraises list, so updatePriseUI only has to notify.
		mPraiseAdapter = new SokingPraiseGridAdapter(getActivity(), getDetails().mPraises);
		gv_comment_praise.setAdapter(mPraiseAdapter);

		// Without topicInfo no comments or praises are requested; only the visibility is set.
		if (getDetails().topicInfo != null) {
			updateCommentUI(getDetails().topicInfo.getCommentVos());
			// 点赞列表由详情页接收 (110000)
			getDetails().mArticleApi.findPraiseList(getDetails().topicInfo.getId(), "", PRAISE_LIST_CODE, null,
					null, getDetails());
			// Runs after updateCommentUI has reset currPage, so the first request is for page 1.
			loadMore();
		}
		isShowList();
	}

	/**
	 * 详情返回的评论, 替换当前列表; 之后的加载从第一页开始, 重复的评论不再添加
	 */
	public void updateCommentUI(List<CRowsEntity> list) {
		// Calls that arrive before init has built the list are ignored.
		if (mComments == null) {
			return;
		}
		mComments.clear();
		if (list != null) {
			mComments.addAll(list);
		}
		// Paging restarts from page 1; rows already listed from the details reply are skipped by
		// hasComment.
		currPage = 0;
		isLast = false;
		mCommentAdapter.notifyDataSetChanged();
		isShowList();
	}

	/**
	 * 自己刚发的评论, 加在列表最后 (评论数由详情页的 CommentMessage 更新)
	 */
	public void addComment(CRowsEntity entity) {
		if (mComments == null) {
			return;
		}
		// Added without an id check; if a later page returns it, hasComment skips it there.
		mComments.add(entity);
		mCommentAdapter.notifyDataSetChanged();
		isShowList();
	}

	/**
	 * 刷新点赞头像 (SokingDetailsActivity.mPraises)
	 */
	public void updatePriseUI() {
		if (mPraiseAdapter != null) {
			mPraiseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 有点赞才显示点赞栏, 有评论才显示评论列表, 都没有时显示提示
	 */
	public void isShowList() {
		if (mComments == null) {
			return;
		}
		boolean noPraise = Util.isEmpty(getDetails().mPraises);
		ll_comment_praise.setVisibility(noPraise ? View.GONE : View.VISIBLE);
		lv_comment_list.setVisibility(mComments.isEmpty() ? View.GONE : View.VISIBLE);
		// With no comments and two praises, the praise bar shows while the list and the hint are
		// both hidden.
		tv_comment_no_data.setVisibility(mComments.isEmpty() && noPraise ? View.VISIBLE : View.GONE);
	}

	/**
	 * 加载下一页评论 (滑到底部时由详情页调用)
	 */
	public void loadMore() {
		// All four must hold: nothing outstanding, not past the last page, init done, and a topic
		// to ask about.
		if (isRequest == 0 && !isLast && mApi != null && getDetails().topicInfo != null) {
			isRequest = 1;
			mApi.findCommentList(getDetails().topicInfo.getId(), (currPage + 1) + "", COMMENT_LIST_CODE, null, this,
					null);
		}
	}

	@Override
	public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, object, responseInfo);
		if (requestCode == COMMENT_LIST_CODE) {
			isRequest = 0;
			CResult result = JSONObject.parseObject(responseInfo.result, CResult.class);
			if (result.getRes() == 1 && result.getPageListVo() != null
					&& !Util.isEmpty(result.getPageListVo().getRows())) {
				// currPage advances only on a non-empty page; an empty page or any res other than
				// 1 sets isLast, which stops loading until updateCommentUI resets it.
				currPage++;
				for (CRowsEntity row : result.getPageListVo().getRows()) {
					// Rows whose id is already listed are skipped, so overlapping pages add
					// nothing twice.
					if (!hasComment(row.getId())) {
						mComments.add(row);
					}
				}
				mCommentAdapter.notifyDataSetChanged();
				isShowList();
			} else {
				isLast = true;
			}
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, Object object, String msg, Throwable error) {
		super.requestFailure(requestCode, position, object, msg, error);
		if (requestCode == COMMENT_LIST_CODE) {
			// Only the in-flight flag is cleared, so the next loadMore retries the same page.
			isRequest = 0;
		}
	}

	/**
	 * Linear scan; an entry with a null id never matches, so rows with null ids are always added.
	 */
	private boolean hasComment(String id) {
		for (CRowsEntity entity : mComments) {
			if (entity.getId() != null && entity.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Assumes the host is SokingDetailsActivity; the cast throws for any other activity.
	 */
	private SokingDetailsActivity getDetails() {
		return (SokingDetailsActivity) getActivity();
	}
}
