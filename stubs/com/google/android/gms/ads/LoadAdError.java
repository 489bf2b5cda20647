// Stand-in for the AdMob SDK (not served here): why an ad did not load.
package com.google.android.gms.ads;

public final class LoadAdError {
}
