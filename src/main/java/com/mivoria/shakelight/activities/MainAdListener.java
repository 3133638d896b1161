/*
 * AdListener subclass that holds MainActivity; it overrides no callbacks, so ad events use the
 * defaults.
 */
package com.mivoria.shakelight.activities;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }
}
