/*
 * Stand-in for the AMap search SDK: one page of a POI search.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

	private final PoiSearch.Query query;
	private final ArrayList<PoiItem> pois;

	PoiResult(PoiSearch.Query query, List<PoiItem> pois) {
		this.query = query;
		this.pois = new ArrayList<PoiItem>(pois);
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	/** no city list here, so always empty */
	public List<SuggestionCity> getSearchSuggestionCitys() {
		return new ArrayList<SuggestionCity>();
	}
}
