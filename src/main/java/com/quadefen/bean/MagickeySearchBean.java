/*
 * MagickeySearchBean extends BaseBean with a search string and a time string, both stored raw and
 * null until set; the constructor only runs BaseBean's constructor.
 */
package com.quadefen.bean;

public class MagickeySearchBean extends BaseBean {

	private static final long serialVersionUID = 8695091623878686955L;

	public MagickeySearchBean(){
		super();
	}
	
	private String searchstr;
	
	public String getSearchstr() {
		return searchstr;
	}

	public void setSearchstr(String searchstr) {
		this.searchstr = searchstr;
	}

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
