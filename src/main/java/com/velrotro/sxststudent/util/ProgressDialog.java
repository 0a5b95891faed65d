/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.velrotro.sxststudent.util;

public class ProgressDialog {
}
