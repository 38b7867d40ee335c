/*
 * Parses a fixed sample JSON string into an Article with fastjson as a standalone check that the
 * mapping runs; the result is not used.
 */
package com.quadefen;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.entity.article.Article;

public class TestJSON {

	public static void main(String[] args) {
		String json = "{\"flag\": false,\"validFlag\": false,\"linkCountVo\": {\"linkCount\": 8,\"dailyCount\": 6},\"linkGroupCountVos\": [{\"groupCount\": 5,\"groupName\": \"201603\"}, {\"groupCount\": 2,\"groupName\": \"201602\"}, {\"groupCount\": 1,\"groupName\": \"201601\"}]}";
		Article article = JSONObject.parseObject(json, Article.class);
	}
}
