/*
 * Uploads one file with a hand-built multipart/form-data POST and returns the response body. The
 * body is a boundary line, headers naming the form field "file", the raw file bytes, and a closing
 * boundary. It returns null on any non-200 status or IOException, and the finally block closes
 * every stream and disconnects.
 */
package com.solnorix.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以multipart/form-data方式上传文件
 *
 */
public class UploadFile {

	private static final String TWO_HYPHENS = "--";
	private static final String LINE_END = "\r\n";
	/**
	 * The same boundary must appear in the Content-Type header and in every delimiter line of the
	 * body.
	 */
	private static final String BOUNDARY = "*****";

	/**
	 * 把图片作为文件域"file"上传到url，返回响应内容；非200或出错时返回null
	 */
	public String uploadImage(String url, String filePath) {
		File file = new File(filePath);
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		BufferedReader reader = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			dos = new DataOutputStream(conn.getOutputStream());
			// The opening delimiter is "--" plus the boundary, and the closing one adds a trailing
			// "--".
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"" + LINE_END);
			// The part is always labelled image/jpeg, whatever the file's real type.
			dos.writeBytes("Content-Type: image/jpeg" + LINE_END);
			// A blank line separates the part headers from the file bytes.
			dos.writeBytes(LINE_END);
			// A missing file throws FileNotFoundException, which is an IOException, so the method
			// returns null.
			fis = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, length);
			}
			dos.writeBytes(LINE_END);
			// 结束边界
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
			dos.flush();

			// Asking for the response code finishes sending the request body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so a multi-line response is joined into one string.
				builder.append(line);
			}
			return builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
