/*
 * Declares a single no-argument, no-result method, onClick, for implementers to supply.
 */
package com.velrotro.sxststudent.interfaces;

public interface OnItemClick{
    void onClick();
}
