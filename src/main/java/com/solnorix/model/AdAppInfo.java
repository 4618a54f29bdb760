package com.solnorix.model;

import java.io.Serializable;

/**
 * The app parameters cached in the "params" file (the JSON of AdApi's params map), read back by
 * Gson from the field names to fill the request parameters a call lacks.
 */
public class AdAppInfo implements Serializable {

	public String area;
	public String userId;
	public String userName;
	public String channel;
	public String mobile;
}
