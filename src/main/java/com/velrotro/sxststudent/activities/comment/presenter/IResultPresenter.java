/*
 * Presenter contract for the result screen: load data for one upload id.
 */
package com.velrotro.sxststudent.activities.comment.presenter;

import android.content.Context;

public interface IResultPresenter {

    void getDatas(Context context, int up_id);
}
