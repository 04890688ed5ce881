/*
 * Stand-in for the AdMob SDK's AdSize: the ad service can't be had here. Only the size the app
 * asks for exists.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
