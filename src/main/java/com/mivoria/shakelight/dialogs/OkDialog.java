package com.mivoria.shakelight.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivoria.shakelight.R;

/**
 * Shows a title, a message and an optional "Don't show this again" checkbox with one OK button;
 * both handlers are optional.
 */
public class OkDialog {

	private String DEBUG_TAG = "OkDialog";

	private Context m_context;
	private String m_title;
	private String m_message;
	private boolean m_showDontShowAgain;

	private OnOkHandler m_OkHandler;
	private OnDontShowAgainHandler m_dontShowAgainHandler;

	/**
	 * Interface for handling the the What to do when Ok button is pressed.
	 */
	public interface OnOkHandler {
		void onOk();
	}

	/**
	 * Interface for handling the the What to do when "Don't show this again"
	 * check is checked
	 */
	public interface OnDontShowAgainHandler {
		void onDontShowAgain(boolean dontShowAgain);
	}

	/**
	 * 
	 * @param context
	 *            The Android Context Of the Parent Activity
	 * @param title
	 *            The Title of the Dialog
	 * @param message
	 *            The message to display in the dialog
	 * @param showDontShowAgain
	 *            Set this to true to show the "Don't show this again" checkbox
	 */
	public OkDialog(Context context, String title, String message,
			boolean showDontShowAgain) {
		this.m_context = context;
		this.m_title = title;
		this.m_message = message;
		this.m_showDontShowAgain = showDontShowAgain;
	}

	/**
	 * 
	 * Set an object to handle the On Ok Event
	 * 
	 * @param listener
	 *            The object you wish to be called when "Ok"is pressed.
	 */
	public void setOkHandlerListener(OnOkHandler listener) {
		m_OkHandler = listener;
	}

	/**
	 * 
	 * @param listener
	 *            The Handler object you wish to be called When Don't show this
	 *            again gets checked.
	 */
	public void setDontShowAgainHandlerListener(OnDontShowAgainHandler listener) {
		m_dontShowAgainHandler = listener;
	}

	/*
	 * Called here when Ok button is pressed.
	 */
	private void doFireOk() {
		Log.d(DEBUG_TAG, "doFireYesNo(int whichButton)");
		// With no handler set, OK just closes the dialog.
		if (m_OkHandler != null)
			this.m_OkHandler.onOk();
	}

	private void doDontShowAgain(boolean b) {
		Log.d(DEBUG_TAG, "doDontShowAgain(boolean b)");
		if (m_dontShowAgainHandler != null) {
			this.m_dontShowAgainHandler.onDontShowAgain(b);
		}
	}

	/**
	 * Explicit Call to Show the Dialog On the Android Screen.
	 */
	public void Show() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				m_context);

		LayoutInflater inflater = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_ok, null);
		TextView tvMessage = (TextView) view
				.findViewById(R.id.tvOkDialogMessage);
		CheckBox ckDontShowAgain = (CheckBox) view
				.findViewById(R.id.chkOkDialogDontShowAgain);
		tvMessage.setText(m_message);
		// The box is reset before its listener is attached, so this reset never reaches the
		// handler.
		ckDontShowAgain.setChecked(false);

		if (m_showDontShowAgain) {
			ckDontShowAgain.setVisibility(View.VISIBLE);
			ckDontShowAgain
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Fires on every toggle, checked and unchecked, so the last call holds
							// the final state.
							doDontShowAgain(isChecked);

						}
					});
		} else {
			// GONE takes no layout space, and with no listener attached the don't-show-again
			// handler is never called.
			ckDontShowAgain.setVisibility(View.GONE);
		}

		// Not cancelable, so Back and outside touches do nothing; the OK button is the only way to
		// close it.
		alertDialogBuilder.setTitle(m_title).setCancelable(false)
				.setView(view)
				.setPositiveButton(m_context.getString(android.R.string.ok),
						null);

		final AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

		// getButton only returns the button once the dialog has been shown, so this must follow
		// show(). Replacing the click listener also stops the automatic dismiss, which is why
		// onClick dismisses the dialog itself.
		Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View onClickView) {
				//Dismiss once everything is OK.
				doFireOk();
				alertDialog.dismiss();
			}
		});
	}
}
