/*
 * Callback run when an OkDialog's OK button is pressed, before the dialog closes.
 */
package com.mivoria.shakelight.dialog;

public interface OkListener
{
	public void onOk();
}
