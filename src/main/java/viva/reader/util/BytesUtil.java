/*
 * Reads an input stream to its end into a byte array, copying 4096 bytes at a time. A non-positive
 * length falls back to a 4096-byte starting capacity.
 */
package viva.reader.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取输入流的全部字节。length为预计长度(未知时传-1)，只用来定缓冲区大小，实际一直读到流结束。
 */
public class BytesUtil {

	public static byte[] readBytes(InputStream in, int length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? length : 4096);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
