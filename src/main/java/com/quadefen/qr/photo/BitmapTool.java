/*
 * Decodes an image file into a Bitmap scaled down to about a given screen size. getBitmap reads
 * only the image bounds with getOptions, then getBitmapByPath turns the screen size into a sample
 * size via computeSampleSize and decodes the file with it. When the bounds could not be read, it
 * decodes the damage.png asset instead. The result is kept in the bitmap field.
 */
package com.quadefen.qr.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BitmapTool {
    private Context context;
    public final int UNCONSTRAINED=-1;
    private final String TAG="BitmapTool";
    private Bitmap bitmap;
    private double width;
    private List<Integer> mdamage=null;
    private Boolean isDebug=true;

    public BitmapTool(Context mContext) {
        context=mContext;
    }

    /**
     * With inJustDecodeBounds set, no pixels are allocated and only outWidth and outHeight are
     * filled in; the decoder sets them to -1 when the file cannot be decoded.
     */
    public BitmapFactory.Options getOptions(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        return options;

    }

    /**
     * Throws FileNotFoundException before opening anything when the path does not exist. If
     * options is null or a decode throws OutOfMemoryError, nothing new is assigned, so the bitmap
     * field's previous value is returned, which is null on a fresh instance.
     */
    private Bitmap getBitmapByPath(String pathName, BitmapFactory.Options options,int screenWidth,int screenHeight)
            throws FileNotFoundException {
        File file = new File(pathName);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }

        FileInputStream fis = new FileInputStream(file);
        if (null != options) {
            Rect bounds=getScreenRegion(screenWidth,screenHeight);
            int w=bounds.width();
            int h=bounds.height();
            // The longer screen side becomes the side length and the screen area becomes the pixel
            // budget; a 1080 by 1920 screen gives 1920 and 2073600.
            int maxNum=0;
            if(w>h){
                maxNum=w;
            }else{
                maxNum=h;
            }
            int sampleSize = computeSampleSize(options, maxNum, w*h);
            options.inSampleSize = sampleSize;
            // Cleared after the bounds pass, otherwise the decode below would again return no
            // pixels.
            options.inJustDecodeBounds = false;
            if(options.outHeight == -1 || options.outWidth == -1){
                // 图片无法解码时使用默认的损坏图
                InputStream damageStream=null;
                try {
                    damageStream=context.getAssets().open("damage.png");
                    bitmap=BitmapFactory.decodeStream(damageStream);
                }catch (IOException e){

                }catch (OutOfMemoryError error){

                }finally {
                    if(damageStream!=null){
                        try {
                            damageStream.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                try{
                    bitmap=BitmapFactory.decodeStream(fis, null, options);
                }catch (OutOfMemoryError error){

                }
            }
        }
        // Runs on every path after decoding and only requests a garbage collection.
        System.gc();
        try {
            fis.close();
        } catch(IOException e){
            e.printStackTrace();
        }
        return bitmap;
    }

    private Rect getScreenRegion(int width ,int height) {
        return new Rect(0, 0, width, height);
    }

    private int computeSampleSize(BitmapFactory.Options options, int minSideLength,
                                  int maxNumOfPixels) {

        return computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
    }

    /**
     * lowerBound is the smallest factor that keeps the pixel count within the budget, and
     * upperBound is the largest that keeps both sides at least minSideLength; when they conflict,
     * the larger one wins. Example: a 4000 by 3000 image with 1920 and 2073600 gives lowerBound
     * ceil(sqrt(5.79)) = 3 and upperBound min(2, 1) = 1, so 3 is returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
        width = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == UNCONSTRAINED) ? 1 :(int) Math.ceil(Math.sqrt(width * h / maxNumOfPixels));
        int upperBound = (minSideLength == UNCONSTRAINED) ? 128 : (int)Math.min(Math.floor(width / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == UNCONSTRAINED) && (minSideLength == UNCONSTRAINED)) {
            return 1;
        } else if (minSideLength == UNCONSTRAINED && width < 800) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public Bitmap getBitmap(String path,int screenWidth,int screenHeight) throws FileNotFoundException{
        BitmapFactory.Options options = getOptions(path);
        return getBitmapByPath(path, options,screenWidth,screenHeight);

    }

    public List<Integer> Damage(){
        return mdamage;
    }
}
