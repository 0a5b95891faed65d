package com.velrotro.frame.util;

/**
 * The dialogs of com.zalnerex.crashhandler.util.AlertUtil, under the name these callers import.
 */
public class AlertUtil extends com.zalnerex.crashhandler.util.AlertUtil {
}
