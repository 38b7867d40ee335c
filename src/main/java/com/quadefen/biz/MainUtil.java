/*
 * Hides the five main fragments, each looked up by a tag equal to its class's simple name, so a
 * fragment added under any other tag is never found. One overload only queues hide steps on a
 * transaction the caller supplies; the other opens, commits and flushes its own transaction.
 */
package com.quadefen.biz;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quadefen.fragment.BearFragment;
import com.quadefen.fragment.CircleFragment;
import com.quadefen.fragment.MagickeyFragment;
import com.quadefen.fragment.SokingFragment;
import com.quadefen.fragment.WebFragment;

public class MainUtil {
	
	/**
	 * Only fragments that exist and are visible get a hide step. The hidden flag records whether
	 * any step was queued, and commit runs only then, so a call that finds nothing to hide leaves
	 * ft uncommitted for the caller.
	 */
	public static void hideAllFragment(FragmentManager fm, FragmentTransaction ft){
		boolean hidden = false;
		Fragment f1 = fm.findFragmentByTag(SokingFragment.class.getSimpleName());
		if(f1 != null && !f1.isHidden()){
			ft.hide(f1);
			hidden = true;
		}
		
		Fragment f2 = fm.findFragmentByTag(CircleFragment.class.getSimpleName());
		if(f2 != null && !f2.isHidden()){
			ft.hide(f2);
			hidden = true;
		}
		
		Fragment f3 = fm.findFragmentByTag(BearFragment.class.getSimpleName());
		if(f3 != null && !f3.isHidden()){
			ft.hide(f3);
			hidden = true;
		}
		
		Fragment f4 = fm.findFragmentByTag(MagickeyFragment.class.getSimpleName());
		if(f4 != null && !f4.isHidden()){
			ft.hide(f4);
			hidden = true;
		}

        Fragment f5 = fm.findFragmentByTag(WebFragment.class.getSimpleName());
        if(f5 != null && !f5.isHidden()){
            ft.hide(f5);
            hidden = true;
        }

        // 同一事务只能提交一次
        if(hidden){
            ft.commit();
        }
	}
	

	/**
	 * This overload checks isAdded rather than visibility, so already hidden fragments are hidden
	 * again. It also removes SokingFragment after hiding it, and any exception is printed and
	 * swallowed.
	 */
	public static void hideAllFragment(FragmentManager fmr){
        try{
            FragmentTransaction ft = fmr.beginTransaction();
            fmr.getFragments();

            Fragment f1 = fmr.findFragmentByTag(SokingFragment.class.getSimpleName());
            if(f1 != null && f1.isAdded()){
                ft.hide(f1);
                ft.remove(f1);
            }

            Fragment f2 = fmr.findFragmentByTag(CircleFragment.class.getSimpleName());
            if(f2 != null && f2.isAdded()){
                ft.hide(f2);
            }

            Fragment f3 = fmr.findFragmentByTag(BearFragment.class.getSimpleName());
            if(f3 != null && f3.isAdded()){
                ft.hide(f3);
            }

            Fragment f4 = fmr.findFragmentByTag(MagickeyFragment.class.getSimpleName());
            if(f4 != null && f4.isAdded()){
                ft.hide(f4);
            }

            Fragment f5 = fmr.findFragmentByTag(WebFragment.class.getSimpleName());
            if(f5 != null && f5.isAdded()){
                ft.hide(f5);
            }

            // commitAllowingStateLoss commits even after the activity state is saved, and
            // executePendingTransactions applies it at once, so code after this call sees the
            // result.
            ft.commitAllowingStateLoss();
            fmr.executePendingTransactions();
        }catch (Exception ex){
            ex.printStackTrace();
        }
	}
}
