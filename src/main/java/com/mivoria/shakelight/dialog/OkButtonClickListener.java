/*
 * Click handler for OkDialog's OK button: it notifies the OkDialog first and then dismisses the
 * AlertDialog itself, because replacing the button's listener bypasses the dialog's own
 * auto-dismiss.
 */
package com.mivoria.shakelight.dialog;

import android.app.AlertDialog;
import android.view.View;

class OkButtonClickListener implements View.OnClickListener {
    final OkDialog owner;
    private final AlertDialog dialog;

    OkButtonClickListener(OkDialog owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.notifyOk();
        this.dialog.dismiss();
    }
}
