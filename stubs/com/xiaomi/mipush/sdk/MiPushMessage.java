// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage (a message the push service delivers).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The SDK's class also offers getters such as getMessageId and getContent; in this stub these
	 * two fields are read only by toString.
	 */
	private final String messageId;
	private final String content;
	private final int passThrough;
	private final HashMap<String, String> extra;

	MiPushMessage(String messageId, String content, int passThrough, Map<String, String> extra) {
		this.messageId = messageId;
		this.content = content;
		this.passThrough = passThrough;
		this.extra = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
	}

	public int getPassThrough() {
		return passThrough;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		return "messageId={" + messageId + "},passThrough={" + passThrough + "},content={" + content
				+ "},extra={" + extra + "}";
	}
}
