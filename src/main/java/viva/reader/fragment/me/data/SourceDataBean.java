/*
 * Serializable menu entry holding a numeric id, a display name and a url.
 */
package viva.reader.fragment.me.data;

import java.io.Serializable;

public class SourceDataBean implements Serializable{
	public int id;
	public String name;
	public String url;
}
