// Stand-in for the Google Mobile Ads SDK, which is not served: told when a stand-in ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
