/*
 * Static helpers that load, downsample, recompress and store image files, and that locate photos
 * returned by a pick or capture intent. decodeUri reads an image's bounds first and then decodes
 * it again with a power-of-two sample size, and UploadImageUI builds on it. rebuildImage,
 * getImage(String) with compressImage, getLocalFile and getLocalBitmap each scale or re-encode a
 * bitmap before returning it or writing it out. Files are written through writeToCache,
 * writeToSDCard, or a direct stream after checkExist has made the parent directory. No state is
 * shared, and most failures are printed and reported as a null result.
 */
package com.quadefen.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class MyFileUtil {

    // 是否是图片文件.
    public static boolean isImageFile(File file) {
        // Upper-casing lets the suffix test match any letter case, so "a.jpg" and "b.Png" both
        // pass; only the end of the path is checked, so a name ending in "JPG" without a dot also
        // counts.
        String path = file.getPath().toUpperCase();
        if (path.endsWith("JPG") || path.endsWith("JPEG") || path.endsWith("PNG"))
            return true;
        return false;
    }

    // 加载拍照时照片.
    public static Bitmap UploadImageUI(Context ctx, File file, boolean isTakePhoto) {
        // 如果照片过大，事先要进行处理.
        Bitmap bmp = decodeUri(ctx, Uri.fromFile(file));
        // decodeUri returns null when the file can't be opened or decoded, and that null is passed
        // back unchanged.
        if (bmp == null)
            return bmp;
        if (isTakePhoto) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate(0);
            // createBitmap with the matrix yields a new bitmap of the same width and height, which
            // replaces the decoded one.
            Bitmap rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx, true);
            bmp = rotatedBMP;
        }
        return bmp;
    }

    // 加载裁剪后照片.
    public static Bitmap getImage(Context ctx, File file, boolean isTakePhoto) {
        Bitmap bitmap = null;
        // With inJustDecodeBounds false and no sample size, decodeStream returns pixels at full
        // size, unlike decodeUri.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 此处设置让原图作处理.
        options.inJustDecodeBounds = false;
        InputStream in = null;
        // A missing file ends in FileNotFoundException and leaves bitmap null; closeQuietly closes
        // the stream in every case.
        try {
            in = ctx.getContentResolver().openInputStream(Uri.fromFile(file));
            bitmap = BitmapFactory.decodeStream(in,
                    null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return bitmap;
    }

    /**
     * 获得缩小图.
     */
    public static Bitmap decodeUri(Context ctx, Uri selectedImage) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds set, decodeStream only fills outWidth and outHeight
        // and allocates no pixels, which is why the URI is opened twice.
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = ctx.getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }

        // 求实际图片的大小，宽、高
        int width_tmp = options.outWidth;
        int height_tmp = options.outHeight;
        int scale = 1;

        // 根据图片大小计算出缩放比例
        while (true) {
            // Halving continues while both halves stay at least 100. For 1600x1200 the steps are
            // 800x600 (scale 2), 400x300 (4), 200x150 (8), and then 100x75 fails, so scale is 8;
            // any side under 200 keeps scale 1.
            if (width_tmp / 2 < 100 || height_tmp / 2 < 100)// 宽或高减半后小于100时，不要继续缩小了
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // For the 1600x1200 example, inSampleSize 8 decodes every eighth pixel in each direction,
        // giving about 200x150.
        o2.inSampleSize = scale;// 设置缩放比例
        // 重新读入图片，读取缩放后的bitmap
        in = null;
        // Second pass reopens the URI because the first stream was consumed and closed.
        try {
            in = ctx.getContentResolver().openInputStream(selectedImage);
            bitmap = BitmapFactory.decodeStream(in, null, o2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return bitmap;
    }

    // 获得返回图片文件.
    public static File getReturnFile(Context ctx, Intent data) {
        File file = null;
        // Returns null when the intent is null or when its URI yields no path.
        String filePath = getReturnFilePath(ctx, data);
        if (filePath != null)
            file = new File(filePath);
        return file;
    }

    public static String getReturnFilePath(Context ctx, Intent data) {
        if (data != null)
            Log.i("LT.F", "[getReturnFilePath] data:" + data.toString());
        else
            return null;
        String filePath = null;
        ContentResolver resolver = ctx.getContentResolver();
        Uri outputFileUri = data.getData();
        // Asks the content provider for its "_data" column, which holds a file path when the
        // provider exposes one.
        String[] filePathColumn = {"_data"};
        // A null cursor skips the block and the method returns null.
        Cursor cursor = resolver.query(outputFileUri, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                filePath = cursor.getString(columnIndex);
                // The fallback reads the column just before "_data" when Util.isEmpty rejects the
                // value; the guard requires a columnIndex of at least 2.
                if (Util.isEmpty(filePath, "null") && (columnIndex - 1) > 0 )
                    filePath = cursor.getString(columnIndex - 1);
            }
            Log.i("LT.F", "File:" + filePath);
            cursor.close();
        }
        return filePath;
    }

    /**
     * 重建一个图片文件.
     */
    public static File rebuildImage(Context ctx, File imgFile, String targetFileName) {
        File file = null;
        try {
            Bitmap bmp = BitmapFactory.decodeFile(imgFile.getPath());
            if (bmp != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Images larger than 400 on either side are scaled so the longer side becomes
                // about 400 with the aspect ratio kept. For example, 1200x800 gives a scale of
                // 0.333 and 400x266 after the int casts truncate.
                int maxDimension = 400;
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                if (w > maxDimension || h > maxDimension) {
                    // 计算出实际宽高和目标宽高的比率
                    float scale = 0;
                    if (w > h) {
                        scale = (float) (maxDimension) / w;
                    } else {
                        scale = (float) (maxDimension) / h;
                    }
                    w = (int) (w * scale);
                    h = (int) (h * scale);
                    bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
                }
                // Encodes as JPEG at quality 40 into memory, and the bytes then go to the app
                // cache under targetFileName; null is returned if decoding or writing fails.
                bmp.compress(Bitmap.CompressFormat.JPEG, 40, out);

                byte[] buf = out.toByteArray();
                out.close();
                file = writeToCache(ctx, targetFileName, buf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 字节流数组写入到包内目录缓存中.
     *
     * @param ctx
     * @param filename
     * @param data
     */
    public static File writeToCache(Context ctx, String filename, byte[] data) {
        File file = null;
        try {
            // The file sits directly in the app's cache directory, and an existing file of that
            // name is deleted and recreated so the write starts from an empty file.
            file = new File(ctx.getCacheDir(), filename);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception resets file to null, so callers see every failure as null.
            file = null;
        }
        return file;
    }

    /**
     * 字节流数组写入到SDCARD缓存中.
     *
     * @param ctx
     * @param filename
     * @param data
     */
    public static File writeToSDCard(Context ctx, String filename, byte[] data) {
        File file = null;
        try {
            // Same delete-create-write sequence as writeToCache, but rooted at the external
            // storage directory.
            file = new File(Environment.getExternalStorageDirectory(), filename);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * 文件读写.
     */
    public static Bitmap getImage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸  
        newOpts.inJustDecodeBounds = true;
        // The bounds-only pass returns null and fills outWidth and outHeight, which are read into
        // w and h.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        // 读取图片长宽  
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        int imageType = 2;
        // The test is case-sensitive: ".jpg" or ".jpeg" anywhere in the path selects JPEG (1), and
        // everything else, including ".JPG", selects PNG (2) in compressImage.
        if (srcPath.contains(".jpg") || srcPath.contains(".jpeg")) {
            imageType = 1;
        }

        int be = 1; // be=1表示不缩放  
        // With inSampleSize 1 the second decode is full size, so any size reduction comes only
        // from compressImage.
        newOpts.inSampleSize = be; // 设置缩放比例  
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap, imageType);// 压缩好比例大小后再进行质量压缩  
    }

    public static Bitmap compressImage(Bitmap image, int imageType) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format;
        if (imageType == 1) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            format = Bitmap.CompressFormat.PNG;
        }
        // Starts from a quality-100 encode, and only its byte length matters for the loop test.
        image.compress(format, 100, baos);
        int options = 100;
        // Runs while the encoding exceeds 200 KB in whole KB (so 200.9 KB stops it) and quality is
        // non-negative. Each pass encodes at options and then lowers it by 10, so qualities go
        // 100, 100, 90 … 0 with at most 11 passes.
        while (baos.toByteArray().length / 1024 > 200 && options >= 0) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            if (imageType == 1) {
                format = Bitmap.CompressFormat.JPEG;
            } else {
                format = Bitmap.CompressFormat.PNG;
            }
            image.compress(format, options, baos);// 每次都减少10
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the compressed bytes gives a new bitmap that carries any JPEG quality loss.
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    /**
     * 获得图片输出文件.
     */
    public static File getTakePhotoOutputFile(String photoName) {
        File photoFile;
        // An empty name falls back to a fixed file name in the external storage root.
        if (Util.isEmpty(photoName))
            photoFile = new File(Environment.getExternalStorageDirectory(), "quadefen_img.jpg");
        else
            photoFile = new File(Environment.getExternalStorageDirectory(), photoName);
        return photoFile;
    }

    /***
     * 根据本地路径获取图片
     *
     * @return
     */
    public static File getLocalFile(String path) {
        // 加载到内存 如果大于 1M 则进行缩放
        File f = null;
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(path);
            // available() on a freshly opened FileInputStream is taken as the file length in
            // bytes.
            double fileLength = is.available();
            // Sample size from that length: over 2 MB gives 10, over 1 MB gives 2, and anything
            // else gives 1; for example, a 1.5 MB file decodes at every second pixel.
            int size = fileLength / 1024d / 1024d > 2 ? 10 : fileLength / 1024d / 1024d > 1 ? 2 : 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = size;
            Bitmap image = BitmapFactory.decodeStream(is, null, options);
            is.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int per = 100;
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Re-encodes until the result is at most about 300 KB; the first pass repeats quality
            // 100, and each later pass drops it by 10.
            while (baos.toByteArray().length / 1024 > 300) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
                baos.reset(); // 重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, per, baos);// 每次都减少10
                per -= 10;
            }
            // Once the JPEG bytes are in baos the pixels are no longer needed, so the bitmap is
            // recycled before the file write.
            if (image != null && !image.isRecycled()) {

                image.recycle();

                System.gc();

            }
            // The output path is the external storage root plus the guxiong folder, a
            // quadefen_daily prefix and a ConvertUtil date string, so two calls that get the same
            // date string write to the same file.
            f = new File(Environment.getExternalStorageDirectory(), "/guxiong/quadefen_daily"
                    + ConvertUtil.dateFormString(new Date()) + ".jpg");

            // Creates the guxiong directory if it is absent; without it FileOutputStream would
            // throw and f would be null.
            checkExist(f.getAbsolutePath());

            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            os = new FileOutputStream(f);
            byte[] by = new byte[1024];
            int len;
            while ((len = isBm.read(by)) != -1) {
                os.write(by, 0, len);
            }
            isBm.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null decode of a non-image file reaching compress, reports
            // null.
            f = null;
        } finally {
            // closeQuietly repeats the closes so that a stream left open by an exception is still
            // released; a second close on these streams does nothing.
            closeQuietly(is);
            closeQuietly(os);
        }

        return f;
    }


    /**
     * 获取本地图片的bitmap，如果图片不存在就返回null
     */
    public static Bitmap getLocalBitmap(String path) {
        // A missing path returns null without opening a stream.
        if (!(new File(path).exists()))
            return null;
        Bitmap bitmap = null;
        try {
            FileInputStream is = new FileInputStream(path);
            double fileLength = is.available();
            // Same size thresholds as getLocalFile, and the bitmap returned is this sampled
            // decode; for example, a 3 MB file comes back at sample size 10.
            int size = fileLength / 1024d / 1024d > 2 ? 10 : fileLength / 1024d / 1024d > 1 ? 2 : 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = size;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int per = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            while (baos.toByteArray().length / 1024 > 300) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
                baos.reset(); // 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, per, baos);// 每次都减少10
                per -= 10;
            }
            baos.close();
        } catch (Exception e) {
            Log.e("LT.F", "[getLocalBitmap] --------> 抛异常了");
            e.printStackTrace();
            // Any exception, including a null decode reaching compress, returns null.
            bitmap = null;
        }

        return bitmap;
    }

    public static void closeQuietly(Closeable c) {
        // Null is accepted, so callers can pass streams that were never opened.
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            // An IOException from close is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 复制文件.
     *
     * @param fileIn
     * @param fileOutPut
     * @throws Exception
     */
    private static void copyFile(File fileIn, File fileOutPut) throws Exception {
        // Copies in 1 KB chunks until read returns -1, and an existing target is overwritten.
        FileInputStream fileInputStream = new FileInputStream(fileIn);
        FileOutputStream fileOutputStream = new FileOutputStream(fileOutPut);
        byte[] by = new byte[1024];
        int len;
        while ((len = fileInputStream.read(by)) != -1) {
            fileOutputStream.write(by, 0, len);
        }
        fileInputStream.close();
        fileOutputStream.close();

    }

    /**
     * 检测文件所在目录是否存在，没有就会建立.
     *
     * @param filepath
     * @throws Exception
     */
    public static File checkExist(String filepath) throws Exception {
        File file = new File(filepath);

        // When the path already exists, nothing is created.
        if (file.exists()) {
            if (file.isDirectory()) {
            }
        } else {
            // Otherwise only the parent directories are made; the file itself is not created and
            // is left to the caller's output stream.
            File file2 = new File(file.getParent());
            file2.mkdirs();
            if (file.isDirectory()) {
                System.out.println("文件存在！");
            }
        }
        return file;
    }
}
