package dslr.blur.afterfocuseffect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

	/**
	 * Shows an alert with an OK button that closes it. A false status gives it the alert icon.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// Boolean.FALSE.equals keeps a null status from being unboxed into a NullPointerException.
		// Null and true both show no icon.
		if (Boolean.FALSE.equals(status)) {
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		}
		// A button without a listener closes the dialog when pressed.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				(DialogInterface.OnClickListener) null);
		alertDialog.show();
	}
}
