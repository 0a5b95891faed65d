package com.velrotro.util;

/**
 * The same codec as com.velrotro.frame.util.CompressString, under the name these callers import.
 */
public class CompressString extends com.velrotro.frame.util.CompressString {
}
