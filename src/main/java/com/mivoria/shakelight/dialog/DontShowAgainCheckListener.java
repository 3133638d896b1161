/*
 * Forwards each change of the dialog's don't-show-again checkbox to OkDialog.notifyDontShowAgain
 * with the new checked state.
 */
package com.mivoria.shakelight.dialog;

import android.widget.CompoundButton;

class DontShowAgainCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OkDialog owner;

    DontShowAgainCheckListener(OkDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.notifyDontShowAgain(isChecked);
    }
}
