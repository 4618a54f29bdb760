/*
 * Gson TypeToken subclass that captures ArrayList<Article>, letting Gson deserialize a JSON array
 * of articles into that list type.
 */
package viva.reader.network;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import viva.reader.recordset.bean.Article;

class ArticleFeedListToken extends TypeToken<ArrayList<Article>> {
	final HttpHelper helper;

	ArticleFeedListToken(HttpHelper helper) {
		super();
		this.helper = helper;
	}
}
