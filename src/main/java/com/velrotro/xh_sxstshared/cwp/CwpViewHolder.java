/*
 * Plain holder for one courseware row's views: three text labels plus play and delete buttons.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.widget.ImageButton;
import android.widget.TextView;

public class CwpViewHolder {

	public TextView cwpName;
	public TextView cwpDate;
	public TextView cwpTime;
	public ImageButton cwpPlay;
	
	public ImageButton cwpDel;
	
}
