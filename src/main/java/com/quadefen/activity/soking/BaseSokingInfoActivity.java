/*
 * Shared base for the post-detail ("酷说") screens that keeps public or protected references to
 * every view of the detail layout. A subclass sets a content view holding all these ids and then
 * calls findByID, which binds each field and applies a few starting visibilities and corner
 * settings. Afterwards the fields are ready for subclass code to fill and wire. This class itself
 * registers no listeners and loads no data.
 */
package com.quadefen.activity.soking;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.entity.UserInfo;
import com.quadefen.view.CircleImageView;
import com.quadefen.view.MyScrollview;
import com.quadefen.view.SelectableRoundedImageView;

public class BaseSokingInfoActivity extends BaseFragmentActivity{
	/**
	 * 底部评论那一行,输入框
	 */
	public EditText mCommentEdit;
	/*** 底部评论那一行,赞的数量文本 */
	public TextView tv_praise;
	
	// 碎片头訊息
	/** 酷说名字 */
	protected TextView tv_user_name;
	/** 酷说ID */
	protected TextView tv_user_id;
	/** 酷说头像 */
	protected CircleImageView img_user_icon;
	/** 酷说编号,左上角编号 */
	protected TextView tvTitle;
	/** 下载图片数量 */
	protected TextView tv_picture_num;
	/** 酷说详情的整个布局 */
	public RelativeLayout ll_soking_home;
	/** 酷说赞一个按钮 */
	protected LinearLayout ll_praise;
	 /**
	  * Bound in findByID as the top-left container; this class gives it no behavior.
	  */
	 protected LinearLayout top_left_linear;
	// 底部歌,评论开始

	/**
	 * 底部评论“添加”的按钮
	 */
	protected LinearLayout ll_send;

	// 底部歌,评论结束

	// 碎片信息开始
	/** 比如直播，图片一类 */
	protected ImageView img_soking_play;
	/** 酷说头像和ID的的整行 */
	protected RelativeLayout ll_soking_item_top;
	/**
	 * Container around the avatar; it is bound together with img_add_friend_icon but left as the
	 * layout defines it.
	 */
	protected RelativeLayout rl_user_icon;
	protected ImageView img_add_friend_icon;
	/** 酷说头像和ID的 */
	protected LinearLayout ll_user_info;
	/** 酷说内容 */
	protected TextView tv_soking_content;
	/** 几天以前创建内容 */
	protected TextView tv_time;
	/** 分享小图标 */
	protected TextView img_share;
	/** 提供的连接 */
	protected LinearLayout ll_link;
	/** 提供的连接 图片*/
	protected SelectableRoundedImageView img_link_picture;
	/** 提供的连接 Title*/
	protected TextView tv_link_title;

	/**
	 * ll_hide and ll_soking_del are bound here only; showing or hiding them is left to subclasses.
	 */
	protected LinearLayout ll_hide;
	protected LinearLayout ll_soking_del;
	/**分享和评论布局*/
	protected LinearLayout ll_label;
	/** 标签panel */
	protected TextView tv_label;
	/** 点击展开按钮 */
	protected LinearLayout ll_my_card_hind;
	/** 我自己的名片界面的底部的横线 */
	protected ImageView img_my_card_line;
	/** 拓展区域的全部内容 */
	protected LinearLayout ll_my_card;
	/** 最初进入时，全部收起，显示的是拓展区域的头 */
	protected RelativeLayout rl_my_card;

	// 碎片信息开始

	/** ta的名片的四个按钮 */
	protected LinearLayout ll_ta_home, ll_ta_search, ll_ta_navigation,
			ll_ta_phone;


	// 酷说十八宫格详情，开始
	/** 评论 */
	protected TextView tv_comment;

	/** 添加好友按钮 */
	protected Button img_add_friend;
	/** 删除按钮 */
	protected TextView img_del;

	/**
	 * The info and details containers are both bound; neither gets a visibility set in this class.
	 */
	protected RelativeLayout rl_soking_info, rl_soking_details;
	/** 酷说详情界面左上角的返回 ,退出*/
	protected TextView title_right;

	
	protected LinearLayout ll_comment;
	// 酷说十八宫格详情，开始
	/** 底部评论分享那一行 */
	protected LinearLayout ll_details_bottom;

	protected LinearLayout ll_details_share;
	
	
	protected RelativeLayout rl_soking_full_text;
	protected LinearLayout ll_soking_details;
	/** 底部link */
	protected LinearLayout ll_deatils_link;
	/** 头一行的字 */
	protected TextView tv_daily_title;
	/** link的连接 */
	protected TextView tv_deatils_link_title;
	/** link的图片的左下角的标图 */
	protected ImageView img_link_icon;
	/**
	 * findByID does not set this; it stays null until some other code assigns it.
	 */
	protected UserInfo mUserInfo;
	protected MyScrollview sv_details_top;
	/** 碎片詳情底部蓝色星星的转圈 */
	protected LinearLayout progressbar;
	protected TextView tv_title_link;
	/**
	 * Hidden with GONE during binding, so it takes no space until code makes it visible.
	 */
	protected LinearLayout ll_accwiz_hint;

