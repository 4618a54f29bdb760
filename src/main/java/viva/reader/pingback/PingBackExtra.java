/*
 * Collects the optional extra fields of a PingBackBean; toJson copies them into a nested "extra"
 * object in this order.
 */
package viva.reader.pingback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计附加字段：e23、e43这类键和它们的值，按放入的顺序保存。同一个键再放一次会覆盖旧值。
 */
public class PingBackExtra {
	private final Map<String, String> map = new LinkedHashMap<String, String>();

	public void setMap(String key, String value) {
		map.put(key, value);
	}

	public Map<String, String> getMap() {
		return map;
	}
}
