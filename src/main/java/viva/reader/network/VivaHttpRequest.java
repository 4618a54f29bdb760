/*
 * Mutable description of one HTTP request: URL, method, optional headers and body, timeouts, a
 * stream flag, the callback that receives the response, and retry bookkeeping. NetworkManager
 * reads the callback to deliver results, and uses tickRetryCount and isCanRetry to decide whether
 * a failed send is resubmitted.
 */
package viva.reader.network;

import java.util.HashMap;
import java.util.Map;

public class VivaHttpRequest {
	private String url;
	private String requestMethod;
	private Map<String, String> headers;
	private byte[] body;
	private int connectTimeout;
	private int readTimeout;
	
	private boolean needStream;
	
	public boolean isNeedStream() {
		return needStream;
	}

	public void setNeedStream(boolean needStream) {
		this.needStream = needStream;
	}

	/**
	 * Method and charset names for use as string values; requestMethod is stored as given and is
	 * not checked against them.
	 */
	public static String GET = "GET";
	public static String POST = "POST";
	public static String CHARSET_UTF8 = "UTF-8";
	public static String CHARSET_GBK = "GBK";
	public static String CHARSET_BIG5 = "BIG5";
	private OnHttpCallback callback;
	/**
	 * retryCount counts attempts made. retryLimit is the cap, 0 by default, so no retry happens
	 * unless setRetryCount is called.
	 */
	private int retryCount;
	private int retryLimit;
	public VivaHttpRequest(String url, String requestMethod)
	{
		super();
		this.url = url;
		this.requestMethod = requestMethod;
	}
	public VivaHttpRequest(String url, String requestMethod, byte[] body)
	{
		super();
		this.url = url;
		this.requestMethod = requestMethod;
		this.body = body;
	}
	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		// Shows only the body length, not its content; isCanRetry reflects the counts at the
		// moment of the call.
		stringBuilder.append("HttpRequest [url=").append(url)
				.append(", requestMethod=").append(requestMethod)
				.append(", headers=").append(headers)
				.append(", connectTimeout=").append(connectTimeout)
				.append(", readTimeout=").append(readTimeout)
				.append(", isCanRetry=").append(isCanRetry())
				.append(", body=").append((body == null ? 0 : body.length))
				.append(", onHttpResponse=").append(callback)
				.append("]");
		return stringBuilder.toString();
	}
	public VivaHttpRequest(String url, String requestMethod,
			OnHttpCallback callback) {
		super();
		this.url = url;
		this.requestMethod = requestMethod;
		this.callback = callback;	
		this.retryCount = 0;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getRequestMethod() {
		return requestMethod;
	}
	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}
	
	public Map<String, String> getHeaders() {
		return headers;
	}
	/**
	 * A null key is ignored. The map is created on first use, so getHeaders returns null until a
	 * header is added, and a repeated key replaces its earlier value.
	 */
	public void addHeader(String key, String value) 
	{
		if(key != null)
		{
			if(headers == null)
			{
				headers = new HashMap<String, String>();
			}
			headers.put(key, value);
		}
	}
	public byte[] getBody() {
		return body;
	}
	public void setBody(byte[] body) {
		this.body = body;
	}
	public void setOnHttpResponse(OnHttpCallback onHttpCallback)
	{
		this.callback = onHttpCallback;
	}
	public OnHttpCallback getOnHttpResponse()
	{
		return callback;
	}
	public int getConnectTimeout()
	{
		return connectTimeout;
	}
	public void setConnectTimeout(int connectTimeout)
	{
		this.connectTimeout = connectTimeout;
	}
	public int getReadTimeout()
	{
		return readTimeout;
	}
	public void setReadTimeout(int readTimeout)
	{
		this.readTimeout = readTimeout;
	}
	/**
	 * Sets retryLimit; the attempt counter changes only through tickRetryCount.
	 */
	public void setRetryCount(int retryCount) {
		this.retryLimit = retryCount;
	}
	public void tickRetryCount() {
		this.retryCount = this.retryCount + 1;
	}
	/**
	 * True while fewer attempts have been counted than the limit. With limit 2, one tick gives 1 <
	 * 2 and allows a resend; two ticks give 2 < 2, which is false.
	 */
	public boolean isCanRetry() {
		return this.retryCount < this.retryLimit ;
	}
	/**
	 * Receives both real responses and synthetic ones whose responseCode is a negative
	 * NetworkManager native code.
	 */
	public interface OnHttpCallback
	{
		public void OnHttpCallback(VivaHttpResponse vivaHttpResponse);
	}
}
