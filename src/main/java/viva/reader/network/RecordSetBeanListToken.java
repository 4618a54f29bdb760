/*
 * Gson TypeToken subclass that captures ArrayList<RecordSetBean>, letting Gson deserialize a JSON
 * array into that list type.
 */
package viva.reader.network;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import viva.reader.recordset.bean.RecordSetBean;

class RecordSetBeanListToken extends TypeToken<ArrayList<RecordSetBean>> {
	final HttpHelper helper;

	RecordSetBeanListToken(HttpHelper helper) {
		super();
		this.helper = helper;
	}
}
