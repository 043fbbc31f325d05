// Stand-in for the ad SDK's listener (ad services are not rebuilt here): no ad is ever served, so
// neither callback is called.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