	/**
	 * Precondition: the content view must already contain these ids. tvTitle, img_link_picture,
	 * ll_accwiz_hint and ll_link are used right after lookup, and a missing one would throw a
	 * NullPointerException. A view of another type would make its cast throw ClassCastException.
	 */
	public void findByID() {
		super.findByID();
		// super.findByID runs first, so the base class binds its views before this class adds its
		// own.
		top_left_linear=(LinearLayout) findViewById(R.id.top_left_linear);
		// XXXXXX-酷说详情开始
		mCommentEdit = (EditText) findViewById(R.id.et_comment);// 底部评论,输入框
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		rl_soking_info = (RelativeLayout) findViewById(R.id.rl_soking_info);
		rl_soking_details = (RelativeLayout) findViewById(R.id.rl_soking_details);
		img_add_friend = (Button) findViewById(R.id.img_add_friend);//添加好友
		img_del = (TextView) findViewById(R.id.img_del);//删除好友
		ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
		tv_soking_content = (TextView) findViewById(R.id.tv_soking_content);//酷说内容
		tv_time = (TextView) findViewById(R.id.tv_time);//创建时间
		ll_label = (LinearLayout) findViewById(R.id.ll_label);//添加的标签的父布局
		tv_label = (TextView) findViewById(R.id.tv_label);//添加的标签内容
		tv_comment = (TextView) findViewById(R.id.tv_comment);//底部评论按钮上的标题（评论）
		tv_praise = (TextView) findViewById(R.id.tv_praise);//底部赞的数量
		img_soking_play = (ImageView) findViewById(R.id.img_soking_play);//直播
		tv_link_title = (TextView) findViewById(R.id.tv_link_title);//点击直播后的标题
		ll_details_bottom = (LinearLayout) findViewById(R.id.ll_details_bottom);
		ll_soking_home = (RelativeLayout) findViewById(R.id.ll_soking_home);//整个布局
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tv_picture_num = (TextView) findViewById(R.id.tv_picture_num);
		// The title view is bound but hidden with INVISIBLE, which keeps its space in the title
		// bar.
		tvTitle.setVisibility(View.INVISIBLE);
		ll_send = (LinearLayout) findViewById(R.id.ll_send);//底部评论“添加”的按钮
		ll_soking_item_top = (RelativeLayout) findViewById(R.id.ll_soking_item_top);
		img_user_icon = (CircleImageView) findViewById(R.id.img_user_icon);
		ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		ll_details_share = (LinearLayout) findViewById(R.id.ll_details_share);
		img_share = (TextView) findViewById(R.id.img_share);
		title_right = (TextView) findViewById(R.id.title_right);//返回按钮
		ll_link = (LinearLayout) findViewById(R.id.ll_link);//提供过连接的父布局
		ll_soking_del = (LinearLayout) findViewById(R.id.ll_soking_del);
		ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
		ll_my_card = (LinearLayout) findViewById(R.id.ll_my_card);//标签界面父布局
		ll_my_card_hind = (LinearLayout) findViewById(R.id.ll_my_card_hind);//标签的“收起”和“展开”按钮
		rl_my_card = (RelativeLayout) findViewById(R.id.rl_my_card);//标签第一行（展开/收起）的父布局
		img_my_card_line = (ImageView) findViewById(R.id.img_my_card_line);//第一行那横线
		ll_ta_home = (LinearLayout) findViewById(R.id.ll_ta_home);
		ll_ta_search = (LinearLayout) findViewById(R.id.ll_ta_search);
		ll_ta_navigation = (LinearLayout) findViewById(R.id.ll_ta_navigation);
		ll_ta_phone = (LinearLayout) findViewById(R.id.ll_ta_phone);
		img_link_picture = (SelectableRoundedImageView) findViewById(R.id.img_link_picture);
		ll_deatils_link = (LinearLayout) findViewById(R.id.ll_deatils_link);//link父布局
		tv_deatils_link_title = (TextView) findViewById(R.id.tv_deatils_link_title);//link里面的连接标题
		tv_daily_title = (TextView) findViewById(R.id.tv_daily_title);
		img_link_icon = (ImageView) findViewById(R.id.img_link_icon);//link小图标（指针，云朵等）
		ll_soking_details = (LinearLayout) findViewById(R.id.ll_soking_details);
		rl_soking_full_text = (RelativeLayout) findViewById(R.id.rl_soking_full_text);
		sv_details_top = (MyScrollview) findViewById(R.id.sv_details_top);
		progressbar = (LinearLayout) findViewById(R.id.progressbar);
		

		// Corner radii are given in dp as 5, 5, 0, 0: the first two corners are rounded and the
		// last two stay square.
		img_link_picture.setCornerRadiiDP(5, 5, 0, 0);
		// XXXXXX-酷说详情结束
		
		tv_title_link = (TextView) findViewById(R.id.tv_title_link);//详情最下面link的连接（原网址）
		ll_accwiz_hint = (LinearLayout) findViewById(R.id.ll_accwiz_hint);
		// GONE removes the hint from layout entirely, unlike ll_link below.
		ll_accwiz_hint.setVisibility(View.GONE);
		rl_user_icon = (RelativeLayout) findViewById(R.id.rl_user_icon);
		img_add_friend_icon = (ImageView) findViewById(R.id.img_add_friend_icon);
		// INVISIBLE hides the link block while still reserving its space, so showing it later does
		// not shift the surrounding layout.
		ll_link.setVisibility(View.INVISIBLE);
	}
}
