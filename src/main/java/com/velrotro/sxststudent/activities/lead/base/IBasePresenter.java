/*
 * Empty marker type extended by presenter contracts; it declares no methods.
 */
package com.velrotro.sxststudent.activities.lead.base;

public interface IBasePresenter {

}
