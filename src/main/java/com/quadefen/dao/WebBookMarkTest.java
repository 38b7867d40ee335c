/*
 * Android instrumentation test whose one populated case stores a message through MessageDao.insert
 * under the login code "ggggggggg,".
 */
package com.quadefen.dao;

import android.test.AndroidTestCase;

import com.quadefen.bean.QuadeFenMessage;

public class WebBookMarkTest extends AndroidTestCase {

	public void testinster() {
		MessageDao dao = new MessageDao(this.getContext());
		QuadeFenMessage MQuadeFenMessage = new QuadeFenMessage();
		MQuadeFenMessage.setSourceId("dddddd");
		MQuadeFenMessage.setId("dddd");
		MQuadeFenMessage.setIdCode("22");
		MQuadeFenMessage.setNoticeTime("444");
		// Running this twice leaves one row, because insert first deletes the entry with the same
		// login code, id "dddd" and noticeTime "444".
		dao.insert("ggggggggg,",MQuadeFenMessage);
	}

	public void testfind() {

	}

	public void testfindall() {

	}

	public void testdelete() {

	}

	public void testupdate() {

	}

	public void estvideotest() {

	}
}
