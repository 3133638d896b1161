package com.mivoria.shakelight.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Non-cancelable Yes/No dialog that reports the choice through OnYesNoHandler.
 */
public class YesNoDialog {

	private String DEBUG_TAG = "YesNoDialog";

	private Context m_context;
	private String m_title;
	private String m_message;
	/**
	 * These are the only values ever passed to onYesNo: 1 for Yes, 2 for No.
	 */
	public static final int BUTTON_YES = 1;
	public static final int BUTTON_NO = 2;

	private OnYesNoHandler m_yesNoHandler;

	/**
	 * Interface for handling the on Yes or No selected.
	 */
	public interface OnYesNoHandler {
		void onYesNo(int whichButton);
	}

	/**
	 * 
	 * @param context
	 *            The Android Context of the Parent Activity
	 * @param title
	 *            The Title To the Dialog
	 * @param message
	 *            The message to show in the body of the dialog
	 */
	public YesNoDialog(Context context, String title, String message) {
		this.m_context = context;
		this.m_title = title;
		this.m_message = message;
	}

	/**
	 * 
	 * Set an object to handle the Yes or No selection
	 * 
	 * @param listener
	 *            The object you wish to be called when "Yes" or "No" is
	 *            pressed
	 */
	public void setHandlerListener(OnYesNoHandler listener) {
		m_yesNoHandler = listener;
	}

	/* Called here when Yes/No is Pressed and Sets the result value */
	/**
	 * 
	 * @param whichButton
	 *            which Button was pressed.
	 */
	private void doFireYesNo(int whichButton) {
		Log.d(DEBUG_TAG, "doFireYesNo(int whichButton)");
		// Without a handler, either button just closes the dialog.
		if (m_yesNoHandler != null)
			this.m_yesNoHandler.onYesNo(whichButton);
	}

	/**
	 * Explicit Call to Show the Yes No Dialog. After This is called Yes or no
	 * needs to be handled.
	 */
	public void Show() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				m_context);

		// Cancelable is false, so every close goes through a button and the handler always
		// receives a choice.
		alertDialogBuilder
				.setTitle(m_title)
				.setMessage(m_message)
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						doFireYesNo(BUTTON_YES);
						dialog.dismiss();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						doFireYesNo(BUTTON_NO);
						// cancel() also dismisses. No cancel listener is set here, so it ends the
						// same way as Yes.
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
}
