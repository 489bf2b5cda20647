// Stand-in for the AdMob SDK (not served here): the state handed over once initialized.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
