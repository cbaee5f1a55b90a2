/*
 * Stand-in for the ad service's banner view, not the service itself: it loads no ad and
 * shows a plain grey placeholder where the banner goes. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.LTGRAY);
		setText("Pubblicità");
	}
}
