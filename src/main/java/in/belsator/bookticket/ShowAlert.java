package in.belsator.bookticket;

import android.app.AlertDialog;
import android.content.Context;

public class ShowAlert {
	public ShowAlert(Context context) {
	}

	// shows a dialog with the title and message, closed by its OK button
	public void showAlertDialog(Context context, String title, String message, boolean cancelable) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton("OK", null)
				.show();
	}
}
