/*
 * Background thread that writes a string to a timestamp-named text file in the external storage
 * root. run sets isStart to 1 while writing and back to -1 afterwards, builds the name with
 * getUpdateTime, and writes through the two-argument writeToSDCard. A second writeToSDCard instead
 * parses JSON and writes each linkList element on its own line.
 */
package com.quadefen.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyWriteThread extends Thread {
	
	/**
	 * Holds 1 while run is writing and -1 otherwise, and is public so other classes can read it.
	 */
	public int isStart = -1;
	String mConten;
	public Context mContext;
	public MyWriteThread() {
		
	}
	
	public MyWriteThread(Context context,String content){
		mContext = context;
		this.mConten = content;
	}
	@Override
	public void run() {
		super.run();
		isStart = 1;
		// A run at 14:05:09 yields a name of the form yyyyMMdd140509.txt.
		File written = writeToSDCard(getUpdateTime(new Date())+".txt", mConten);
		isStart = -1;
		if (written != null) {
			Log.e("", "写入完成");
		}
	}
	
	/**
     * 将JSON中linkList的每一项逐行写入到SDCARD文件中.
     *
     * @param ctx
     * @param filename
     * @param data
     */
    public  File writeToSDCard(Context ctx, String filename, String data) {
        File file = null;
		try {
			file = new File(Environment.getExternalStorageDirectory(), filename);
			if (file.exists()) {
				file.delete();
			}
			Log.i("", "文件:"+file.getPath());
			file.createNewFile();
			// Expects an object whose linkList field is a JSON array, and writes each element as
			// compact JSON followed by CRLF. Unlike the two-argument version, this one returns
			// file even after a failure.
			JSONObject parseObject = JSONObject.parseObject(data);
			JSONArray jsonArray = JSONArray.parseArray(parseObject.getString("linkList"));
			FileOutputStream out = new FileOutputStream(file);
			try {
			BufferedOutputStream Buff=new BufferedOutputStream(out); 
			for (int i = 0; i < jsonArray.size(); i++) {
				Buff.write((jsonArray.getJSONObject(i).toJSONString() + "\r\n").getBytes());	
			}
			Buff.flush(); //刷新缓冲
			Buff.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
    }
    
 /**
  * 字符串写入到SDCARD文件中.
  *
  * @param filename
  * @param data
  */
    public  File writeToSDCard( String filename, String data) {
     File file = null;
		try {
			file = new File(Environment.getExternalStorageDirectory(), filename);
			if (file.exists()) {
				file.delete();
			}
			Log.i("", "文件:"+file.getPath());
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			try {
			BufferedOutputStream Buff=new BufferedOutputStream(out); 
			// The string is encoded with the platform default charset, with CRLF appended.
			Buff.write( (data+"\r\n").getBytes());	
			Buff.flush(); //刷新缓冲
			Buff.close();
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
	 * 将给定时间格式化为yyyyMMddHHmmss
	 * @return
	 */
    public static String getUpdateTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(date);
    }

}
