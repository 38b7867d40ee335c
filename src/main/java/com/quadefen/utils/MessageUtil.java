/*
 * Helps chat screens with message ids. The constructor creates an InfoApi and a MessageDao bound
 * to the given context. getMessageIdArray turns stored or given messages into a JSON array string
 * of id objects, and modifyOffLineMessageState passes such a string with the token and result code
 * to InfoApi for upload.
 */
package com.quadefen.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.common.InfoApi;
import com.quadefen.dao.MessageDao;
import com.log.BearLog;

import java.util.List;

/** 
 * Title:  		MessageUtil
 * Description: 关于聊天对话的工具类 
 * 
 */
public class MessageUtil {

	private static final String TAG = MessageUtil.class.getSimpleName();
	
	private Context mContext;
	private InfoApi infoApi;
	private MessageDao messageDao;
	
	public MessageUtil(Context context){
		this.mContext = context;
		infoApi = new InfoApi();
		messageDao = new MessageDao(context);
	}
	
	
	/**
	 * 修改离线消息的状态 
	 * */
	public void modifyOffLineMessageState(String idArray, String myToken, String myIdCode,
			int resultCode, BaseActivity thisActivity, BaseFragment thisFragment, BaseFragmentActivity thisFragmentActivity) {
		
		
		// An empty id string skips the upload request entirely.
		if(!StrUtil.isEmpty(idArray)){
		
			BearLog.i(TAG, "MessageUtil.modifyOffLineMessageState.idArray:" + idArray);
			
			infoApi.uploadMessagNew(idArray, myToken, resultCode, thisActivity, thisFragment, thisFragmentActivity);
		}
		
	}
	
	
	/**
	 * 获得所有消息的 id 集合
	 * */
	public String getMessageIdArray(String myIdCode){
		
		// Reads every stored message for myIdCode from the DAO.
		List<QuadeFenMessage> quadeFenMessageList = messageDao.findAllMessage(myIdCode);
		
		JSONArray idArray = new JSONArray();
		// Produces one {"id": ...} object per message in list order, so an empty list gives "[]".
		for(QuadeFenMessage quadeFenMessage : quadeFenMessageList){
			JSONObject json = new JSONObject();
			json.put("id", quadeFenMessage.getId());
			idArray.add(json);
		}

		return idArray.toString();
	}
	
	
	/**
	 * 获得给定消息列表的 id 集合
	 * */
	public String getMessageIdArray(List<QuadeFenMessage> quadeFenMessageList){
		
		JSONArray idArray = new JSONArray();
		// A null list throws a NullPointerException from this loop; an empty one returns "[]".
		for(QuadeFenMessage quadeFenMessage : quadeFenMessageList){
			JSONObject json = new JSONObject();
			json.put("id", quadeFenMessage.getId());
			idArray.add(json);
		}
		
		return idArray.toString();
	}
	

	
}
