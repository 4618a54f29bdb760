/*
 * Parses each array element into a GalleryMeta in order; capacity 3 is only a starting size, so
 * longer arrays still fit.
 */
package viva.reader.meta.article;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GalleryRelativeList extends ArrayList<GalleryMeta> implements Serializable {
	public GalleryRelativeList(JSONArray array) throws JSONException {
		super(3);
		for (int i = 0; i < array.length(); i++) {
			this.add(new GalleryMeta(array.getJSONObject(i)));
		}
	}
}
