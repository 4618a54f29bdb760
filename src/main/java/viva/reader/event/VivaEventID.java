/*
 * Integer event ids numbered consecutively from 10001 to 10011. Each one can be passed as the
 * eventId of VivaApplicationEvent, and no two constants share a value.
 */
package viva.reader.event;

/**
 * 
 * Title: VivaEventID.java
 * 
 * Description:事件ID
 * 
 *
 */
public class VivaEventID {

	public static final int ADD_ARTICLE_SUCCESS = 10001;
	public static final int EDIT_ARTICLE_SUCCESS = 10002;
	public static final int DELETE_ARTICLE_SUCCESS = 10003;
	public static final int COLLECT_SUCCESS = 10004;
	public static final int CANCEL_COLLECT_SUCCESS = 10005;
	public static final int DELETE_RECORDSET_SUCCESS = 10006;
	/**
	 * This is the one failure id among the success and refresh ids.
	 */
	public static final int DELETE_RECORDSET_FAILE = 10007;
	public static final int EDIT_RECORDSET_SUCCESS = 10008;
	public static final int REFRESH_ARTICLE = 10009;
	public static final int ADD_RECORDSET_SUCCESS = 10010;
	public static final int ADD_TO_RECORDSET_SUCCESS = 10011;
}
