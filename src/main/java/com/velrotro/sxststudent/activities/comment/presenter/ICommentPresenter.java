/*
 * Marker interface for the comment presenter, and it declares no methods.
 */
package com.velrotro.sxststudent.activities.comment.presenter;

public interface ICommentPresenter {

}
