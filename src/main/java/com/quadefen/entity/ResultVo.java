package com.quadefen.entity;

/**
 * 服务器统一返回结果：res 1 为成功，msg / resDesc 为提示文字，token 只在登录、授权、改密时返回。
 * obj 按字符串接收，调用方再用 JSONObject.parseObject(getObj(), X.class) 解析成具体对象
 * （服务器返回的是 JSON 对象时，fastjson 会把它转成 JSON 文本放进这个字段）。
 */
public class ResultVo {

	private int res;			//结果码，1：成功
	private String msg;			//提示信息
	private String resDesc;		//结果描述
	private String token;		//登录令牌
	private String obj;			//返回对象（JSON 文本）

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getResDesc() {
		return resDesc;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}
