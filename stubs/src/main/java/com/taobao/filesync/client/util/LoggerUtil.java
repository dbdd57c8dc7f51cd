// Stand-in for the filesync client library's LoggerUtil: logs through java.util.logging, whose
// console handler writes to stderr.
package com.taobao.filesync.client.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerUtil {

	private static final FileSyncLogger LOGGER = new FileSyncLogger(Logger.getLogger("filesync"));

	/** Sets the level: "WARN", as CMSTool passes it, or a java.util.logging level name. */
	public static void initLogger(String level) {
		LOGGER.logger.setLevel(Level.parse("WARN".equals(level) ? "WARNING" : level));
	}

	public static FileSyncLogger getLogger() {
		return LOGGER;
	}

	public static class FileSyncLogger {
		private final Logger logger;

		FileSyncLogger(Logger logger) {
			this.logger = logger;
		}

		public void warn(String message) {
			logger.warning(message);
		}

		public void error(String code, String message, Throwable t) {
			logger.log(Level.SEVERE, code + " " + message, t);
		}
	}
}
