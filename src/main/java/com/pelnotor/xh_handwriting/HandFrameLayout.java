package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame around written-on content: it keeps the view that takes the forwarded touches and
 * whether writing over it is on.
 */
public class HandFrameLayout extends FrameLayout {

	private View actionDispatchView;

	public HandFrameLayout(Context context) {
		super(context);
	}

	public void setActionDispatchView(View view) {
		actionDispatchView = view;
	}

	public void enable() {
		setEnabled(true);
	}

	public void disable() {
		setEnabled(false);
	}
}
