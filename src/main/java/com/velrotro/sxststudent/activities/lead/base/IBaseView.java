/*
 * Empty marker type extended by view contracts such as IleadView; declares nothing.
 */
package com.velrotro.sxststudent.activities.lead.base;

public interface IBaseView {
}
