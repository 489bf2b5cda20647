// Stand-in for the AdMob SDK (not served here): what a banner tells its owner.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
