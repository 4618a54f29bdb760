/*
 * Holds one statistics record for PingBackUtil to turn into JSON. The four strings and the
 * timestamp are fixed when the record is built; only the extra fields can be attached afterwards.
 */
package viva.reader.pingback;

/**
 * 一条统计记录：事件编号，来源，当前页面编号，上级页面/模块编号，以及可选的附加字段。
 * 调用处大多只填事件和页面，其余传""。
 */
public class PingBackBean {
	private final String event;
	private final String source;
	private final String page;
	private final String referer;
	private final long time;
	private PingBackExtra extra;

	public PingBackBean(String event, String source, String page, String referer) {
		this.event = event;
		this.source = source;
		this.page = page;
		this.referer = referer;
		// Stamped at construction, so the JSON carries the time the record was built, not the time
		// it was sent.
		this.time = System.currentTimeMillis();
	}

	public void setJsonBeanExtra(PingBackExtra extra) {
		this.extra = extra;
	}

	public PingBackExtra getJsonBeanExtra() {
		return extra;
	}

	public String getEvent() {
		return event;
	}

	public String getSource() {
		return source;
	}

	public String getPage() {
		return page;
	}

	public String getReferer() {
		return referer;
	}

	public long getTime() {
		return time;
	}
}
