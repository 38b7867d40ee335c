/*
 * Binds a list of RowsEntity posts to recycled rows built from soking_list_item_update, and turns
 * taps on a row into actions run through the owning SokingListFragment. getView picks one of three
 * layouts per row: an add-entry placeholder when the list holds a single null item, an image card
 * when the post has images, or a text-only link card otherwise. Image cards are sized by
 * setImageValue before ImageLoader fetches the picture. Every click listener stores only the row
 * position and reads mList when clicked. The praise toggle edits the item in place and then calls
 * notifyDataSetChanged. Detail and add screens are started with startActivityForResult on the
 * fragment, so their results return there.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.BearSelectActivity;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.ShareActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.biz.AFUtil;
import com.quadefen.common.BaseAPI;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.SokingListFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.TopRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 灵魂口袋主界面适配器
 */
@SuppressLint("InflateParams")
public class SokingListAdapter extends BaseAdapter {

    /**
     * Backing rows. A null list gives a count of zero, and a list whose only element is null
     * switches getView to the add-entry placeholder.
     */
    private List<RowsEntity> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private SokingListFragment sokingListFragment;
    /**
     * Index into AppConstants.COLOER_BG_LIST, chosen at random by setImageValue for the loading
     * background and overwritten each time an image row is bound.
     */
    private int colorIndex;
    /**
     * Screen size values supplied by the caller; within this adapter only mDpiHeight is read, to
     * size the placeholder.
     */
    public int mDpiWidth, mDpiHeight;
    private BaseAPI mApi;

