/*
 * Asserts that one equals one, confirming the Android test runner executes.
 */
package com.velrotro.sxststudent.test;

import android.test.AndroidTestCase;

public class MyTest extends AndroidTestCase{
	public void testA() {
		int value=1;
		assertEquals(value, 1);
	}
	
}
