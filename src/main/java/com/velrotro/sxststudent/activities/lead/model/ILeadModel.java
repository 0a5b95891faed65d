/*
 * Contract for the lead-page data: build the page views from a Context, expose them and their
 * count, and persist the lead-page status.
 */
package com.velrotro.sxststudent.activities.lead.model;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ILeadModel {
    void initData(Context context);

    List<ImageView> getData();

    int getSize();

    void updateLeadPageStatus();
}
