/*
 * Declares a single no-argument, no-result method, callback, for implementers to supply.
 */
package com.velrotro.sxststudent.interfaces;

public interface SimpleCallback{
    void callback();
}
