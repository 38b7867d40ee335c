/*
 * Shows update notes with a title and an update button. The close button and divider are hidden
 * once the views are built. The mode comes from the isUpgrade value passed to setContent. When it
 * equals 1, the update is forced: back or close finishes every tracked activity and ends the
 * process, and the update button greys out while the dialog stays open. Any other value lets both
 * buttons simply dismiss. A listener must be set before a button is clicked, because onClick calls
 * it without checking.
 */
package com.quadefen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.utils.Util;

import java.util.List;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView tv_update_text;
    private TextView tv_update_title;
    private OnButtonOnClickListener onButtonOnClickListener;
    /**
     * 1 means forced and any other value means optional. exitApp resets it to 0.
     */
    private int isUpgrade;  //是否强制更新
    private Context mContext;  //上下文


    public UpdateDialog(Context context) {
        super(context, R.style.updateDialog);
        setContentView(R.layout.dialog_update);
        mContext = context;
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
//        初始化
        init();
    }

    private void init() {
        findViewById(R.id.tv_update_close).setOnClickListener(this);
        findViewById(R.id.tv_update).setOnClickListener(this);
        tv_update_text = (TextView) findViewById(R.id.tv_update_text);
        // Lets long update notes scroll inside the text view instead of being cut off.
        tv_update_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_update_title = (TextView) findViewById(R.id.tv_update_title);
        // Hides the divider and close button, so only the update button is visible by default.
        findViewById(R.id.view_line).setVisibility(View.GONE);
        findViewById(R.id.tv_update_close).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_close:
                onButtonOnClickListener.close();
                if(isUpgrade==1){
                	exitApp();
                }else{
                	dismiss();
                }
                
                break;
            case R.id.tv_update:
                onButtonOnClickListener.update();
                // Disabled after the first tap, so further taps cannot call update() again. In
                // forced mode the dialog stays up with the button recoloured to s7.
                findViewById(R.id.tv_update).setEnabled(false);
                if(isUpgrade==1){
                	((TextView) findViewById(R.id.tv_update)).setTextColor(mContext.getResources().getColor(R.color.s7));
                }else{
                	dismiss();
                }
                
                break;
        }
    }

    /**
     *
     * @param text  更新文本框
     * @param isUpgrade  是否升级
     */
    public void setContent(String text,int isUpgrade) {
        // The mode is stored even when the text is skipped. Every "|" becomes a line break, so
        // "a|b" shows as two lines.
        this.isUpgrade=isUpgrade;
        if(!Util.isEmpty(text, "null"))
        tv_update_text.setText(text.replace("|", "\n"));
    }
    
    public void setTitle(String text){
    	tv_update_title.setText(text);
    }

    public interface OnButtonOnClickListener {
        void close();
        void update();
    }

	public OnButtonOnClickListener getOnButtonOnClickListener() {
		return onButtonOnClickListener;
	}

	public void setOnButtonOnClickListener(OnButtonOnClickListener onButtonOnClickListener) {
		this.onButtonOnClickListener = onButtonOnClickListener;
	}
	

    /**
     * 重写keydown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// In forced mode the back key exits the app and is reported as handled. Every other key,
    	// and back in optional mode, gets the default Dialog handling.
    	boolean res= true;
    	/*退出并推出app*/
    	if (keyCode == KeyEvent.KEYCODE_BACK && isUpgrade==1) { //强制更新，退出软件
    		exitApp();
    		return res;
        }else{
        	res = super.onKeyDown(keyCode, event);
        }
    	return res; 
    }
    
    /*退出app程序*/
    private void exitApp(){
		// Does nothing unless the dialog was created with an Activity context; otherwise the
		// dialog simply stays open.
		if(mContext instanceof Activity){
			// Cleared first, so any back key or close that arrives during shutdown takes the
			// non-forced path.
			isUpgrade=0;
			// The activity list kept by SApplication; only activities recorded there get finished.
			List<Activity> activitys = ((SApplication)((Activity)mContext).getApplication()).allActivity; 
			Activity mainActivity = null;
			for (int i = 0; i < activitys.size(); i++) {
				// Every activity whose simple class name differs from "MainActivity" finishes now; a
				// matching one finishes last, after the dialog is dismissed.
				if(!activitys.get(i).getClass().getSimpleName().equals("MainActivity")){
					activitys.get(i).finish();
				}else{
					mainActivity=activitys.get(i);
				}
			}
			dismiss();
			if(mainActivity!=null){
				mainActivity.finish();
			}
			// Ends the whole process after the dialog is dismissed and the recorded activities
			// have been asked to finish.
			System.exit(0);
		}
    }


   
}
