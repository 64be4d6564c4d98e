package com.mm.Component.Log;

/** Stand-in for the SDK's native log: keeps the log file settings and level (0 all on, 5 quiet). */
public class Logger {
	public static volatile String logFile;
	public static volatile int maxBytes;
	public static volatile int fileCount;
	public static volatile int level = 5;

	public static void setLogFile(String path, int maxFileBytes, int count) {
		logFile = path;
		maxBytes = maxFileBytes;
		fileCount = count;
	}

	public static void setLogLevel(int logLevel, String tag) {
		level = logLevel;
	}
}
