/*
 * Holds the result of one HTTP exchange: status code, header map, body bytes, content length and
 * an optional input stream, all set through constructors or setters without checks.
 * NetworkManager's three-argument calls build synthetic responses with null headers and body and a
 * negative code, so the status should be checked before getBytes is read, as AdPicCallback and
 * FileSaveCallback do.
 */
package viva.reader.network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class VivaHttpResponse {
	private Map<String, List<String>> headerFields;
	private byte[] bytes;
	private int responseCode;
	private int contentLength;
	private InputStream inputStream;
	
	public void setResponseCode(int value)
	{
		this.responseCode = value;
	}
	
	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setHeaderFields(Map<String, List<String>> headerFields) {
		this.headerFields = headerFields;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public VivaHttpResponse(Map<String, List<String>> headerFields, int responseCode, byte[] bytes)
	{
		super();
		this.headerFields = headerFields;
		this.responseCode = responseCode;
		this.bytes = bytes;
	}	
	/**
	 * Leaves every field at its default: code and length 0, with null headers, bytes and stream.
	 */
	public VivaHttpResponse()
	{
		super();
	}
	public Map<String, List<String>> getHeaderFields()
	{
		return headerFields;
	}
	public int getResponseCode()
	{
		return responseCode;
	}
	public byte[] getBytes()
	{
		return bytes;
	}	
}