    /**
     * Keeps the caller's list reference itself, so later edits to that list appear after
     * notifyDataSetChanged. The context must be an Activity because setImageValue casts it, and it
     * must be a MainActivity for the image listener's success path.
     */
    public SokingListAdapter(Context context, List<RowsEntity> list, int dipwidth, int dipheight, SokingListFragment sokingListFragment) {
        this.mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        this.mDpiWidth = dipwidth;
        this.mDpiHeight = dipheight;
        this.sokingListFragment = sokingListFragment;
        mApi=new BaseAPI();
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever rows are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.soking_list_item_update, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 列表只有一个空项时显示添加入口
        if (mList.size() == 1 && mList.get(0) == null) {
            holder.ll_data_show.setVisibility(View.GONE);
            holder.ll_one_add.setVisibility(View.VISIBLE);
            // The placeholder spans the full width and half of mDpiHeight, so a height of 1920
            // gives a 960-pixel entry.
            ViewGroup.LayoutParams layoutParams = holder.ll_one_add.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = mDpiHeight / 2;
            holder.ll_one_add.setLayoutParams(layoutParams);
            holder.tv_no_data_add.setText("" + mContext.getResources().getString(R.string.no_link_hint));
            // Both the container and its icon open the same selection screen.
            holder.ll_one_add.setOnClickListener(new MyAddDataOnClick());
            holder.img_one_add.setOnClickListener(new MyAddDataOnClick());
        } else {
            holder.ll_data_show.setOnClickListener(new MyOnClick(position));
            holder.ll_data_show.setVisibility(View.VISIBLE);
            holder.ll_one_add.setVisibility(View.GONE);
            // dataType is parsed for every real row; a null or non-numeric value throws
            // NumberFormatException here.
            int isType = Integer.parseInt(mList.get(position).getDataType());

            // Images take precedence over dataType: any post with at least one image gets the
            // picture card built from its first image. Without images, dataType 2 shows the text
            // link card with content, and any other type hides the content.
            if (!Util.isEmpty(mList.get(position).getImageVos())) {
                String url = Util.getPath(QuadeFenUrl.IMG_BASE_URL, mList.get(position).getImageVos().get(0).getImageUrl());
                setImageValue(holder, position, url);
                holder.ll_link_two.setVisibility(View.GONE);
                holder.ll_soking_home.setVisibility(View.VISIBLE);
                if (Util.isEmpty(mList.get(position).getContent(), "null")) {
                    holder.tv_soking_content.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_soking_content.setVisibility(View.GONE);
                }
                holder.img_soking_play.setVisibility(View.GONE);
            } else if (isType == 2) {
                holder.ll_link.setVisibility(View.GONE);
                holder.ll_link_two.setVisibility(View.VISIBLE);
                holder.tv_soking_content.setVisibility(View.VISIBLE);
                holder.ll_soking_home.setVisibility(View.GONE);
            } else {
                holder.ll_link.setVisibility(View.GONE);
                holder.ll_link_two.setVisibility(View.VISIBLE);
                holder.tv_soking_content.setVisibility(View.GONE);
                holder.ll_soking_home.setVisibility(View.GONE);
            }
            // Prefixing "" turns a null value into the text "null" instead of throwing.
            holder.tv_soking_content.setText("" + mList.get(position).getContent());
            holder.tv_link_title.setText("" + mList.get(position).getTitle());
            holder.tv_link_title_two.setText("" + mList.get(position).getTitle());

            // This overrides the content visibility chosen above: content shows only when it is
            // non-empty and not the literal string "null".
            if (!Util.isEmpty(mList.get(position).getContent()) && !mList.get(position).getContent().equals("null")) {
                holder.tv_soking_content.setVisibility(View.VISIBLE);
            } else {
                holder.tv_soking_content.setVisibility(View.GONE);
            }

            // Counts above 99 display as "99+", and zero or less leave the text empty. For
            // example, 150 shows 99+ and 42 shows 42.
            if (mList.get(position).getPraiseCount() > 0) {
                if (mList.get(position).getPraiseCount() > 99)
                    holder.img_praise.setText("99+");
                else
                    holder.img_praise.setText("" + mList.get(position).getPraiseCount());
            } else {
                holder.img_praise.setText("");
            }

            // The comment badge uses the same 99+ rule and also switches its background between a
            // highlighted drawable and a no-comment drawable.
            if (!Util.isEmpty(mList.get(position).getCommentCount()) && mList.get(position).getCommentCount() > 0) {
                if (mList.get(position).getCommentCount() > 99)
                    holder.img_comment.setText("99+");
                else
                    holder.img_comment.setText("" + mList.get(position).getCommentCount());

                holder.img_comment.setBackgroundResource(R.drawable.comment_selected);
            } else {
                holder.img_comment.setText("");
                holder.img_comment.setBackgroundResource(R.drawable.soking_no_comment_selector);
            }
            holder.tv_time.setText("" + mList.get(position).getCreateTime());
            holder.img_comment.setOnClickListener(new MyCommentOnClick(position));
            // A selfPraise of "1" marks a post the current user has praised; any other value,
            // including null, gets the unpraised drawable.
            if (!Util.isEmpty(mList.get(position).getSelfPraise()) && mList.get(position).getSelfPraise().equals("1")) {
                holder.img_praise.setBackgroundResource(R.drawable.praise_grey_selected);
            } else {
                holder.img_praise.setBackgroundResource(R.drawable.ic_no_praise_selector);
            }
            // Content, time and the image area all open the detail screen, while the comment badge
            // opens it with the comment flag set.
            holder.tv_soking_content.setOnClickListener(new MyOnClick(position));
            holder.img_praise.setOnClickListener(new MyPraiseOnClick(position));
            holder.tv_time.setOnClickListener(new MyOnClick(position));
            holder.ll_soking_home.setOnClickListener(new MyOnClick(position));
            holder.ll_share.setOnClickListener(new ShareOnClick(position));
            holder.img_share.setOnClickListener(new ShareOnClick(position));
            holder.img_del.setOnClickListener(new MyDel(position));
            // ll_link opens the post's source URL in the in-app browser.
            holder.ll_link.setOnClickListener(new MyOnSource(position));
        }
        return convertView;
    }

