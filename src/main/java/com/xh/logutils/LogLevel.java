package com.xh.logutils;

/**
 * Log levels, from the fewest messages shown to all of them: a message shows when its level's
 * value is at most the chosen level's.
 */
public enum LogLevel {
	LOG_LEVEL_ERROR(1), LOG_LEVEL_WARNING(2), LOG_LEVEL_INFO(3), LOG_LEVEL_DEBUG(4), LOG_LEVEL_VERBOSE(5);

	private final int value;

	LogLevel(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
