/*
 * Routes request logging either to a LogTarget's own methods or to Logger under the target's tag,
 * so one target object supplies both the tag and the sink.
 */
package app.core.request;

import log.Logger;

public final class ApiLog {
	/**
	 * Every method except logError(LogTarget, String) and logInfo(LogTarget, String) returns early while
	 * Logger is disabled. Those two always forward.
	 */
	public static void logResponse(LogTarget logTarget, LifeCallback callback, String message, String value) {
		if (!Logger.isEnabled()) {
			return;
		}
		// The callback's task name goes into the first argument of error(msg, code, value). This
		// method calls the target's error, not its onResponse.
		logTarget.error(callback.getTaskName(), message, value);
	}

	public static void logErrorObjects(LogTarget logTarget, Object... values) {
		if (!Logger.isEnabled()) {
			return;
		}
		Logger.error(logTarget.getTag(), values);
	}

	public static void logError(LogTarget logTarget, String msg, String code, String value) {
		if (!Logger.isEnabled()) {
			return;
		}
		// Splices labels between the parts. For example, ("login", "500", "timeout") reaches dump
		// as "login", " onError, code:", "500", ", error:", "timeout".
		logTarget.dump(msg, " onError, code:", code, ", error:", value);
	}

	public static void logError(LogTarget logTarget, String msg) {
		Logger.error(logTarget.getTag(), msg);
	}

	public static void logInfoObjects(LogTarget logTarget, Object... values) {
		if (!Logger.isEnabled()) {
			return;
		}
		Logger.info(logTarget.getTag(), values);
	}

	public static void logInfo(LogTarget logTarget, String msg) {
		Logger.info(logTarget.getTag(), msg);
	}

	public static void logDump(LogTarget logTarget, Object... values) {
		if (!Logger.isEnabled()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// Builds an indexed listing with a trailing separator. For example, values ("a", 3) become
		// "0:a, 1:3, ", which is sent as one warning.
		for (int i = 0; i < values.length; i++) {
			sb.append(i).append(':').append(values[i]).append(", ");;
		}
		logTarget.warn(sb.toString());
	}
}
