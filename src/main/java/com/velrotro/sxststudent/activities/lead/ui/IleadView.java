/*
 * View contract for the lead screen; onFinish is called once the last page is passed.
 */
package com.velrotro.sxststudent.activities.lead.ui;

import com.velrotro.sxststudent.activities.lead.base.IBaseView;

public interface IleadView extends IBaseView {
    void onFinish();
}
