/*
 * Builds styled text for TextViews. Most methods wrap a string in a SpannableString, attach one
 * span over the whole text or a start-to-end range, and append the result, so successive calls add
 * styled runs after the view's existing text. Two methods instead take a SpannableString from the
 * caller and return or change it, which lets text be built before it is shown. Every span uses
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge does not take on the style.
 */
package com.quadefen.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class MessageSpannableUtil {

    public final String TAG = "MessageSpannableUtil";

    /**
     *  添加一个超链接
     */
    public void addUrlSpan(TextView context,String Url){
        SpannableString spanText = new  SpannableString(Url);
        // The link target is the fixed tel: URI built here, and Url only supplies the shown text;
        // a click opens it only if the view has a movement method such as LinkMovementMethod.
        URLSpan urlSpan = new URLSpan("tel:" + "0123456789");
        spanText.setSpan(urlSpan,0,Url.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }

    /**
     *  添加一个背景颜色的文字
     */
    public void addBackColorSpan(TextView context,String Url){
        SpannableString spanText = new  SpannableString(Url);
        BackgroundColorSpan urlSpan = new BackgroundColorSpan(Color.YELLOW);
        spanText.setSpan(urlSpan, 0, Url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }
    /**
     * Works like the TextView version but appends to an EditText; mcontext and currentClick are
     * not read.
     */
    public void addBackColorSpan(Context mcontext,EditText context, String Url,String currentClick){
        SpannableString spanText = new  SpannableString(Url);
        BackgroundColorSpan urlSpan = new BackgroundColorSpan(Color.YELLOW);
        spanText.setSpan(urlSpan, 0, Url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }
    /**
     *  设置字体为粗斜体
     */
    public void addStyleSpan(TextView context,String Url){
        SpannableString spanText = new  SpannableString(Url);
        StyleSpan urlSpan = new StyleSpan(Typeface.BOLD_ITALIC);
        spanText.setSpan(urlSpan, 0, Url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }

    /**
     * 添加一段可点击的下划线文字
     */
    public void addStrikeSpan(TextView context,String Url){
        SpannableString spanText = new  SpannableString(Url);
        Object urlSpan = new StrikethroughSpan();
        // The span attached below is this ClickableSpan; onClick casts the clicked view back to a
        // TextView and logs its whole text. Clicks reach it only when the TextView uses a movement
        // method such as LinkMovementMethod.
        urlSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TextView ss = (TextView) widget;
                Log.i("MessageSpannableUtil","单击-----------------------------》"+ss.getText());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The superclass applies the link colour from the paint, and the underline is then
                // forced on.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        } ;
        spanText.setSpan(urlSpan,0,Url.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }
    /**
     * 绘制一条下划线
     */
    public void addUnderLineSpan(TextView context,String Url){
        SpannableString spanText = new  SpannableString(Url);
        UnderlineSpan urlSpan = new UnderlineSpan();
        spanText.setSpan(urlSpan,0,Url.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }

    /**
     * 设置一个图片
     */
    public void addImageSpan(Context mcontext,TextView context,String Url,Integer rid){
        SpannableString spanText = new  SpannableString(Url);
        // ImageSpan draws the drawable inside its bounds, so without setBounds it would have zero
        // size; the intrinsic width and height keep its natural size. The image replaces every
        // character of Url, which only serves as a placeholder.
        Drawable d = mcontext.getResources().getDrawable(rid);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spanText.setSpan(imageSpan, 0, Url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }

    /**
     * 在指定的起止位置设置一个图片
     */
    public SpannableString addImageSpan(Context mcontext , SpannableString spanText,Integer rid,int start,int end){
        Drawable d = mcontext.getResources().getDrawable(rid);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spanText.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 设置字体颜色
     * 起始-结束
     */
    public void addForeColorSpan(TextView context,String Url,int start,int end){
        // Only the given range turns black; for example, "hello" with 0 and 2 colours "he", and
        // the whole string is still appended.
        SpannableString spanText = new  SpannableString(Url);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        spanText.setSpan(colorSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }

    /**
     * 设置字体颜色
     */
    public void addForeColorSpan(SpannableString spanText,int start,int end){
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        spanText.setSpan(colorSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }



    /**
     * 设置字体大小
     */
    public void addFontSpan(TextView context,String Url){
        SpannableString spanText = new  SpannableString(Url);
        // AbsoluteSizeSpan with a single int is measured in pixels, so the text is 36 px high on
        // every screen density.
        AbsoluteSizeSpan colorSpan = new AbsoluteSizeSpan(36);
        spanText.setSpan(colorSpan,0,Url.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        context.append(spanText);
    }


}
