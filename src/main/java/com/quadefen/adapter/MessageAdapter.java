/*
 * Binds notification messages into list rows that show an avatar, content text with a colored span
 * and an inline type icon, a type or time label, and an action button. Rows are drawn in reverse
 * list order, so the last message in the list appears first. getView stores that reversed index in
 * the shared position field and hands it to MyAgree. A MyAgree click either opens the
 * phone-binding screen or asks FriendApi to accept a friend request. update swaps the whole list
 * and triggers a redraw.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.MessageListActivity;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.common.FriendApi;
import com.quadefen.utils.ActivityUtil;
import com.quadefen.utils.MessageSpannableUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	/**
	 * Messages in stored order; getView reads them from the end.
	 */
	private List<QuadeFenMessage> mList;
	/**
	 * Reversed index of the row being bound. Each getView call writes it first, then reads it for
	 * the rest of that call and for the MyAgree it creates.
	 */
	private int position;
	private Context mContext;
	private LayoutInflater mInflater;
	private FriendApi mApi;
	private MessageListActivity mActivity;
	/**
	 * Content text of the most recently bound row; it is rebuilt only when that row's authorSelect
	 * contains a comma.
	 */
	private SpannableString spannableString;
	private String token;
	
	private MessageSpannableUtil spannableUtil;

	public MessageAdapter(Context context, List<QuadeFenMessage> list,
			FriendApi api, MessageListActivity activity, String token) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mApi = api;
		mActivity = activity;
		this.token = token;
		
		spannableUtil = new MessageSpannableUtil();
	}

	public void update(List<QuadeFenMessage> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	/**
	 * Looks up by stored index, not by the reversed index getView displays.
	 */
	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder ho = null;
		// A fresh row is inflated without a parent and tagged with its holder; a recycled row
		// reuses the holder from its tag.
		if (arg1 == null) {
			arg1 = mInflater.inflate(R.layout.messgae_list_item, null);
			ho = new ViewHolder(arg1);
			arg1.setTag(ho);
		} else {
			ho = (ViewHolder) arg1.getTag();
		}
		if (mList != null && mList.size() > 0) {
			// Maps the display row to a list index from the end: with 5 messages, row 0 reads
			// index 4 and row 4 reads index 0.
			position = mList.size() - (arg0 + 1);
		}
		// 给文本变色
		String authorSelect = mList.get(position).getAuthorSelect();
		// authorSelect is split only when it holds a comma, in the form of two integers such as
		// "2,6".
		if (authorSelect != null && authorSelect.contains(",")) {
			String[] authorPosi = authorSelect.split(",");
			// 文本变色
			spannableString = new SpannableString(mList.get(position).getNoticeContent());
			
			// For "2,6" the numbers 2 and 6 go to addForeColorSpan as offsets, and 2 alone places
			// the type image through addImageSpan. Non-numeric parts make parseInt throw
			// NumberFormatException.
			spannableUtil.addForeColorSpan(spannableString, Integer.parseInt(authorPosi[0]), Integer.parseInt(authorPosi[1]));
			
			//ImageSpan类的属性align用来设置图片与文本的对齐方式，默认情况为底部对齐
			
			spannableUtil.addImageSpan(mContext, spannableString, mList.get(position).getTypeImage(), ImageSpan.ALIGN_BOTTOM, Integer.parseInt(authorPosi[0]));
		}
		ho.tv_message_content.setText(spannableString);
		// A transparent highlight keeps a tap on the text from drawing a colored background.
		ho.tv_message_content.setHighlightColor(Color.TRANSPARENT);
		// The listener only logs the content length on a tap.
		ho.tv_message_content.setOnClickListener(new MyLength());
		// Loads the thumbnail URL unless Util.isEmpty reports the head URL empty or equal to
		// "null"; in that case the default user icon shows.
		if (!Util.isEmpty(mList.get(position).getHeadUrl(), "null")) {
			ImageLoader.getInstance().displayImage(
					Util.getMinImageUrl(mList.get(position).getHeadUrl()),
					ho.img_avatar);
		} else {
			ho.img_avatar.setImageResource(R.drawable.user_icon);
		}
		// The first pass picks the label and the line limit. The two types matched here show the
		// notice time indented by spaces. The deleted-forward type shows a fixed notice on one
		// line. Every other type hides the label and allows two content lines.
		if (mList.get(position).getType().equals("向你发起导航")
				|| mList.get(position).getType().equals("请求绑定电话")) {
			ho.tv_type_or_time.setText("      "
					+ mList.get(position).getNoticeTime());
			ho.tv_type_or_time.setVisibility(View.VISIBLE);
		} else if (mList.get(position).getType().equals("你转发的,已被用户删除")) {
			ho.tv_type_or_time.setText("       已被用户删除");
			ho.tv_type_or_time.setVisibility(View.VISIBLE);
			ho.tv_message_content.setMaxLines(1);
		} else {
			ho.tv_type_or_time.setVisibility(View.GONE);
			ho.tv_message_content.setMaxLines(2);
		}
		// The second pass runs after the first, chooses the action button, and overwrites the
		// label text for the types it matches.
		if (mList.get(position).getType().equals("向你发起导航")
				|| mList.get(position).getType().equals("请求加你为好友")) {
			ho.tv_agree.setVisibility(View.VISIBLE);
			ho.img_message_icon.setVisibility(View.GONE);
			ho.tv_type_or_time.setText(mList.get(position).getNoticeTime());
			// isRead equal to 1 gives the button the grey, used style; any other value keeps the
			// active style.
			if (mList.get(position).getIsRead() == 1) {
				ho.tv_agree.setText(mList.get(position).getButtonText());
				ho.tv_agree.setTextColor(mContext.getResources().getColor(
						R.color.s7));
				ho.tv_agree.setBackgroundResource(R.drawable.grey_frame);
			} else {
				ho.tv_agree.setText(mList.get(position).getButtonText());
				ho.tv_agree.setTextColor(mContext.getResources().getColor(
						R.color.s11));
				ho.tv_agree
						.setBackgroundResource(R.drawable.agree_frame_selecter);
			}
		} else if (mList.get(position).getType().equals("请求绑定电话")) {
			ho.tv_agree.setVisibility(View.VISIBLE);
			ho.img_message_icon.setVisibility(View.GONE);
			// The phone-binding type shows its time reformatted by StrUtil.getDateStrByStr, and
			// its button always uses the active style.
			String dateStr = mList.get(position).getNoticeTime();
			dateStr = StrUtil.getDateStrByStr(dateStr);
			ho.tv_type_or_time.setText(dateStr);
			ho.tv_agree.setText(mList.get(position).getButtonText());
			ho.tv_agree.setTextColor(mContext.getResources().getColor(
					R.color.s11));
			ho.tv_agree.setBackgroundResource(R.drawable.agree_frame_selecter);
		} else {
			// Types without an action show the message icon in place of the button.
			ho.img_message_icon.setVisibility(View.VISIBLE);
			ho.tv_agree.setVisibility(View.GONE);
		}
		// The listener captures the reversed index, so a tap acts on the same message the row
		// displays.
		ho.tv_agree.setOnClickListener(new MyAgree(position));

		return arg1;
	}

	class ViewHolder {
		CircleImageView img_avatar;// 头像
		ImageView img_message_icon;// 消息提示图标
		TextView tv_message_content;// 消息内容
		TextView tv_type_or_time;// 消息类型||时间
		TextView tv_agree;// 同意

		public ViewHolder(View arg1) {
			img_avatar = (CircleImageView) arg1.findViewById(R.id.img_avatar);
			img_message_icon = (ImageView) arg1
					.findViewById(R.id.img_message_icon);
			tv_message_content = (TextView) arg1
					.findViewById(R.id.tv_message_content);
			tv_type_or_time = (TextView) arg1
					.findViewById(R.id.tv_type_or_time);
			tv_agree = (TextView) arg1.findViewById(R.id.tv_agree);
		}
	}

	/**
	 * Click handler for a row's action button, tied to one list index.
	 */
	class MyAgree implements View.OnClickListener {
		int mPosition;

		public MyAgree(int posi) {
			mPosition = posi;
		}

		@Override
		public void onClick(View arg0) {
			QuadeFenMessage model = mList.get(mPosition);
			// Two independent checks. Button text equal to 确定 opens the phone-binding activity. An
			// unread message with notice type "3" is accepted through FriendApi, using the
			// adapter's token and the message and source ids.
			if (model.getButtonText() != null
					&& model.getButtonText().equals("确定")) {
				ActivityUtil activityUtil = new ActivityUtil();
				activityUtil.goBindingPhoneActivity(mPosition,
						mActivity.getApp().getUserLoginInfo(), mActivity);
			}
			if (model.getIsRead() == 0 && "3".equals(model.getNoticeType())) {
				mApi.agreeAddFriendNEW(model.getId(),
						mList.get(mPosition).getSourceId(), token,
						2016, null, mActivity, null);
			}
		}
	}

	/**
	 * Listener that logs the character count of the tapped text.
	 */
	class MyLength implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			TextView v = (TextView) arg0;
			Log.i("", "length:" + v.getText().length());
		}
	}
}
