/*
 * Callback pair for a yes/no prompt, with doOk and doNo as the two answers.
 */
package com.velrotro.zhitongyundotitle.util;

public interface AlertConfirm {

	void doOk();
	
	void doNo();
}
