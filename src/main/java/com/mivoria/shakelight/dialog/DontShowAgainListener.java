package com.mivoria.shakelight.dialog;

/**
 * Callback that receives the don't-show-again checkbox state, true when checked.
 */
public interface DontShowAgainListener
{
	public void onDontShowAgainChanged(boolean b);
}
