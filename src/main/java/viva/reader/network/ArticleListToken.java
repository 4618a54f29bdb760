/*
 * Gson TypeToken subclass that captures ArrayList<Article>, so Gson can deserialize a JSON array
 * into that list type.
 */
package viva.reader.network;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import viva.reader.recordset.bean.Article;

class ArticleListToken extends TypeToken<ArrayList<Article>> {
	final HttpHelper helper;

	ArticleListToken(HttpHelper helper) {
		super();
		this.helper = helper;
	}
}
