// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushCommandMessage (the result of a
// register / subscribe-topic / unsubscibe-topic / accept-time command).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK class, which has public setters, this stub is read-only once MiPushClient builds
 * it.
 */
public class MiPushCommandMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String command;
	private final long resultCode;
	private final String reason;
	private final ArrayList<String> commandArguments;

	MiPushCommandMessage(String command, long resultCode, String reason, List<String> commandArguments) {
		this.command = command;
		this.resultCode = resultCode;
		this.reason = reason;
		this.commandArguments = commandArguments == null ? null : new ArrayList<String>(commandArguments);
	}

	public String getCommand() {
		return command;
	}

	public long getResultCode() {
		return resultCode;
	}

	public String getReason() {
		return reason;
	}

	public List<String> getCommandArguments() {
		return commandArguments;
	}

	@Override
	public String toString() {
		return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason
				+ "}, commandArguments={" + commandArguments + "}";
	}
}
