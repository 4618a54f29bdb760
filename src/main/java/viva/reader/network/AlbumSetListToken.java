/*
 * Gson TypeToken subclass that captures the generic type ArrayList<AlbumSet>, so Gson can
 * deserialize a JSON array into that list.
 */
package viva.reader.network;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import viva.reader.recordset.bean.AlbumSet;

class AlbumSetListToken extends TypeToken<ArrayList<AlbumSet>> {
	final HttpHelper helper;

	AlbumSetListToken(HttpHelper helper) {
		super();
		this.helper = helper;
	}
}
