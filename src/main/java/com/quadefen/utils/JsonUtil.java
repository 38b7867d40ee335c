/*
 * Turns a JSON string into a fastjson JSONObject; when StrUtil.isEmpty accepts the string or
 * parsing throws, it returns a new empty object instead, and logs the parsing error.
 */
package com.quadefen.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.log.BearLog;

/**   

 * @Description:	处理JSON的类  

 */
public class JsonUtil {

	private static final String TAG = JsonUtil.class.getSimpleName();
	
	/**
	 * 将 string 格式的 jsonStr 转化为json格式 
	 * */
	public static JSONObject getJsonByStr(String jsonStr){
		
		// This default is what is returned on both the empty-input path and the failed-parse path.
		JSONObject json = new JSONObject();
		if(!StrUtil.isEmpty(jsonStr)){
			try {
				json = JSON.parseObject(jsonStr);
			} catch (Exception e) {
				BearLog.e(TAG, String.valueOf(e));
				e.printStackTrace();
			}
		}
		
		return json;
	}
	
	

}
