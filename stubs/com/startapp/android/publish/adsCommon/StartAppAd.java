// Stand-in for a second ad SDK's full screen ad (ad services are not rebuilt here): it shows none.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public static void showAd(Context context) {
	}
}
