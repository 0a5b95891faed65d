/*
 * Parsing callback with two overloads: one gets a key with its SAX attributes, the other a name
 * and a text value.
 */
package com.velrotro.frame.util;

import org.xml.sax.Attributes;

public interface ContentParser {

	public void parser(String key, Attributes attributes);

	public void parser(String name, String value);
}
