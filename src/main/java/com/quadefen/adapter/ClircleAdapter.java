/*
 * Binds a list of circle posts to the rows of a list view, reusing each inflated row through a
 * ViewHolder kept in the row's tag. getView reads the entry at the given position and switches
 * parts of the row on or off. A list holding exactly one null entry gives an add-friend
 * placeholder. Otherwise the row shows a link block or an image grid, comment and praise areas,
 * names, time, title and expandable text. The list and the CircleFragment are shared: listeners
 * keep only a row position (and a photo or comment index) and read the list again when clicked, so
 * the list must still match the displayed rows at click time. Delete, reply and pop-up actions go
 * to the fragment; photos, links, videos and profiles open other activities.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.CheckPhotoActivity;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.VideoPlayerActivity;
import com.quadefen.activity.dialog.AddressBookAddFriendActivity;
import com.quadefen.bean.CheckPhoto;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.CircleFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.ExpandableTextView;
import com.quadefen.view.MyListView;
import com.quadefen.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: ClircleAdapter.java
 * @Package com.quadefen.adapter
 * @Description: 朋友圈数据适配器
 */
@SuppressLint("InflateParams")
public class ClircleAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes the caller makes to this list appear on the next getView; a
     * list whose single element is null is the signal for the placeholder row.
     */
    private List<RowsEntity> mCircleLinks;
    private LayoutInflater mInflater;
    /**
     * One map for the whole adapter, passed with the row position to ExpandableTextView.setText on
     * every bind; the adapter itself never reads or writes it.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Second element of getPhoneDpi, read once here and used as the height of the placeholder row.
     */
    public int mDpiHeight;
    public String mUserName;
    private BearUtil util;
    private CircleFragment mCircleFragment;
    private Context context;
    /**
     * Only used inside the image loop of getView, where each thumbnail gets a new value, so it
     * carries nothing from one row to the next.
     */
    private int colorIndex;//控制存放随机背景颜色的变量

    /**
     * One of these is chosen at random each time the placeholder row is bound, so the picture can
     * change when the row is redrawn.
     */
    private int[] imgs = {R.drawable.circle_no_data_a, R.drawable.circle_no_data_b,
            R.drawable.circle_no_data_c, R.drawable.circle_no_data_d};//无数据时显示的图片


    /**
     * The context is cast to Activity for BearUtil, so passing a non-Activity context throws
     * ClassCastException here.
     */
    public ClircleAdapter(Context context, List<RowsEntity> circleLinks, String UserName, CircleFragment circleFragment) {
        super();
        this.context = context;
        this.mCircleLinks = circleLinks;
        util = new BearUtil((Activity) context);
        mUserName = UserName;
        mCircleFragment = circleFragment;
        mInflater = LayoutInflater.from(context);
        mCollapsedStatus = new SparseBooleanArray();
        mDpiHeight = util.getPhoneDpi()[1];
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not called for it.
        return mCircleLinks == null ? 0 : mCircleLinks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry itself, which is null for the placeholder row.
        return mCircleLinks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it follows an entry only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder built once; a recycled row brings its holder back
        // from the tag, along with whatever visibility and text the previous bind left on it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.clircle_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /** 1， 如果有0索引，并且对象是null的时候，显示出空视图 */
        if (mCircleLinks.size() == 1 && mCircleLinks.get(0) == null) {
            // Every row bound while the list is a single null shows the placeholder instead of
            // post content; with size one that is only position 0.
            holder.rl_show_data.setVisibility(View.GONE);
            holder.rl_show_add.setVisibility(View.VISIBLE);
            holder.img_show_ikon.setImageResource(imgs[RandomUtil.getRandom(0, 4)]);
            holder.ll_add_friend.setOnClickListener(new MyAddFriend());
            ViewGroup.LayoutParams layoutParams = holder.rl_show_add.getLayoutParams();
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, and the height is the stored screen
            // value, so the placeholder fills the list.
            layoutParams.width = -1;
            layoutParams.height = mDpiHeight;
            holder.rl_show_add.setLayoutParams(layoutParams);
            return convertView; // 直接return， 不需要在下面做其他判断
        } else {
            // Both parts are reset on every normal bind because a recycled row may come from a
            // placeholder bind.
            holder.rl_show_data.setVisibility(View.VISIBLE);
            holder.rl_show_add.setVisibility(View.GONE);
        }

        /** 2， 判断时间轴颜色, 如果是第0条记录， 显示透明色， */
        if (position == 0) {
            // INVISIBLE hides the time line on the first row but keeps its space in the layout.
            holder.circle_line.setVisibility(View.INVISIBLE);
        } else {
            holder.circle_line.setVisibility(View.VISIBLE);
        }

        // 3， 判断是否有评论和点赞 ， 如果两者都没有 ， 隐藏起 点赞评论的父View -----  ll_praise_comment
        if (Util.isEmpty(mCircleLinks.get(position).getPraiseVos()) && Util
                .isEmpty(mCircleLinks.get(position).getCommentVos())) {
            // The container is hidden only when both the praise list and the comment list are
            // empty according to Util.isEmpty.
            holder.ll_praise_comment.setVisibility(View.GONE);
        } else {
            holder.ll_praise_comment.setVisibility(View.VISIBLE);
        }

        //4， 判断是链接，还是有图内容，
        if (mCircleLinks.get(position).getType() == 1) {
            // 1， 隐藏图片显示框
            holder.circle_diary_image_rl.setVisibility(View.GONE);
            // Type 1 is treated as a link: the image grid is hidden and checkVideo chooses between
            // the video-style and the text-style link block.
            holder.rl_link_show_view.setVisibility(View.VISIBLE);
            //2,  判断是链接有视频的链接， 还是纯文字的链接
            checkVideo(position, holder);
        } else {
            // 5, 否则就直接显示图片的内容
            holder.circle_diary_image_rl.setVisibility(View.VISIBLE);
            // Every type other than 1 shows the image grid.
            holder.rl_link_show_view.setVisibility(View.GONE);
            // Slot i is shown when i is less than the image count; with 3 images, slots 0 to 2
            // load pictures and slots 3 to 5 are GONE, and with more than six only the first six
            // are shown.
            for (int i = 0; i < holder.photo_circile.length; i++) {
                if (i <= mCircleLinks.get(position).getImageVos().size() - 1) {
                    holder.photo_circile[i].setVisibility(View.VISIBLE);
                    // The tag holds the image URL, which displayImage reads back on the next
                    // lines.
                    holder.photo_circile[i].setTag(Util.getImageUrl(
                            mCircleLinks.get(position).getImageVos().get(i).getImageUrl()));
                    // Subtracting one turns the random value into a zero-based index into
                    // COLOER_BG_LIST.
                    colorIndex = RandomUtil.getRandom(1, AppConstants.COLOER_BG_LIST.size()) - 1;
                    // Clearing the bitmap keeps a recycled slot from showing the previous row's
                    // picture; the random background colour fills the slot until the loader sets
                    // the image.
                    holder.photo_circile[i].setImageBitmap(null);
                    holder.photo_circile[i].setBackgroundColor(context.getResources().getColor(AppConstants.COLOER_BG_LIST.get(colorIndex)));
                    ImageLoader.getInstance().displayImage(holder.photo_circile[i].getTag().toString(), holder.photo_circile[i]);
                    // The listener stores the row and the slot index so the viewer opens on the
                    // tapped picture.
                    holder.photo_circile[i].setOnClickListener(new MyPhotoOnClick(position, i));
                } else {
                    holder.photo_circile[i].setVisibility(View.GONE);
                }
            }
        }

        // 6， 判断 评论是否存在, ,如果存在，就在下面显示这个列表，
        BaseUser loginInfo = ((SApplication) mCircleFragment.getActivity().getApplication()).getUserLoginInfo();
        // checkPraise runs in all three branches and handles the praise area itself; the branches
        // differ only in whether the comment list is filled and shown.
        if (mCircleLinks.get(position).getCommentVos().size() > 0) {
            holder.ll_circle_comment.setVisibility(View.VISIBLE);
            checkAdapter(position, holder);
            checkPraise(position, holder);
        } else if (mCircleLinks.get(position).getPraiseVos().size() > 0) {
            holder.ll_circle_comment.setVisibility(View.GONE);
            checkPraise(position, holder);
        } else {
            holder.ll_circle_comment.setVisibility(View.GONE);
            holder.mUserName_2.setVisibility(View.GONE);
            holder.img_white_line.setVisibility(View.GONE);
            checkPraise(position, holder);
        }

        // 7,设置两个用户名字 2个状态，
        String userName;
        String sourceName;
        // When Util.isEmpty(..., "null") reports the flag as absent, or its value is anything but
        // "1", the entry is labelled as an original post.
        if (!Util.isEmpty(mCircleLinks.get(position).getIsForward(), "null")) {
            // Forwarded entry: the source author's name is shown after the poster's, with "转发了"
            // and then "的日志" for type 2 or "的链接" for any other type.
            if (mCircleLinks.get(position).getIsForward().equals("1")) {// 被转发过
                holder.mUserName_2.setVisibility(View.VISIBLE);// 被转发过，显示”这些信息
                // A missing user object gives an empty poster name instead of a null dereference.
                userName = mCircleLinks.get(position).getUserBaseVo() == null ? ""
                        : mCircleLinks.get(position).getUserBaseVo().getUserName();//用户名字
                sourceName = mCircleLinks.get(position).getSourceUserName();// 源文用户名字
                holder.mClassify.setText("转发了");
                if (mCircleLinks.get(position).getType() == 2) {
                    holder.mState.setText("的日志");
                } else {
                    holder.mState.setText("的链接");
                }
            } else {
                // Original entry with the flag set: type 2 reads "公开了 一篇日志", any other type reads
                // "分享了 链接", and no source name is shown.
                holder.mUserName_2.setVisibility(View.GONE);
                userName = mCircleLinks.get(position).getUserBaseVo() == null ? ""
                        : mCircleLinks.get(position).getUserBaseVo().getUserName();//用户名字
                sourceName = "";
                if (mCircleLinks.get(position).getType() == 2) {
                    holder.mClassify.setText("公开了");
                    holder.mState.setText("一篇日志");
                } else {
                    holder.mClassify.setText("分享了");
                    holder.mState.setText("链接");
                }
            }
        } else { // 及原文没有转发过,
            // Same labels as the original branch above, used when the forward flag is absent.
            holder.mUserName_2.setVisibility(View.GONE);
            userName = mCircleLinks.get(position).getUserBaseVo() == null ? ""
                    : mCircleLinks.get(position).getUserBaseVo().getUserName();//用户名字
            sourceName = "";
            if (mCircleLinks.get(position).getType() == 2) {
                holder.mClassify.setText("公开了");
                holder.mState.setText("一篇日志");
            } else {
                holder.mClassify.setText("分享了");
                holder.mState.setText("链接");
            }


        }


        // 8, 设置time
        holder.circle_time.setText("" + Util.hhMMformerlyTime(mCircleLinks.get(position).getCreateTime()));

        // 9，设置头像
        if (mCircleLinks.get(position).getUserBaseVo() != null && !Util.isEmpty(mCircleLinks.get(position).getUserBaseVo().getHeadPhotoUrl(), "null")) {

            // The URL is kept in the tag and MyLoadImage puts the default icon back if loading
            // fails.
            holder.mHeadIcon.setTag(Util.getImageUrl(mCircleLinks.get(position).getUserBaseVo().getHeadPhotoUrl()));
            ImageLoader.getInstance().displayImage(holder.mHeadIcon.getTag().toString(),
                    holder.mHeadIcon, new MyLoadImage());

        } else {
            // Without a user object or a usable head photo URL, the default icon is set directly
            // so a recycled row keeps no earlier face.
            holder.mHeadIcon.setImageResource(R.drawable.user_icon);
        }

        // 10,设置监听， 头像进入好友主页
        holder.mHeadIcon.setOnClickListener(new MySoking(position));

        // 11, 设置用户名称
        holder.mUserName_1.setText(userName);
        // sourceName is empty for any entry that is not forwarded, which clears text left by a
        // recycled forwarded row.
        holder.mUserName_2.setText(sourceName);

        // 12, 判断是否显示内容
        if (Util.isEmpty(mCircleLinks.get(position).getContent(), "null")) {
            // Content visibility depends only on whether the content text is present; the text
            // itself is set through expand_text_view below.
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
        }

        // 13, 判断是否显示标题，链接类型不显示标题
        if (mCircleLinks.get(position).getType() != 1
                && !Util.isEmpty(mCircleLinks.get(position).getTitle(), "null")) {
            // The title is shown only for non-link entries that actually have one.
            holder.mTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setVisibility(View.GONE);
        }

        // 14, 给标题赋值
        if (mCircleLinks.get(position).getType() == 1) {
            // For links the title text is still set while the view stays hidden; both branches
            // feed the same content to the expandable view and differ only in the last argument, 3
            // for links and 5 otherwise.
            holder.mTitle.setText("" + (Util.isEmpty
                    (mCircleLinks.get(position).getTitle(), "null") ? "" :
                    mCircleLinks.get(position).getTitle()));
            holder.expand_text_view.setText("" + (Util.isEmpty
                            (mCircleLinks.get(position).getContent(), "null") ? "" :
                            mCircleLinks.get(position).getContent()),
                    mCollapsedStatus, position, 3);
        } else {
            holder.mTitle.setText("" + (Util.isEmpty
                    (mCircleLinks.get(position).getTitle(), "null") ? "" :
                    mCircleLinks.get(position).getTitle()));
            holder.expand_text_view.setText("" + (Util.isEmpty
                            (mCircleLinks.get(position).getContent(), "null") ? "" :
                            mCircleLinks.get(position).getContent()),
                    mCollapsedStatus, position, 5);
        }


        // 最后，防止名字越界
        // 根据名字长度设置最大宽度
        if (Util.isEmpty(userName, "null")) {
            // Missing names become empty strings so the length checks below compare what is
            // displayed.
            userName = "";
        }
        if (Util.isEmpty(sourceName, "null")) {
            sourceName = "";
        }

        // Only at a screen width of 1080 do widths depend on the poster name length; e.g. a
        // 2-character poster name with a 5-character source name gives 100 and 450, equal lengths
        // (such as both empty) give 300 and 300, and five or more characters also give 300 each.
        if (util.getPhoneW() == 1080) {
            if (userName.length() == sourceName.length()) {
                holder.mUserName_1.setMaxWidth(300);
                holder.mUserName_2.setMaxWidth(300);
            } else if (userName.length() == 1) {
                holder.mUserName_1.setMaxWidth(70);
                holder.mUserName_2.setMaxWidth(450);
            } else if (userName.length() == 2) {
                holder.mUserName_1.setMaxWidth(100);
                holder.mUserName_2.setMaxWidth(450);
            } else if (userName.length() == 3) {
                holder.mUserName_1.setMaxWidth(130);
                holder.mUserName_2.setMaxWidth(450);
            } else if (userName.length() == 4) {
                holder.mUserName_1.setMaxWidth(180);
                holder.mUserName_2.setMaxWidth(420);
            } else if (userName.length() >= 5) {
                holder.mUserName_1.setMaxWidth(300);
                holder.mUserName_2.setMaxWidth(300);
            }
        } else {
            // Any other screen width uses 300 for both names regardless of length.
            holder.mUserName_1.setMaxWidth(300);
            holder.mUserName_2.setMaxWidth(300);
        }

        // Both link blocks get the same source-opening listener; checkVideo has already made only
        // one of them visible.
        holder.rl_text_link.setOnClickListener(new MyOnSource(position));
        holder.rl_video_link.setOnClickListener(new MyOnSource(position));


        // 15, 给每个弹框赋值监听
        holder.mOpeationButton.setOnClickListener(new MyShowPopWindow(convertView, holder.mOpeationButton, position));
        holder.rl_hide_controls.setOnClickListener(new MyShowPopWindow(convertView, holder.mOpeationButton, position));

        // 16, delete 删除当前的这个动态
        if (loginInfo != null &&
                (loginInfo.getId().equals(mCircleLinks.get(position).getUserId()) || loginInfo.getIdCode().equals("81562259"))) {
            // Shown when the logged-in user posted this entry, or when the login's id code equals
            // the fixed code in the check; the listener captures the final position and leaves the
            // deletion to the fragment.
            holder.mDelete.setVisibility(View.VISIBLE);
            holder.mDelete.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    mCircleFragment.delCircle(position);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the row.
            holder.mDelete.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * @param position
     * @param holder
     * @Title: checkPraise
     * @Description: 根据这个实体类的点赞数的量，给点赞控件initView
     */
    private void checkPraise(int position, ViewHolder holder) {
        // The white separator line is visible only when both praises and comments exist; with
        // praises alone it is INVISIBLE, keeping its space.
        if (mCircleLinks.get(position).getPraiseVos().size() > 0) {
            if (mCircleLinks.get(position).getCommentVos().size() > 0) {
                holder.img_white_line.setVisibility(View.VISIBLE);
            } else {
                holder.img_white_line.setVisibility(View.INVISIBLE);
            }
            holder.ll_praise.setVisibility(View.VISIBLE);
            addPraiseView(position, holder);
        } else {
            holder.ll_praise.setVisibility(View.GONE);
            holder.img_white_line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param position
     * @param holder
     * @Title: addPraiseView
     * @Description: 添加点赞的人员的名字的列表
     */
    private void addPraiseView(int position, ViewHolder holder) {
        // Names are joined with two spaces; a praise entry without a user adds no name but still
        // adds its separator, so praises A, (no user), C give "A", four spaces, "C".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mCircleLinks.get(position).getPraiseVos().size(); i++) {
            if (mCircleLinks.get(position).getPraiseVos().get(i).getUserBaseVo() != null) {
                buffer.append(mCircleLinks.get(position).getPraiseVos().get(i).getUserBaseVo().getUserName() + "");
            }
            if (i < mCircleLinks.get(position).getPraiseVos().size() - 1) {
                buffer.append("  ");
            }
        }

        holder.tv_praise_name.setText(buffer.toString() + "");
    }

    /**
     * @param position
     * @param holder
     * @Title: checkVideo
     * @Description:    判断是有视频， 还是有纯文本链接
     */
    private void checkVideo(int position, ViewHolder holder) {
        // A link with at least one image uses the video-style block with the first image as its
        // cover; a link without images uses the text block showing only the title.
        if (!Util.isEmpty(mCircleLinks.get(position).getImageVos())) {
            holder.tv_video_link.setText(Util.getSiteLink(mCircleLinks.get(position).getSourceUrl()));
            holder.tv_video_text.setText("" + (Util.isEmpty
                    (mCircleLinks.get(position).getTitle(), "null") ? "" :
                    mCircleLinks.get(position).getTitle()));
            //加载视频的链接首图
            holder.img_video_photo.setImageResource(R.drawable.link);
            ImageLoader.getInstance().displayImage(Util.getImageUrl
                    (mCircleLinks.get(position).getImageVos().get(0).getImageUrl()), holder.img_video_photo);
            holder.img_video_photo.setOnClickListener(new MyLinkPhoto(position));
            // The play button is shown only when the data type is exactly "3"; other link images
            // are shown without it.
            if (!Util.isEmpty(mCircleLinks.get(position).getDataType(), "null") && mCircleLinks.get(position).getDataType().equals("3")) {
                holder.img_video_button.setOnClickListener(new MyPlay(position));
                holder.img_video_button.setVisibility(View.VISIBLE);
            } else {
                holder.img_video_button.setVisibility(View.GONE);
            }

            holder.rl_video_link.setVisibility(View.VISIBLE);
            holder.rl_text_link.setVisibility(View.GONE);
        } else {

            holder.rl_text_link.setVisibility(View.VISIBLE);
            holder.rl_video_link.setVisibility(View.GONE);
            holder.tv_text.setText("" + (Util.isEmpty
                    (mCircleLinks.get(position).getTitle(), "null") ? "" :
                    mCircleLinks.get(position).getTitle()));
        }
    }


    /**
     * @param position
     * @param holder
     * @Title: checkAdapter
     * @Description:  加载评论的列表
     */

    private void checkAdapter(int position, ViewHolder holder) {
        // A new CircleCommentAdapter is built on every bind, so the nested list always reflects
        // this entry's current comments.
        CircleCommentAdapter adapter = new CircleCommentAdapter(this.context, mCircleLinks.get(position).getCommentVos());
        holder.lv_comment.setAdapter(adapter);
        // The listener keeps the row position; the comment index comes from the nested list's
        // click.
        holder.lv_comment.setOnItemClickListener(new MyItemOnClic(position));
    }

    /**
     * Holds the findViewById results for one inflated row so each bind reads cached views; it is
     * built once per inflation in getView.
     */
    class ViewHolder {

        ImageView mImageIcon;

        /**
         * 7)控件
         */
        // 头像
        ImageView mHeadIcon;
        // 用户名
        TextView mUserName_1;
        TextView mUserName_2;
        // 分类Text
        TextView mClassify;
        // 状态Text
        TextView mState;
        //发表的标题
        TextView mTitle;
        //发表的内容
        TextView mContent;
        //视频的文字
        TextView tv_video_text;
        TextView tv_video_link;
        ImageView img_video_button;
        RoundImageView img_video_photo;
        RelativeLayout rl_video_link;
        //删除按钮
        TextView mDelete;
        //操作按钮
        ImageView mOpeationButton;

        TextView circle_line;

        RelativeLayout rl;

        RelativeLayout circle_diary_image_rl;

        LinearLayout rl_link_show_view;

        RelativeLayout rl_text_link;
        ImageView img_text_photo;
        TextView tv_text;

        MyListView lv_comment;


        LinearLayout ll_praise_list;
        LinearLayout ll_praise;
        TextView tv_praise_name;

        RelativeLayout rl_hide_controls;

        RoundImageView[] photo_circile;
        LinearLayout ll_circle_comment;

        TextView circle_time;

        LinearLayout ll_praise_comment;

        ImageView img_white_line;


        ExpandableTextView expand_text_view;

        /**
         * 9)无数据显示的控件
         */
        RelativeLayout rl_show_add;
        RelativeLayout rl_show_data;
        ImageView img_show_ikon;
        LinearLayout ll_add_friend;

        public ViewHolder(View view) {
            rl_show_add = (RelativeLayout) view.findViewById(R.id.rl_show_add);
            rl_show_data = (RelativeLayout) view.findViewById(R.id.rl_show_data);
            img_show_ikon = (ImageView) view.findViewById(R.id.img_show_ikon);
            ll_add_friend = (LinearLayout) view.findViewById(R.id.ll_add_friend);


            // Six slots, matching the loop in getView, which runs over photo_circile.length.
            photo_circile = new RoundImageView[6];
            mHeadIcon = (ImageView) view.findViewById(R.id.circle_headicon);
            mUserName_1 = (TextView) view.findViewById(R.id.circle_user_name_1);
            mUserName_2 = (TextView) view.findViewById(R.id.circle_user_name_2);
            mClassify = (TextView) view.findViewById(R.id.circle_classify_text);
            mState = (TextView) view.findViewById(R.id.circle_state);
            mTitle = (TextView) view.findViewById(R.id.circle_title);
            mContent = (TextView) view.findViewById(R.id.expandable_text);

            tv_video_text = (TextView) view.findViewById(R.id.tv_video_text);
            tv_video_link = (TextView) view.findViewById(R.id.tv_video_link);
            img_video_button = (ImageView) view.findViewById(R.id.img_video_button);
            img_video_photo = (RoundImageView) view.findViewById(R.id.img_video_photo);
            rl_video_link = (RelativeLayout) view.findViewById(R.id.rl_video_link);
            mDelete = (TextView) view.findViewById(R.id.circle_delete);
            mOpeationButton = (ImageView) view.findViewById(R.id.circle_operation_button);

            circle_line = (TextView) view.findViewById(R.id.circle_line);
            rl = (RelativeLayout) view.findViewById(R.id.circle_rl);

            circle_diary_image_rl = (RelativeLayout) view.findViewById(R.id.circle_diary_image_rl);

            rl_link_show_view = (LinearLayout) view.findViewById(R.id.rl_link_show_view);

            rl_text_link = (RelativeLayout) view.findViewById(R.id.rl_text_link);
            img_text_photo = (ImageView) view.findViewById(R.id.img_text_photo);
            tv_text = (TextView) view.findViewById(R.id.tv_text);

            lv_comment = (MyListView) view.findViewById(R.id.lv_comment);

            ll_praise_list = (LinearLayout) view.findViewById(R.id.ll_praise_list);
            ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
            tv_praise_name = (TextView) view.findViewById(R.id.tv_praise_name);

            rl_hide_controls = (RelativeLayout) view.findViewById(R.id.rl_hide_controls);

            // 6个图片
            photo_circile[0] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_1);
            photo_circile[1] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_2);
            photo_circile[2] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_3);
            photo_circile[3] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_4);
            photo_circile[4] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_5);
            photo_circile[5] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_6);


            ll_circle_comment = (LinearLayout) view.findViewById(R.id.ll_circle_comment);

            circle_time = (TextView) view.findViewById(R.id.circle_time);

            ll_praise_comment = (LinearLayout) view.findViewById(R.id.ll_praise_comment);
            img_white_line = (ImageView) view.findViewById(R.id.img_white_line);

            expand_text_view = (ExpandableTextView) view.findViewById(R.id.expand_text_view);

        }


    }


    class MyAddFriend implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Opens the add-friend screen from the placeholder row.
            context.startActivity(new Intent(context, AddressBookAddFriendActivity.class));


        }
    }

    // 链接--- 点击转到源网址
    class MyOnSource implements View.OnClickListener {
        /**
         * Position of the row whose source URL is opened on click.
         */
        int mPosition;

        public MyOnSource(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // An open pop-up from the fragment is closed first so it does not stay over the screen
            // being opened.
            if (mCircleFragment.mPopupWindow != null) {
                if (mCircleFragment.mPopupWindow.isShowing()) {
                    mCircleFragment.closePopWindow();

                }
            }
            // The browser opens only when the URL is present and is not the literal text "null";
            // otherwise the tap does nothing beyond closing the pop-up.
            if (!Util.isEmpty(mCircleLinks.get(mPosition).getSourceUrl()) && !mCircleLinks
                    .get(mPosition).getSourceUrl().equals("null")) {

                Intent intent = new Intent((Activity) context, BrowserMultiwindowActivtiy.class);
                // REORDER_TO_FRONT brings an existing browser activity in the task to the front
                // instead of starting another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundler = new Bundle();
                String mNetUrl = mCircleLinks.get(mPosition).getSourceUrl();
                bundler.putString("cool_net_url", mNetUrl);
                intent.putExtras(bundler);
                ((Activity) context).startActivity(intent);
                // AnimUtil.anim_start runs right after startActivity so the transition applies to
                // this launch.
                AnimUtil.anim_start((Activity) context);

            }
        }
    }

    // 链接视频的播放按钮监听
    class MyPlay implements View.OnClickListener {
        /**
         * Row position whose source URL is handed to the video player.
         */
        int mPosition;

        public MyPlay(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            String url = mCircleLinks.get(mPosition).getSourceUrl();
            // The same source URL goes under both player extras; unlike the other listeners here,
            // this one does not close the fragment's pop-up first.
            context.startActivity(new Intent(context, VideoPlayerActivity.class)
                    .putExtra(VideoPlayerActivity.VIDEO_PLAY_URL, url).putExtra(VideoPlayerActivity.VIDEO_URL, url));
        }
    }

    /**
     * @ClassName: MyShowPopWindow
     * @Description: 弹出
     */
    class MyShowPopWindow implements View.OnClickListener {
        /**
         * The row view, the anchor button and the position are passed unchanged to the fragment,
         * which shows the pop-up.
         */
        View mView;
        View mOpeationButton;
        int mPosition;

        public MyShowPopWindow(View view, View opeationButton, int position) {
            mView = view;
            mOpeationButton = opeationButton;
            mPosition = position;
        }

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            Log.i("LT.F", "[MyShowPopWindow] 点击了");
            mCircleFragment.showPopWindow(mView, mOpeationButton, mPosition);
        }
    }

    class MyLinkPhoto implements View.OnClickListener {
        /**
         * Row position whose first image is opened full-screen.
         */
        int mNum;

        public MyLinkPhoto(int num) {
            mNum = num;
        }

        @Override
        public void onClick(View v) {
            if (mCircleFragment.mPopupWindow != null) {
                if (mCircleFragment.mPopupWindow.isShowing()) {
                    mCircleFragment.closePopWindow();

                }
            }
            // A one-item list with an empty id and the cover URL; no currentPosition extra is
            // added, unlike MyPhotoOnClick.
            ArrayList<CheckPhoto> checkPhotos = new ArrayList<>();
            checkPhotos.add(new CheckPhoto("", Util.getImageUrl
                    (mCircleLinks.get(mNum).getImageVos().get(0).getImageUrl())));
            Intent intent = new Intent(mCircleFragment.getActivity(), CheckPhotoActivity.class);
            intent.putParcelableArrayListExtra("urls", checkPhotos);
            mCircleFragment.startActivity(intent);
        }
    }

    /**
     * @Title: MyPhotoOnClick
     * @Description: 查看零散图片的监听
     */
    class MyPhotoOnClick implements View.OnClickListener {
        /**
         * Row position, and the tapped slot index used as the viewer's starting picture.
         */
        int position;
        int photoNum;

        public MyPhotoOnClick(int posi, int num) {
            position = posi;
            photoNum = num;
        }

        @Override
        public void onClick(View v) {
            if (mCircleFragment.mPopupWindow != null) {
                if (mCircleFragment.mPopupWindow.isShowing()) {
                    mCircleFragment.closePopWindow();

                }
            }
            ArrayList<CheckPhoto> checkPhotos = new ArrayList<>();
            // The viewer gets every image of the entry, not only the tapped one; tapping the third
            // of four thumbnails sends four entries with currentPosition 2.
            for (int i = 0; i < mCircleLinks.get(position).getImageVos().size(); i++) {
                checkPhotos.add(new CheckPhoto(mCircleLinks.get(position).getImageVos().get(i).getId() + "",
                        Util.getImageUrl(mCircleLinks.get(position).getImageVos().get(i).getImageUrl())));
            }
            Intent intent = new Intent(mCircleFragment.getActivity(), CheckPhotoActivity.class);
            intent.putParcelableArrayListExtra("urls", checkPhotos);
            intent.putExtra("currentPosition", photoNum);
            mCircleFragment.startActivity(intent);

        }
    }

    class MyItemOnClic implements AdapterView.OnItemClickListener {
        /**
         * Row position in the outer list; onItemClick's own position parameter is the index in
         * that row's comment list.
         */
        int mPosition;

        public MyItemOnClic(int position) {
            mPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BaseUser loginInfo = mCircleFragment.getApp().getUserLoginInfo();
            // Nothing happens without a login or when Util.isEmpty(..., "null") reports the
            // comment's user as absent.
            if (loginInfo != null
                    && !Util.isEmpty(mCircleLinks.get(mPosition).getCommentVos().get(position).getUserBaseVo(), "null")) {
                // A comment by someone else opens a reply, and the user's own comment is deleted,
                // both through the fragment with row and comment indexes.
                if (!loginInfo.getId().equals
                        (mCircleLinks.get(mPosition).getCommentVos().get(position).getUserBaseVo().getId())) {
                    mCircleFragment.commentReply(mPosition, position);
                } else {
                    mCircleFragment.delComment(mPosition, position);
                }
            }
        }
    }


    /**
     * @Title: MySoking
     * @Description: 点击头像， 进入好友的主页
     */
    class MySoking implements View.OnClickListener {
        /**
         * Row position whose author profile is opened on click.
         */
        int position;

        public MySoking(int posi) {
            position = posi;
        }

        @Override
        public void onClick(View v) {
            if (mCircleFragment.mPopupWindow != null) {
                if (mCircleFragment.mPopupWindow.isShowing()) {
                    mCircleFragment.closePopWindow();

                }
            }
            // The user id and the user object of the post are both passed so the profile screen
            // receives them.
            Intent soking = new Intent(context, CheckSokingActivity.class);
            //记录用户的id
            soking.putExtra("userid", mCircleLinks.get(position).getUserId());
            soking.putExtra("mUser", mCircleLinks.get(position).getUserBaseVo());
            context.startActivity(soking);
        }
    }

    /**
     * @Title: MyLoadImage
     * @Description: 图片加载完成的监听事件
     */

    class MyLoadImage implements ImageLoadingListener {
        /**
         * Only failure and completion are handled; start and cancel are left empty.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        /**
         * A failed load puts back the default user icon so the head never stays blank.
         */
        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            ((ImageView) view).setImageResource(R.drawable.user_icon);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        /**
         * The loaded bitmap is set on the view explicitly when loading completes.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}
