package com.quadefen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadefen.R;
import com.quadefen.bean.PhotoFile;
import com.quadefen.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PhotoFile> mList;
    public DisplayImageOptions options;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PhotoSelectAdapter(Context context, List<PhotoFile> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = datas;

        // Decoded images are cached in memory and on disk, so rebinding the same file avoids
        // decoding it again.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();

    }

    public void remove(int position) {

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (mList.get(position).getFile() != null) {
            ImageLoader.getInstance().displayImage("file://" + mList.get(position).getFile().getAbsolutePath(), holder.img_open_picture, options, new MyImageLoading(mList.get(position).getFile()));

        } else {
            holder.img_open_picture.setImageResource(R.drawable.add_picture);
        }


        // Click handlers are attached only if a listener was set before binding; setting one later
        // affects only rows bound after that.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, so a row that moved
                    // since binding reports where it is now.
                    int pos = holder.getPosition();
                    mOnItemClickLitener.onItemClick(holder.img_open_picture, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getPosition();
                    mOnItemClickLitener.onItemLongClick(holder.img_open_picture, pos);
                    // Returning false leaves the long press unconsumed, so the same touch can
                    // still deliver a normal click when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(
                R.layout.photo_select, parent, false));
        return holder;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        RoundImageView img_open_picture;


        public ViewHolder(View view) {
            super(view);
            img_open_picture = (RoundImageView) view.findViewById(R.id.img_open_picture);
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Sizes are measured in whole KB by integer division, so 200.9 KB counts as 200 and stops the
     * loop. Example: 350 KB at quality 100, 250 at 90, 180 at 80 breaks the loop with options =
     * 80, which is then used for the file. Quality stops falling at 0 even if the result is still
     * large.
     */
    public File savePic(Bitmap b, File f) { // 图片大小控制
        ByteArrayOutputStream baos = null;
        int options = 100;
        baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 200 && options > 0) {
            // The stream is cleared so each attempt measures only its own output.
            baos.reset();// 重置baos即清空baos
            // 第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：保存压缩后的数据的流
            int isOptions = options - 10;
            b.compress(Bitmap.CompressFormat.JPEG, isOptions, baos);// 按降低后的质量压缩，把压缩后的数据存放到baos中
            options -= 10;
            if (baos.toByteArray().length / 1024 < 200) {
                break;
            }
        }


        FileOutputStream fos = null;
        try {
            // Any existing file is deleted first, so the new JPEG fully replaces it.
            if (f.exists()) {
                f.delete();
            }
            fos = new FileOutputStream(f);
            if (fos != null) {
                // The bitmap is encoded again at the quality the loop settled on, rather than
                // copying the bytes from baos.
                b.compress(Bitmap.CompressFormat.JPEG, options, fos);
                fos.flush();
                fos.close();
            }
            if (baos != null) {
                baos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }


    /**
     * Receives image loader callbacks for one file; only completion acts, by putting the bitmap on
     * the view.
     */
    class MyImageLoading implements ImageLoadingListener {

        private File mFile;

        public MyImageLoading(File file) {

            mFile = file;
        }

        public void onLoadingCancelled(String arg0, View arg1) {

        }

        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            ((ImageView) arg1).setImageBitmap(arg2);
        }

        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

        }

        public void onLoadingStarted(String arg0, View arg1) {

        }
    }
}
