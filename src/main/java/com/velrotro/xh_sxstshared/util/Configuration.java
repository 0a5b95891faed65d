/*
 * Declares an empty class with no members.
 */
package com.velrotro.xh_sxstshared.util;

public class Configuration {
}
