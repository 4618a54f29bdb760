// Part of the stand-in for the STOMP client library cn.fullstacks.websocket: one STOMP 1.1/1.2 frame
// (command, headers, body), written to and read from the NUL-terminated text form.
package cn.fullstacks.websocket;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StompFrame {

	static final Charset UTF_8 = Charset.forName("UTF-8");

	final String command;
	final Map<String, String> headers;
	final String body;

	StompFrame(String command, Map<String, String> headers, String body) {
		this.command = command;
		this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
		this.body = body == null ? "" : body;
	}

	/**
	 * The frame on the wire. Header values are escaped except in CONNECT / CONNECTED frames, as
	 * STOMP 1.2 says.
	 */
	String toWire() {
		boolean escape = !"CONNECT".equals(command) && !"CONNECTED".equals(command);
		StringBuilder sb = new StringBuilder();
		sb.append(command).append('\n');
		for (Map.Entry<String, String> header : headers.entrySet()) {
			String name = header.getKey();
			String value = header.getValue() == null ? "" : header.getValue();
			sb.append(escape ? escape(name) : name).append(':').append(escape ? escape(value) : value).append('\n');
		}
		sb.append('\n').append(body).append('\u0000');
		return sb.toString();
	}

	/**
	 * Reads every frame in a text message; heart-beat end-of-lines between frames are skipped.
	 */
	static List<StompFrame> parseAll(String text) {
		List<StompFrame> frames = new ArrayList<StompFrame>();
		int pos = 0;
		int length = text.length();
		while (pos < length) {
			while (pos < length && (text.charAt(pos) == '\n' || text.charAt(pos) == '\r')) {
				pos++;
			}
			if (pos >= length) {
				break;
			}
			int lineEnd = text.indexOf('\n', pos);
			if (lineEnd < 0) {
				break;
			}
			String command = stripCr(text.substring(pos, lineEnd));
			pos = lineEnd + 1;
			boolean unescape = !"CONNECT".equals(command) && !"CONNECTED".equals(command);
			Map<String, String> headers = new LinkedHashMap<String, String>();
			while (pos < length) {
				lineEnd = text.indexOf('\n', pos);
				if (lineEnd < 0) {
					lineEnd = length;
				}
				String line = stripCr(text.substring(pos, lineEnd));
				pos = lineEnd + 1;
				if (line.length() == 0) {
					break;
				}
				int colon = line.indexOf(':');
				if (colon <= 0) {
					continue;
				}
				String name = line.substring(0, colon);
				String value = line.substring(colon + 1);
				if (unescape) {
					name = unescape(name);
					value = unescape(value);
				}
				// the first of repeated headers counts
				if (!headers.containsKey(name)) {
					headers.put(name, value);
				}
			}
			String body;
			String contentLength = headers.get("content-length");
			int end = -1;
			if (contentLength != null && pos <= length) {
				try {
					byte[] rest = text.substring(Math.min(pos, length)).getBytes(UTF_8);
					int n = Integer.parseInt(contentLength.trim());
					if (n <= rest.length) {
						body = new String(rest, 0, n, UTF_8);
						end = pos + body.length();
					} else {
						body = null;
					}
				} catch (NumberFormatException e) {
					body = null;
				}
			} else {
				body = null;
			}
			if (body == null) {
				end = pos <= length ? text.indexOf('\u0000', pos) : -1;
				if (end < 0) {
					end = length;
				}
				body = pos <= end ? text.substring(pos, end) : "";
			}
			frames.add(new StompFrame(command, headers, body));
			pos = end + 1;
		}
		return frames;
	}

	private static String stripCr(String line) {
		return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case ':':
				sb.append("\\c");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String unescape(String s) {
		if (s.indexOf('\\') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				switch (n) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 'c':
					sb.append(':');
					break;
				case '\\':
					sb.append('\\');
					break;
				default:
					sb.append('\\').append(n);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
