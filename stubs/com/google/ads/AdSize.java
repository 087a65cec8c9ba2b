// Stand-in for the ad SDK's AdSize: only the banner size that MainActivity names.
package com.google.ads;

public class AdSize {
	/**
	 * The SDK's BANNER is 320 by 50; this one has no size.
	 */
	public static final AdSize BANNER = new AdSize();
}
