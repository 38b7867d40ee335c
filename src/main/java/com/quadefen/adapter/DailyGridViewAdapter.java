/*
 * Fills the grid of one journal group with three kinds of cell: a write tile, an image cell
 * showing the first picture with the title and content laid over it, or a text cell with an
 * optional title bar. The constructor that takes a position records the group index, so that cell
 * 0 of group 0 becomes the write tile. The other constructor leaves the index at -1, so no write
 * tile appears. On each bind, every area gets a MyOnclik, which switches on the tapped view's id
 * to open the detail screen (request code 7) or to run the daily permission check before writing
 * (request code 29).
 */
package com.quadefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.WriteQuadeFenActivity;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.JournalGridFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description: "记录"Fragment 中每日豆出来单个布局的的数据
 * @ProjectName QuadeFen
 */
public class DailyGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared cell height: the first value from BearUtil.getPhoneDpi() minus 12, divided by 3 with
     * integer division; e.g. 1080 gives (1080 - 12) / 3 = 356.
     */
    private int height;


    private List<RowsEntity> mList;
    /**
     * Group index of this grid; -1 means none was given, which keeps the write tile off.
     */
    private int mPosition = -1;
    private JournalGridFragment journalGridFragment;

    public DailyGridViewAdapter(Context context, List<RowsEntity> list, int position, JournalGridFragment journalGridFragment) {
        this.mContext = context;
        this.mList = list;
        this.mPosition = position;
        this.mInflater = LayoutInflater.from(context);
        this.journalGridFragment = journalGridFragment;
        BearUtil bearUtil = new BearUtil(journalGridFragment.getActivity());
        height = ((bearUtil.getPhoneDpi()[0]) - 12) / 3;
    }

    public DailyGridViewAdapter(Context context, List<RowsEntity> list, JournalGridFragment journalGridFragment) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        this.journalGridFragment = journalGridFragment;
        BearUtil bearUtil = new BearUtil(journalGridFragment.getActivity());
        height = ((bearUtil.getPhoneDpi()[0]) - 12) / 3;
    }

    @Override
    public int getCount() {
        // A null list shows no cells.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cells are recycled through the holder kept in the tag. A recycled cell may have shown
        // another kind, so each branch resets the visibility of the areas it uses.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.soking_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first cell of group 0 becomes the write tile; this branch never reads the entry
        // at index 0 of that group, so that entry is not drawn as content.
        if (position == 0 && mPosition == 0) {
            ViewGroup.LayoutParams layoutParams = holder.rl_write_or_add.getLayoutParams();
            layoutParams.height = height;
            holder.rl_write_or_add.setLayoutParams(layoutParams);
            holder.rl_write_or_add.setVisibility(View.VISIBLE);
            holder.rl_content.setVisibility(View.GONE);
            holder.rl_image_show.setVisibility(View.GONE);
            holder.tv_write_type.setText(mContext.getResources().getString(R.string.write_journal) + "");
        } else {
            holder.rl_write_or_add.setVisibility(View.GONE);
            // Entries with at least one image get the image cell; the others get the text cell.
            if ((mList.get(position) != null) && mList.get(position).getImageVos().size() > 0) {
                holder.rl_image_show.setVisibility(View.VISIBLE);
                holder.rl_content.setVisibility(View.GONE);
                holder.img_play.setVisibility(View.GONE);
                //title 和 content 都有时用 "--" 连接
                String heng = "";
                if (!Util.isEmpty(mList.get(position).getTitle(), "null") && !Util.isEmpty(mList.get(position).getContent(), "null")) {
                    heng = "--";
                }
                // Parts that Util.isEmpty(…, "null") reports as empty become blank; e.g. title "A"
                // and content "B" show "A--B", while content "B" alone shows just "B".
                holder.tv_bear_content.setText("" + (Util.isEmpty(mList.get(position).getTitle(), "null") ? "" : mList.get(position).getTitle())
                        + heng + (Util.isEmpty(mList.get(position).getContent(), "null") ? "" : mList.get(position).getContent()));
                if (mList.get(position).getImageVos().size() > 0) {
                    // The entry's background resource is set first, then ImageLoader loads the
                    // first image, from IMG_BASE_URL plus its relative url, into the same view.
                    holder.img_bear.setImageResource(mList.get(position).getImgBackground());
                    ImageLoader.getInstance().displayImage(QuadeFenUrl.IMG_BASE_URL + mList.get(position).getImageVos().get(0).getImageUrl(), holder.img_bear);
                } else {
                    holder.img_bear.setImageResource(mList.get(position).getImgBackground());
                }
            } else {
                holder.rl_image_show.setVisibility(View.GONE);
                holder.rl_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(Util.isEmpty(mList.get(position).getContent(), "null") ? "" : mList.get(position).getContent());
                //title 为空时隐藏标题栏
                if (!Util.isEmpty(mList.get(position).getTitle(), "null")) {
                    holder.rl_text_show.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_text_show.setVisibility(View.GONE);
                }
                // The title text is set even when its bar is hidden, so a recycled cell does not
                // keep an older title.
                holder.tv_content_title.setText(mList.get(position).getTitle() + "");
            }
        }

        // Listeners are rebound on every bind, so a recycled cell always carries the current item
        // and group indexes; MyOnclik picks the action from the tapped view's id.
        holder.rl_content.setOnClickListener(new MyOnclik(position, mPosition));
        holder.rl_image_show.setOnClickListener(new MyOnclik(position, mPosition));

        //点击写日志
        holder.rl_write_or_add.setOnClickListener(new MyOnclik(position, mPosition));
        holder.rl_write_or_add.setOnClickListener(new MyOnclik(position, mPosition));
        return convertView;
    }

    /**
     * 跳转到详情页面
     *
     * @param post           列表中的位置
     * @param group_position 第几组
     */
    public void startActivity(int post, int group_position) {
        // When the entry has no user, or that user's id code is empty, the logged-in user's model
        // is stored on the entry itself before it is parcelled.
        if (mList.get(post).getUserBaseVo() == null || Util.isEmpty(mList.get(post).getUserBaseVo().getIdCode())) {
            mList.get(post).setUserBaseVo(journalGridFragment.getApp().getUserLoginInfo().getUserModel());
        }

        // Unlike DailyAdapter.startActivity, this passes both the item index and the group index.
        // It sets type 2 on the shared entry and opens the detail screen through the fragment with
        // request code 7.
        Bundle bundle = new Bundle();
        bundle.putInt("position", post);
        bundle.putInt("group_position", group_position);
        mList.get(post).setType(2);
        bundle.putParcelable("topic_Info", mList.get(post));
        bundle.putInt("moduleType", 1);

        Intent intent = new Intent(mContext, SokingDetailsActivity.class);
        intent.putExtras(bundle);
        journalGridFragment.startActivityForResult(intent, 7);
        AnimUtil.anim_start(journalGridFragment.getActivity());
    }

    class ViewHolder {
        //rl_write_or_add: 写日志或添加；rl_image_show: 含有图片的；rl_content: 不含图片的
        RelativeLayout rl_write_or_add, rl_image_show, rl_content, rl_text_show;

        ImageView img_bear, img_play, bri_text_link_title_bg;

        //tv_bear_content: 图片上的内容；tv_write_type: 写日志的文字
        TextView tv_bear_content, tv_write_type, tv_content, tv_content_title;

        public ViewHolder(View view) {
            img_bear = (ImageView) view.findViewById(R.id.img_bear);
            img_play = (ImageView) view.findViewById(R.id.img_play);
            tv_bear_content = (TextView) view.findViewById(R.id.tv_bear_content);
            rl_write_or_add = (RelativeLayout) view.findViewById(R.id.rl_write_or_add);
            rl_image_show = (RelativeLayout) view.findViewById(R.id.rl_image_show);
            tv_write_type = (TextView) view.findViewById(R.id.tv_write_type);
            rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            //title 背景
            bri_text_link_title_bg = (ImageView) view.findViewById(R.id.bri_text_link_title_bg);
            //title
            tv_content_title = (TextView) view.findViewById(R.id.tv_content_title);
            rl_text_show = (RelativeLayout) view.findViewById(R.id.rl_text_show);

            //定义高度
            ViewGroup.LayoutParams layoutParams = rl_image_show.getLayoutParams();
            layoutParams.height = height;
            rl_image_show.setLayoutParams(layoutParams);
            // One LayoutParams object is given to both the image and the text area, so both take
            // the height computed in the constructor.
            rl_content.setLayoutParams(layoutParams);
        }
    }

    /**
     * 点击进入详情页面
     * 点击写日志
     */
    class MyOnclik implements View.OnClickListener {
        /**
         * Item index within this grid; it shadows the adapter's own mPosition, which is the group
         * index and arrives here as group_position.
         */
        int mPosition;
        int group_position;

        /**
         * @param position 列表中的位置
         * @param group    第几组
         */
        public MyOnclik(int position, int group) {
            this.mPosition = position;
            this.group_position = group;
        }

        @Override
        public void onClick(View v) {
            // The image case has no break and falls through to the text case, so both open the
            // details.
            switch (v.getId()) {
                case R.id.rl_image_show:
                    //含图片的内容
                case R.id.rl_content:
                    //纯文字的内容
                    startActivity(mPosition, group_position);
                    break;
                case R.id.rl_write_or_add:
                    // Same check as in DailyAdapter: only a logged-in type "2" user whose
                    // permission array reads "0", with a non-empty second value for which
                    // Util.compareTime returns false, sees the notice dialog; everyone else goes
                    // to the writing screen.
                    boolean isOk = false;
                    if (mContext != null && ((BaseFragmentActivity) mContext).getApp().getUserLoginInfo() != null) {
                        String userType = ((BaseFragmentActivity) mContext).getApp().getUserLoginInfo().getUserType();
                        if (userType.equals("2")) {
                            String[] da = ((BaseFragmentActivity) mContext).getDailyPermiss();
                            if (da[0].equals("0") && !Util.isEmpty(da[1], "null")) {
                                if (!Util.compareTime(da[1])) {
                                    isOk = true;
                                }
                            }
                        }
                    }
                    if (isOk) {
                        //今天的发布权限已用过，给出提示
                        Intent intent = new Intent(mContext, TitleDialogActivity.class);
                        intent.putExtra("I_know", "我知道了");
                        intent.putExtra("hint", "企业每天只能发布一篇日志，\n你今天已使用了此权限");
                        mContext.startActivity(intent);
                    } else {
                        //去写日志
                        Intent intent = new Intent(mContext, WriteQuadeFenActivity.class);
                        // Started from the fragment, so its onActivityResult receives the result
                        // with request code 29.
                        journalGridFragment.startActivityForResult(intent, 29);
                        AnimUtil.anim_start(journalGridFragment.getActivity());
                    }
                    break;
            }
        }
    }
}