    /**
     * Starts BearSelectActivity with code 29 through the fragment, so the result arrives in the
     * fragment's onActivityResult under request code 29.
     */
    class MyAddDataOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, BearSelectActivity.class);
            intent.putExtra("code", 29);
            sokingListFragment.startActivityForResult(intent, 29);
        }
    }

    /**
     * 点击事件参数设置与触发
     *
     * @param position
     */
    public void startActivity(int position, boolean isComment) {
        // A post with no author, or with an author lacking an idCode, gets the logged-in user's
        // model attached; this changes the list item itself, not a copy.
        if (mList.get(position).getUserBaseVo()==null||Util.isEmpty(mList.get(position).getUserBaseVo().getIdCode())) {
            mList.get(position).setUserBaseVo(sokingListFragment.getApp().getUserLoginInfo().getUserModel());
        }
        // The bundle carries the row position and the parcelable entity. comment is set to 1 only
        // on the comment-badge path, and moduleType is 1 on every call.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("topic_Info", mList.get(position));
        if (isComment)
            bundle.putInt("comment", 1);
        bundle.putInt("moduleType", 1);
        Intent intent = new Intent(mContext, SokingDetailsActivity.class);
        // The share extras go to the detail screen. The image URL extra is added only when the
        // post has images, and it is the raw image path, not joined with IMG_BASE_URL as it is in
        // getView.
        intent.putExtra(ShareActivity.SHARE_OBJECT_TITLE, mList.get(position).getTitle());

        intent.putExtra(ShareActivity.SHARE_OBJECT_URL, mList.get(position).getSourceUrl());

        if (!Util.isEmpty(mList.get(position).getImageVos())) {
            intent.putExtra(ShareActivity.SHARE_OBJECT_IMGURL, mList.get(position).getImageVos().get(0).getImageUrl());
        }

        intent.putExtra(ShareActivity.SHARE_OBJECT_CONTENT, mList.get(position).getContent());
        intent.putExtra(ShareActivity.SHARE_OBJECT_ID, mList.get(position).getId());

        intent.putExtra(ShareActivity.SHARE_OBJECT_TYPE, "1");
        intent.putExtras(bundle);
        // Request code 7 returns the detail result to the fragment; the transition animation then
        // runs on the fragment's activity.
        sokingListFragment.startActivityForResult(intent, 7);
        AnimUtil.anim_start(sokingListFragment.getActivity());
    }

    private void setImageValue(ViewHolder holder, int position, String url) {
        // The stored original width and height of the first image are scaled to screen width, and
        // the resulting height is then clamped.
        ViewGroup.LayoutParams params = holder.img_link_picture.getLayoutParams();
        int width;
        int height = 0;
        width = mList.get(position).getImageVos().get(0).getOriginalWidth();
        height = mList.get(position).getImageVos().get(0).getOriginalHeight();

        int originalWidth = width;
        int originalHeight = height;
        // The URL is kept as the view tag, and ImageLoader is later given that tag as the address
        // to display.
        holder.img_link_picture.setTag(url);
        // Without a context, the unscaled original dimensions are used as the view size.
        if (mContext != null) {
            int[] dpiArray = new BearUtil((Activity) mContext).getPhoneDpi();
            // 按屏幕宽度等比缩放，高度限制在屏幕高度的1/4到2/3之间
            width = dpiArray[0];
            // With dpiArray {1080, 1920}, an 800x600 original gives 600*1080/800 = 810, which lies
            // inside the 480..1280 band and is kept. A 1080x4000 original gives 4000 and is
            // clamped to 1920/3*2 = 1280. When originalWidth is 0, the divisor falls back to
            // dpiArray[1] so the division cannot fail.
            height = originalHeight * dpiArray[0] / (originalWidth != 0 ? originalWidth : dpiArray[1]);
            // When the original width is 0 and Util.isEmpty(url, "null") is false, the height is
            // fixed at a third of the screen height, for example 640 for 1920.
            if (originalWidth == 0 && !Util.isEmpty(mList.get(position).getImageVos().get(0).getImageUrl(), "null")) {
                height = dpiArray[1] / 3;
            } else if (height > dpiArray[1] / 3 * 2) {
                height = dpiArray[1] / 3 * 2;
            } else if (height < dpiArray[1] / 4) {
                height = dpiArray[1] / 4;
            }
        }
        params.width = width;
        params.height = height;

        holder.img_link_picture.setLayoutParams(params);
        // The previous bitmap is cleared and a random colour from COLOER_BG_LIST is shown as
        // background, so a recycled row shows a colour block rather than the old picture while the
        // new one loads.
        colorIndex = RandomUtil.getRandom(1, AppConstants.COLOER_BG_LIST.size()) - 1;
        holder.img_link_picture.setImageBitmap(null);
        holder.img_link_picture.setBackgroundColor(mContext.getResources().getColor(AppConstants.COLOER_BG_LIST.get(colorIndex)));

        // A nonzero height means the box is already sized, so a plain load is enough. A height of
        // 0 arises when no context was available and the stored height was 0, and in that case the
        // listener sizes the view from the decoded bitmap.
        if (height != 0) {
            ImageLoader.getInstance().displayImage(holder.img_link_picture.getTag().toString().trim(), holder.img_link_picture);
        } else {
            ImageLoader.getInstance().displayImage(holder.img_link_picture.getTag().toString(), holder.img_link_picture, new MyImageLoadingListener(holder.ll_soking_home, holder.img_link_picture, url));
        }
    }

    //  设置图片加载监听器
    class MyImageLoadingListener implements ImageLoadingListener {
        /**
         * mLayout is the image card container that gets resized on failure; the ImageView passed
         * to the constructor is not stored, because every callback receives the view.
         */
        RelativeLayout mLayout;
        String mUrl;

        public MyImageLoadingListener(RelativeLayout layout, ImageView imageView, String url) {
            this.mLayout = layout;
            this.mUrl = url;
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {

        }

        @Override
        public void onLoadingComplete(String imgUrl, View view, Bitmap bitmap) {
            if (imgUrl == mUrl) {
                // The bitmap is scaled to screen width. For example, a 500x750 bitmap on a
                // 1080-wide screen gets a height of 1080*750/500 = 1620.
                int imgW = bitmap.getWidth();
                int imgH = bitmap.getHeight();
                // This needs mContext to be a MainActivity so its mBearUtil can supply the screen
                // size.
                int[] dpiArray = ((MainActivity) mContext).mBearUtil.getPhoneDpi();
                int nImgH = dpiArray[0] * imgH / imgW;
                ViewGroup.LayoutParams layoutParams = ((ImageView) view).getLayoutParams();
                layoutParams.height = nImgH;
                layoutParams.width = dpiArray[0];
                ((ImageView) view).setLayoutParams(layoutParams);
                ((ImageView) view).setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadingFailed(String uiri, View arg1, FailReason arg2) {
            // On failure, both the container and the image fall back to full width and
            // wrap-content height, so the card shrinks to its content instead of keeping a fixed
            // empty box.
            if (mLayout != null) {
                ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mLayout.setLayoutParams(layoutParams);
            }
            if (arg1 != null) {
                ViewGroup.LayoutParams layoutParams = ((ImageView) arg1).getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ImageView) arg1).setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {


        }

    }

    /**
     * 项目变量
     */
    class ViewHolder {
        TextView tv_soking_content;// 灵魂口袋标题
        RelativeLayout ll_soking_home;
        ImageView img_soking_play;
        LinearLayout ll_share;  //添加分享
        TextView img_share;
        TextView tv_link_title;
        TopRoundImageView img_link_picture;
        LinearLayout ll_link;
        LinearLayout ll_link_two;
        TextView tv_link_title_two;
        TextView tv_time;
        TextView img_del;
        LinearLayout ll_one_add;
        LinearLayout ll_data_show;
        TextView tv_no_data_add;
        ImageView img_one_add;
        TextView img_praise;
        TextView img_comment;
        /**
         * Looks up every child view once per inflated row, so recycled rows skip findViewById in
         * getView.
         */
        public ViewHolder(View convertView) {
            this.tv_soking_content = (TextView) convertView.findViewById(R.id.tv_soking_content);
            this.ll_soking_home = (RelativeLayout) convertView.findViewById(R.id.ll_soking_home);
            this.img_soking_play = (ImageView) convertView.findViewById(R.id.img_soking_play);
            this.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
            this.img_share = (TextView) convertView.findViewById(R.id.img_share);
            this.tv_link_title = (TextView) convertView.findViewById(R.id.tv_link_title);
            this.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            this.img_del = (TextView) convertView.findViewById(R.id.img_del);
            this.ll_one_add = (LinearLayout) convertView.findViewById(R.id.ll_one_add);
            this.ll_data_show = (LinearLayout) convertView.findViewById(R.id.ll_data_show);
            this.tv_no_data_add = (TextView) convertView.findViewById(R.id.tv_no_data_add);
            this.img_one_add = (ImageView) convertView.findViewById(R.id.img_one_add);
            this.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
            this.img_praise = (TextView) convertView.findViewById(R.id.img_praise);
            this.img_comment = (TextView) convertView.findViewById(R.id.img_comment);
            this.img_link_picture = (TopRoundImageView) convertView.findViewById(R.id.img_link_picture);
            this.ll_link_two = (LinearLayout) convertView.findViewById(R.id.ll_link_two);
            this.tv_link_title_two = (TextView) convertView.findViewById(R.id.tv_link_title_two);
        }
    }

    class ShareOnClick implements View.OnClickListener {
        int s_position;

        public ShareOnClick(int position) {
            this.s_position = position;
        }

        @Override
        public void onClick(View v) {

            // The item is marked as type 1 before AFUtil.setShareInfo receives it; the praise
            // requests also send this type value.
            mList.get(s_position).setType(1);

            AFUtil.setShareInfo(sokingListFragment.getActivity(), mList.get(s_position));
        }
    }

    /**
     * 删除按钮
     */
    class MyDel implements View.OnClickListener {
        int position;

        public MyDel(int posi) {
            position = posi;
        }

        @Override
        public void onClick(View v) {
            // Deletion is handed to the fragment's showDelView along with this row's position.
            sokingListFragment.showDelView(position);
        }

    }

    /**
     * 播放视频/音频按钮
     */
    class MyPlay implements View.OnClickListener {
        int mPosition = 0;

        public MyPlay(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

        }
    }

    class MyOnClick implements View.OnClickListener {
        int mPosition = 0;

        public MyOnClick(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            startActivity(mPosition, false);
        }
    }

    class MyOnSource implements View.OnClickListener {
        int mPosition = 0;

        public MyOnSource(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when the source URL is empty or the string "null". Otherwise the URL
            // is passed under cool_net_url, and FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
            // browser activity forward instead of stacking a new one.
            if (!Util.isEmpty(mList.get(mPosition).getSourceUrl()) && !mList.get(mPosition).getSourceUrl().equals("null")) {
                Intent intent = new Intent(sokingListFragment.getActivity(), BrowserMultiwindowActivtiy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundler = new Bundle();
                String mNetUrl = mList.get(mPosition).getSourceUrl();
                bundler.putString("cool_net_url", mNetUrl);
                intent.putExtras(bundler);
                sokingListFragment.startActivity(intent);
                AnimUtil.anim_start(sokingListFragment.getActivity());
            }
        }
    }

    class MyPraiseOnClick implements View.OnClickListener {
        int praise_position = 0;

        public MyPraiseOnClick(int position) {
            praise_position = position;
        }

        @Override
        public void onClick(View v) {
            // The local count and selfPraise flag change and the list is redrawn right after the
            // request call, without waiting for the request's result.
            int praiseNum = mList.get(praise_position).getPraiseCount();
            // selfPraise must be non-null here; unlike the check in getView, this call throws on
            // null.
            if (mList.get(praise_position).getSelfPraise().equals("1")) {//点赞改为取消点赞

                // Unpraise decrements the count, clamped so 0 stays 0. It also posts a praise
                // message through AFUtil and sends "0" with request code 110002, position -1 and
                // no entity.
                praiseNum = praiseNum - 1;
                AFUtil.postPraiseMessage(mList.get(praise_position).getId(), mList.get(praise_position).getType(), null, 1, 2);
                mList.get(praise_position).setPraiseCount(praiseNum < 0 ? 0 : praiseNum);
                mList.get(praise_position).setSelfPraise("0");
                sokingListFragment.mApi.praise(sokingListFragment.getToken(), "" + mList.get(praise_position).getType(), mList.get(praise_position).getId(), "0", -1, null, 110002, null, sokingListFragment, null);
            } else {
                // Praise increments the count and sends "1" with request code 110001, passing the
                // real position and the entity.
                praiseNum = praiseNum + 1;
                sokingListFragment.mApi.praise(sokingListFragment.getToken(), "" + mList.get(praise_position).getType(), mList.get(praise_position).getId(), "1", praise_position, mList.get(praise_position), 110001, null, sokingListFragment, null);
                mList.get(praise_position).setPraiseCount(praiseNum < 0 ? 0 : praiseNum);
                mList.get(praise_position).setSelfPraise("1");
            }
            // Redraws the rows so the new count and praise drawable show.
            notifyDataSetChanged();
        }
    }

    class MyCommentOnClick implements View.OnClickListener {
        int comment_position = 0;

        public MyCommentOnClick(int position) {
            comment_position = position;
        }

        @Override
        public void onClick(View v) {
            // Opens the detail screen with the comment flag, through the same path as a normal
            // tap.
            startActivity(comment_position, true);
        }
    }
}
