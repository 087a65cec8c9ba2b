// Stand-in for the ad SDK's AdView: an empty view that takes its place on the screen and shows no
// ad; loadAd requests none.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	/**
	 * adSize and adUnitId are ignored, unlike the SDK's AdView, which takes its size from adSize.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
