/*
 * Callback interface with one no-argument method, doOk.
 */
package com.velrotro.frame.util;

public interface AlertConfirm {
	public abstract void doOk();
}
