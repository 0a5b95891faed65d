package com.velrotro.util;

/**
 * The same codec as com.velrotro.frame.util.BASE64, under the name these callers import.
 */
public class BASE64 extends com.velrotro.frame.util.BASE64 {
}
