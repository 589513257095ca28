/* Stand-in for Google's ad SDK (com.google.android.gms.ads), which no registry serves. */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
