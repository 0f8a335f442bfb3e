package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner view, which is not rebuilt here. It shows nothing and
 * only has the calls that OVFragment makes.
 */
public class AdView {

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
