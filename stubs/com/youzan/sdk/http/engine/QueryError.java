// Stand-in for the Youzan shop SDK's com.youzan.sdk.http.engine.QueryError (why a shop call failed).
package com.youzan.sdk.http.engine;

public class QueryError {

	private final String msg;

	public QueryError(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
