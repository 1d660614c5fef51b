/*
 * Builds a dialog with the caller's title and a padded text body: the app name, a blank line, then
 * the about text.
 */
package in.belsator.bookticket.fragment;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import in.belsator.bookticket.R;

public class CustomAlert extends Dialog {
	public CustomAlert(Context context, String title) {
		super(context);
		setTitle(title);
		TextView text = new TextView(context);
		text.setPadding(20, 20, 20, 20);
		text.setText(context.getString(R.string.app_name) + "\n\n" + context.getString(R.string.about_text));
		setContentView(text);
	}
}
