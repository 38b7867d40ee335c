/*
 * Adds a question-mark image to a given RelativeLayout so that tapping it opens another activity.
 * addMagickeyView inflates the icon layout, attaches a MyOnClick listener to the image and appends
 * the inflated view to the container. The listener keeps the context and target class and starts
 * that activity on each tap.
 */
package com.quadefen.utils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quadefen.R;

public class ViewUtil {

    /**
     * 添加带问号图标 的view,点击后跳转到其他页面
     * @param context
     * @param view
     * @param targetClass
     * @param location
     */
    public static void addMagickeyView(final Context context, RelativeLayout view, Class targetClass, int[] location) {

        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied; addView below then gives it the container's default layout params.
        View pop_view = LayoutInflater.from(context).inflate(R.layout.question_mark_pop,null);

        ImageView img_ques=(ImageView) pop_view.findViewById(R.id.img_ques);
        // A null popup window is passed; onClick reads only the context and target class.
        img_ques.setOnClickListener(new MyOnClick(context, targetClass, null));
        view.addView(pop_view);
    }

    /**
     * Click handler that builds an explicit Intent from the stored context and class and starts it
     * on every tap.
     */
    static class MyOnClick implements View.OnClickListener{
        Context context;
        PopupWindow popupWindow;
        Class targetClass;

        public MyOnClick(Context context, Class targetClass, PopupWindow popupWindow){
            this.context=context;
            this.targetClass=targetClass;
            this.popupWindow = popupWindow;
        }
        @Override
        public void onClick(View v) {

            Intent intent=new Intent(context, targetClass);
            context.startActivity(intent);
        }
    }
}
