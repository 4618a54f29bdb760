/*
 * Deferred task posted by TabClickListener that sends one pingback. It is built from the given
 * code and the same fixed values as the other pingbacks here, with the tab listener's activity as
 * context.
 */
package viva.reader.liveroom;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class PingBackRunnable implements Runnable{
	final TabClickListener parent;
	final String pingbackCode;

	PingBackRunnable(TabClickListener parent, String pingbackCode) {
		this.parent = parent;
		this.pingbackCode = pingbackCode;
	}

	@Override
	public void run() {
		PingBackBean bean = new PingBackBean(pingbackCode, "", "01198", "");
		PingBackUtil.JsonToString(bean, parent.activity);
	}
}
