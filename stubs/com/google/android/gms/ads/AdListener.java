// Stand-in for the ad service's event listener, which is not served here: no ad event ever
// reaches it.
package com.google.android.gms.ads;

public abstract class AdListener {
}
