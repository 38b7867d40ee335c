/*
 * Checks the on-disk size of three databases in the app's data directory. Each method builds a
 * fixed path and, only when the file exists, passes its byte length to FileUtil.FormetFileSize
 * with 3 as the second argument and compares the result with 5.
 */
package com.quadefen.biz;

import com.quadefen.db.CircleDB;
import com.quadefen.db.DailyInfoDB;
import com.quadefen.db.LinkInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.utils.FileUtil;

import java.io.File;

public class SplashUtil {
	
	/**
	 * 检查朋友圈数据库文件是否超额
	 */
	public static void removeCircle(BaseUser userInfo, CircleDB mCircleDB){
		// The absolute path ties the check to this package's default databases folder, and a
		// missing file skips the size check entirely.
		File file = new File("/data/data/com.quadefen/databases/circle.db");
		if(file.exists()){												//文件存在
			double fileSize = FileUtil.FormetFileSize(file.length(), 3);
			if(fileSize > 5){
			}
		}
	}

	/**
	 * 检查链接收藏数据库文件是否超额
	 */
	public static void removeLink(BaseUser userInfo, LinkInfoDB mLinkInfoDB){
		File file = new File("/data/data/com.quadefen/databases/links.db");
		if(file.exists()){												//文件存在
			double fileSize = FileUtil.FormetFileSize(file.length(), 3);
			if(fileSize > 5){
			}
		}
	}

	/**
	 * 检查日志收藏数据库文件是否超额
	 */
	public static void removeDaily(BaseUser userInfo, DailyInfoDB mDailyInfoDB){
		File file = new File("/data/data/com.quadefen/databases/journals.db");
		if(file.exists()){												//文件存在
			double fileSize = FileUtil.FormetFileSize(file.length(), 3);
			if(fileSize > 5){
			}
		}
	}

}
