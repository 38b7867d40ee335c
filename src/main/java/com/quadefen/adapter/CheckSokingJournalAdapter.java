/*
 * Binds a list of journal rows into list items for a fragment, or into a single hint item when the
 * list holds exactly one null entry. For each row, getView reuses a cached view holder and sizes
 * the image pager area from the first image's original size and the screen size given to the
 * constructor. It then fills the praise and comment counts and attaches click listeners that each
 * store the row position. Clicks open a details screen through the fragment, pass sharing to
 * AFUtil, ask the fragment to show its delete view, or toggle praise locally, send it through the
 * fragment's API and refresh the list. The list passed in is kept by reference and changed in
 * place (type, praise count, self-praise), and listeners read it by stored position when clicked.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.biz.AFUtil;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.CheckJournalListFragment;
import com.quadefen.utils.DImageViewPage;
import com.quadefen.utils.Util;
import com.quadefen.view.TopRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CheckSokingJournalAdapter extends BaseAdapter {
    private List<RowsEntity> mList;
    private Context mContext;
    private CheckJournalListFragment journalListFragment;
    private LayoutInflater mInflater;
    private int mImgMinWidth;
    private int mImgMinHeight;
    /**
     * Width given to the image container and pager, and the target width when an image's height is
     * scaled.
     */
    private int mDpiWidth;
    /**
     * Base for item heights: half of it sizes the hint item, a third is the fallback image height,
     * and two thirds is the cap.
     */
    private int mDpiHeight;

    public CheckSokingJournalAdapter(Context context,
                                     List<RowsEntity> list, int width,
                                     int heigh, int dipwidth, int dipheight, CheckJournalListFragment fragment) {
        mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
        this.mImgMinWidth = width;
        this.mImgMinHeight = heigh;
        this.mDpiWidth = dipwidth;
        this.mDpiHeight = dipheight;
        journalListFragment = fragment;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked to bind anything.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored entry as is, so the hint row yields null.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows are added or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view keeps the previous row's visibility, text and listeners, so each branch
        // below sets every state it depends on.
        if (convertView == null) {
            // Inflating with a null parent is what the InflateParams suppression covers.
            convertView = mInflater.inflate(R.layout.soking_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Exactly one null entry marks an empty journal: the data area is hidden and the hint area
        // is shown instead.
        if (mList.size() == 1 && mList.get(0) == null) {
            holder.ll_data_show.setVisibility(View.GONE);
            holder.ll_one_add.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams2 = holder.ll_one_add.getLayoutParams();
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The hint item is half the height base tall; with mDpiHeight 1920 it gets 960.
            layoutParams2.height = mDpiHeight / 2;
            holder.ll_one_add.setLayoutParams(layoutParams2);
            holder.tv_no_data_add.setText(mContext.getResources().getString(R.string.user_no_dialy_hint) + "");
            holder.img_one_add.setVisibility(View.GONE);
        } else {
            holder.ll_data_show.setVisibility(View.VISIBLE);
            holder.ll_one_add.setVisibility(View.GONE);
            // A new listener is bound on each call so the click uses this row's position, not the
            // one from the view's earlier row.
            holder.ll_data_show.setOnClickListener(new MyOnClick(position));
            // With no images, the image header is hidden and the title line shows only when the
            // title passes Util.isEmpty with the "null" argument.
            if (Util.isEmpty(mList.get(position).getImageVos())) {
                holder.ll_soking_item_top.setVisibility(View.GONE);
                if (!Util.isEmpty(mList.get(position).getTitle(), "null")) {
                    holder.tv_invitation_title.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_invitation_title.setVisibility(View.GONE);
                }
            } else {
                // With images, the title line is hidden and the header is shown.
                holder.tv_invitation_title.setVisibility(View.GONE);
                holder.ll_soking_item_top.setVisibility(View.VISIBLE);
                // Only the first image's original size decides the container size.
                int width = mList.get(position).getImageVos().get(0)
                        .getOriginalWidth();
                int height2 = mList.get(position).getImageVos().get(0)
                        .getOriginalHeight();

                int imageW = width != 0 ? width : mDpiHeight;
                // Scales height2 to the screen width, falling back to mDpiHeight as divisor when
                // width is 0 so the division never hits zero. With width 800, height2 600 and
                // mDpiWidth 1080, picW is 810.
                int picW = (height2 * mDpiWidth) / imageW;
                // With mDpiHeight 1920, a zero width and an image URL give a height of 640, and a
                // computed height of 2000 is capped at 1280. A zero width without a URL keeps the
                // value computed with mDpiHeight as divisor.
                if (width == 0 && !Util.isEmpty(mList.get(position).getImageVos().get(0).getImageUrl(), "null")) {
                    picW = mDpiHeight / 3; // 没有原图宽度但有图片地址时，显示1/3高度
                } else if (picW > ((mDpiHeight / 3) * 2)) {
                    picW = (mDpiHeight / 3) * 2;   // 当最大高度超出限制时，高度等于限制高度
                }

                // The new size is written here but only applied to the container after the badge
                // and link choices below.
                ViewGroup.LayoutParams params = holder.ll_soking_home.getLayoutParams();
                params.width = mDpiWidth;
                params.height = picW;

                // The picture-count badge appears only when the row has more than one image.
                if (mList.get(position).getImageVos().size() > 1)
                    holder.tv_picture_num.setVisibility(View.VISIBLE);
                else
                    holder.tv_picture_num.setVisibility(View.GONE);

                if (!Util.isEmpty(mList.get(position).getTitle(), "null")) {
                    holder.ll_link.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_link.setVisibility(View.GONE);
                }

                holder.ll_soking_home.setLayoutParams(params);
                // The pager gets the same width and height as the container it fills.
                holder.mPageShowImgae.getViewPager(mContext, mList.get(position), position, holder.ll_soking_home,
                        mDpiWidth, picW, journalListFragment);
            }
            if (Util.isEmpty(mList.get(position).getContent(), "null")) {
                holder.tv_soking_content.setVisibility(View.GONE);
            } else {
                holder.tv_soking_content.setVisibility(View.VISIBLE);
            }
            holder.tv_soking_content.setOnClickListener(new MyOnClick(position));

            // A zero count shows no text, and counts over 99 are capped: 150 shows "99+", 42 shows
            // "42".
            if (mList.get(position).getPraiseCount() != 0) {
                if (mList.get(position).getPraiseCount() > 99)
                    holder.img_praise.setText("99+");
                else
                    holder.img_praise.setText(mList.get(position).getPraiseCount() + "");
            } else
                holder.img_praise.setText("");
            // A nonzero comment count also switches the button to the selected background.
            if (mList.get(position).getCommentCount() != 0) {
                if (mList.get(position).getCommentCount() > 99)
                    holder.img_comment.setText("99+");
                else
                    holder.img_comment
                            .setText(mList.get(position).getCommentCount()
                                    + "");
                holder.img_comment
                        .setBackgroundResource(R.drawable.comment_selected);
            } else {
                holder.img_comment.setText("");
                holder.img_comment
                        .setBackgroundResource(R.drawable.soking_no_comment_selector);
            }
            // Appending "" turns a null value into the text null instead of passing null to
            // setText.
            holder.tv_invitation_title.setText(mList.get(position).getTitle() + "");
            holder.tv_picture_num.setText(mList.get(position).getImageVos()
                    .size()
                    + "");
            holder.tv_time.setText(mList.get(position).getCreateTime() + "");
            holder.tv_soking_content.setText(mList.get(position).getContent()
                    + "");
            holder.tv_link_title.setText(mList.get(position).getTitle() + "");

            holder.img_comment.setOnClickListener(new MyCommentOnClick(position));
            holder.img_praise.setOnClickListener(new MyPraiseOnClick(position));
            holder.ll_soking_home.setOnClickListener(new MyOnClick(position));
            holder.ll_share.setOnClickListener(new ShareOnClick(position));
            holder.img_share.setOnClickListener(new ShareOnClick(position));
            holder.img_del.setOnClickListener(new MyDel(position));

            if (mList.get(position).getCommentCount() != 0) {
                if (mList.get(position).getCommentCount() > 99)
                    holder.img_comment.setText("99+");
                else
                    holder.img_comment
                            .setText(mList.get(position).getCommentCount()
                                    + "");
                holder.img_comment
                        .setBackgroundResource(R.drawable.comment_selected);

            } else {
                holder.img_comment.setText("");
                holder.img_comment
                        .setBackgroundResource(R.drawable.soking_no_comment_selector);
            }

            // A self-praise value of "1" marks the row as praised by the current user.
            // MyPraiseOnClick uses the same value, so both must agree.
            if (!Util.isEmpty(mList.get(position).getSelfPraise())
                    && mList.get(position).getSelfPraise().equals("1")) {
                holder.img_praise
                        .setBackgroundResource(R.drawable.praise_grey_selected);
            } else {
                holder.img_praise
                        .setBackgroundResource(R.drawable.ic_no_praise_selector);
            }
            // These run after the branching, so the link line stays hidden for every data row,
            // whatever the title check above chose.
            holder.ll_del.setVisibility(View.GONE);
            holder.ll_hide.setVisibility(View.INVISIBLE);
            holder.ll_link.setVisibility(View.GONE);
            holder.tv_picture_num.setText(mList.get(position).getImageVos()
                    .size()
                    + "");
            holder.tv_time.setText(mList.get(position).getCreateTime() + "");
            holder.tv_soking_content.setText(mList.get(position).getContent()
                    + "");
            holder.tv_link_title.setText(mList.get(position).getTitle() + "");
        }

        // These are set outside both branches, so the hint item gets them too. For data rows they
        // replace the listeners just set with equivalent ones.
        holder.ll_soking_home.setOnClickListener(new MyOnClick(position));
        holder.ll_share.setOnClickListener(new ShareOnClick(position));
        holder.img_share.setOnClickListener(new ShareOnClick(position));
        holder.img_del.setOnClickListener(new MyDel(position));
        holder.tv_soking_content.setOnClickListener(new MyOnClick(position));
        holder.img_praise.setOnClickListener(new MyPraiseOnClick(position));
        return convertView;
    }


    /**
     * Caches the child views of one inflated item so the lookups run once per view rather than
     * once per bind.
     */
    class ViewHolder {
        TextView tv_soking_content;
        RelativeLayout ll_soking_home;
        TextView tv_picture_num;
        TextView img_share;
        DImageViewPage mPageShowImgae;
        TextView tv_link_title;
        TextView tv_time;
        TextView img_del;
        LinearLayout ll_one_add;
        LinearLayout ll_data_show;
        TextView tv_no_data_add;
        ImageView img_one_add;
        LinearLayout ll_link;
        TextView img_comment;
        TextView img_praise;
        LinearLayout ll_del;
        LinearLayout ll_share;
        LinearLayout ll_comment;
        LinearLayout ll_praise_soking;
        LinearLayout ll_hide;
        TextView tv_invitation_title;
        RelativeLayout ll_soking_item_top;

        public ViewHolder(View convertView) {
            tv_soking_content = (TextView) convertView
                    .findViewById(R.id.tv_soking_content);
            ll_soking_home = (RelativeLayout) convertView
                    .findViewById(R.id.ll_soking_home);
            tv_picture_num = (TextView) convertView
                    .findViewById(R.id.tv_picture_num);
            img_share = (TextView) convertView.findViewById(R.id.img_share);
            // One pager helper is created per holder, so it is reused by every row that this
            // recycled view shows.
            mPageShowImgae = new DImageViewPage();
            tv_link_title = (TextView) convertView
                    .findViewById(R.id.tv_link_title);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            img_del = (TextView) convertView.findViewById(R.id.img_del);
            ll_one_add = (LinearLayout) convertView
                    .findViewById(R.id.ll_one_add);
            ll_data_show = (LinearLayout) convertView
                    .findViewById(R.id.ll_data_show);
            tv_no_data_add = (TextView) convertView
                    .findViewById(R.id.tv_no_data_add);
            img_one_add = (ImageView) convertView.findViewById(R.id.img_one_add);
            ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
            img_comment = (TextView) convertView.findViewById(R.id.img_comment);
            img_praise = (TextView) convertView.findViewById(R.id.img_praise);
            ll_del = (LinearLayout) convertView.findViewById(R.id.ll_del);
            ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
            ll_comment = (LinearLayout) convertView
                    .findViewById(R.id.ll_comment);
            ll_praise_soking = (LinearLayout) convertView
                    .findViewById(R.id.ll_praise_soking);
            ll_hide = (LinearLayout) convertView.findViewById(R.id.ll_hide);
            tv_invitation_title = (TextView) convertView.findViewById(R.id.tv_invitation_title);
            ll_soking_item_top = (RelativeLayout) convertView.findViewById(R.id.ll_soking_item_top);

        }
    }

    /**
     * Shares the row at the stored position when clicked.
     */
    class ShareOnClick implements View.OnClickListener {

        int position;

        public ShareOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The same type value startActivity sets before opening details.
            mList.get(position).setType(2); //设置type
            // Uses the fragment's activity, so the fragment must be attached when the click
            // arrives.
            AFUtil.setShareInfo(journalListFragment.getActivity(), mList.get(position));
        }

    }

    class MyDel implements View.OnClickListener {

        int position;

        public MyDel(int posi) {
            this.position = posi;
        }

        @Override
        public void onClick(View v) {
            // Only forwards the position; the fragment decides what deleting shows and does.
            journalListFragment.showDelView(position);

        }
    }

    /**
     * Adds a new rounded image view to the layout on each call, so repeated calls on one layout
     * stack images. Both the image and the layout open details, and the listener resizes them once
     * the bitmap loads.
     */
    public void addImageView(LinearLayout layout, int position, String url) {
        TopRoundImageView mTopRoundImageView = new TopRoundImageView(mContext);
        layout.addView(mTopRoundImageView);
        mTopRoundImageView.setOnClickListener(new MyOnClick(position));
        layout.setOnClickListener(new MyOnClick(position));
        ImageLoader.getInstance().displayImage(url, mTopRoundImageView,
                new MyImageLoadingListener(layout, mTopRoundImageView, url));

    }

    /**
     * Opens the details screen for the stored position without the comment flag.
     */
    class MyOnClick implements View.OnClickListener {
        int mPosition;

        public MyOnClick(int position) {
            this.mPosition = position;

        }

        @Override
        public void onClick(View v) {
            startActivity(mPosition, false);

        }

    }

    class MyPraiseOnClick implements View.OnClickListener {
        int praise_position;

        public MyPraiseOnClick(int position) {
            this.praise_position = position;
        }

        @Override
        public void onClick(View v) {
            // Updates the row before any server reply arrives. Un-praising decrements the count,
            // clamped at zero (0 goes to -1, stored as 0), and sends "0" with code 110002.
            // Praising increments it and sends "1" with the position, the row and code 110001.
            int count = mList.get(praise_position).getPraiseCount();
            if (mList.get(praise_position).getSelfPraise().equals("1")) {
                count--;
                // Un-praising also posts a message through AFUtil; the praise branch does not.
                AFUtil.postPraiseMessage(mList.get(praise_position).getId(), mList.get(praise_position).getType(), null, 4, 2);
                mList.get(praise_position).setPraiseCount(count < 0 ? 0 : count);
                mList.get(praise_position).setSelfPraise("0");
                journalListFragment.mApi.praise(journalListFragment.getToken(), mList.get(praise_position).getType() + "", mList.get(praise_position)
                                .getId(),
                        "0", -1, null, 110002, null,
                        journalListFragment, null);
            } else {
                count++;
                journalListFragment.mApi.praise(journalListFragment.getToken(), mList.get(praise_position).getType() + "",
                        mList.get(praise_position).getId(), "1",
                        praise_position, mList.get(praise_position), 110001, null, journalListFragment, null);
                mList.get(praise_position).setPraiseCount(count < 0 ? 0 : count);
                mList.get(praise_position).setSelfPraise("1");
            }
            // Rebinds all visible rows so the new count and praise background show at once.
            notifyDataSetChanged();
        }
    }

    /**
     * Scales a loaded bitmap to the screen width and resizes both the layout and the image to the
     * scaled height.
     */
    class MyImageLoadingListener implements ImageLoadingListener {
        LinearLayout mLayout;
        ImageView mImageView;
        String mUrl;

        public MyImageLoadingListener(LinearLayout layout,
                                      ImageView imageView, String url) {
            this.mLayout = layout;
            this.mImageView = imageView;
            this.mUrl = url;

        }

        @Override
        public void onLoadingStarted(String st, View v) {

        }

        @Override
        public void onLoadingFailed(String st, View v, FailReason reason) {

        }

        @Override
        public void onLoadingComplete(String st, View v, Bitmap bitmap) {
            // Uses ==, so the resize runs only when st is the very String object held in mUrl, not
            // merely equal text.
            if (st == mUrl) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The cast means this listener only works when the adapter's context is
                // MainActivity; the first value is used as the target width.
                int[] dpis = ((MainActivity) mContext).mBearUtil.getPhoneDpi();
                // A 400 by 300 bitmap on a 1080-wide screen gets a height of 300 * 1080 / 400 =
                // 810.
                int picW = (height * dpis[0]) / width; // 等比例换算新的高度
                ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
                layoutParams.height = picW;
                layoutParams.width = dpis[0];

                mLayout.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = mImageView.getLayoutParams();
                layoutParams2.height = picW;
                layoutParams2.width = dpis[0];
                mImageView.setLayoutParams(layoutParams2);
                mImageView.setImageBitmap(bitmap);
            }

        }

        @Override
        public void onLoadingCancelled(String st, View v) {

        }

    }

    /**
     * Opens the same details screen as a plain click, but with the comment flag set.
     */
    class MyCommentOnClick implements View.OnClickListener {
        int comment_position;

        public MyCommentOnClick(int position) {
            this.comment_position = position;
        }

        @Override
        public void onClick(View v) {
            startActivity(comment_position, true);
        }
    }

    /**
     * Packs the row and its context into extras and starts the details screen from the fragment
     * with request code 7, so the fragment's onActivityResult gets the result. The "comment" key
     * is added only for comment clicks, and group_position is always -1.
     */
    public void startActivity(int position, boolean isCommend) {

        Bundle bd = new Bundle();
        bd.putInt("position", position);
        bd.putInt("group_position", -1);
        // The type is set on the list's own row before it is parceled, so the change stays in the
        // list after the screen opens.
        mList.get(position).setType(2);
        bd.putParcelable("topic_Info", mList.get(position));
        if (isCommend) {
            bd.putInt("comment", 1);
        }
        bd.putInt("moduleType", 4);
        Intent intent = new Intent(mContext, SokingDetailsActivity.class);
        intent.putExtras(bd);
        journalListFragment.startActivityForResult(intent, 7);

        // Build.VERSION.SDK is a string parsed here; the transition call casts the context to
        // Activity, so the adapter must be built with an Activity.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
