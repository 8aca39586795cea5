/*
 * One-shot pre-draw hook for the city picker panel. It plays the slide-in animation once the
 * freshly inflated panel is about to be drawn for the first time.
 */
package com.solnevik.wnl;

import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener{
	final WebWeatherDetailActivity.CityPickerPanel panel;
	final ViewTreeObserver observer;
	PreDrawListener(WebWeatherDetailActivity.CityPickerPanel panel,ViewTreeObserver observer){
		this.panel = panel;
		this.observer = observer;
	}
	@Override
	public boolean onPreDraw() {
		ViewTreeObserver vtObserver = observer;
		// The listener removes itself first, so it runs only on the first frame.
		vtObserver.removeOnPreDrawListener(this);
		// The panel is brought to the front so it slides in above the web content.
		panel.panelView.bringToFront();
		panel.panelView.startAnimation(AnimationUtils
				.loadAnimation(panel.panelView.getContext(),
						R.anim.slide_in_top));
		// Returning false cancels this frame's draw, so the panel is not drawn in place before the
		// animation starts.
		return false;
	}
	}
