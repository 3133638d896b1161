/*
 * Shows a non-cancelable message dialog, built from R.layout.dialog_ok, with an OK button and an
 * optional don't-show-again checkbox. show creates a new AlertDialog on each call. The helper
 * listener classes call back into notifyOk and notifyDontShowAgain, which pass the events on to
 * the optional listeners when these are set.
 */
package com.mivoria.shakelight.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivoria.shakelight.R;

public class OkDialog
{
	private String TAG = "OkDialog";
	private Context context;
	private OkListener okListener;
	private DontShowAgainListener dontShowAgainListener;
	private String title;
	private String message;
	private boolean showDontShowAgain;
	
	public OkDialog(Context context,String title, String message,boolean showDontShowAgain)
	{
		this.context = context;
		this.title = title;
		this.message = message;
		this.showDontShowAgain = showDontShowAgain;
	}
	
	
	/**
	 * Called by DontShowAgainCheckListener; does nothing when no listener is set.
	 */
	final void notifyDontShowAgain(boolean b)
	{
		Log.d(TAG, "doDontShowAgain(boolean b)");
		if (dontShowAgainListener != null)
		{
			dontShowAgainListener.onDontShowAgainChanged(b);
		}
	}
	
	/**
	 * Called by OkButtonClickListener before the dialog is dismissed; does nothing without a
	 * listener.
	 */
	final void notifyOk()
	{
		Log.d(TAG, "doFireYesNo(int whichButton)");
		if (okListener != null)
		{
			okListener.onOk();
		}
	}
	
	public void show()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_ok, null);
		final TextView tvMessage = (TextView)layout.findViewById(R.id.tvOkDialogMessage);
		CheckBox cb = (CheckBox) layout.findViewById(R.id.chkOkDialogDontShowAgain);
	
		tvMessage.setText(message);
		// Reset before the listener is attached, so this initial state raises no callback.
		cb.setChecked(false);
	
		if(showDontShowAgain)
		{
			cb.setVisibility(View.VISIBLE);

			cb.setOnCheckedChangeListener(new DontShowAgainCheckListener(this));
		}
		else
		{
			// GONE hides the checkbox without taking space, and no listener is attached to it.
			cb.setVisibility(View.GONE);
		}
				
		// Not cancelable, so only OK closes the dialog; the null button listener is replaced
		// below.
		dialog.setTitle(title)
		.setCancelable(false)
		.setView(layout)
		.setPositiveButton(context.getString(android.R.string.ok), null);

		AlertDialog alert = dialog.create();
		alert.show();
		// getButton returns the button only after the dialog is shown, so this must follow
		// alert.show(); setting a View listener replaces the default one that would dismiss the
		// dialog automatically.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OkButtonClickListener(this, alert));
	}



}
