/*
 * Stand-in for the legacy ad SDK's AdView, which no registry serves: a plain, empty Android View
 * that keeps the request it is asked to load and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private AdRequest request;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public AdRequest getRequest() {
		return request;
	}
}
