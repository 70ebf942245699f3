package com.telrenia.TabBarIOS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/** Asks the user whether a page may learn the device's location; the answer is not kept. */
final class locationPrompt {

	static void ask(Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
		// A tab's activity has no window of its own: its dialog goes on the tab bar's.
		Activity finestra = activity.getParent() != null ? activity.getParent() : activity;
		// Not cancelable, so back or a tap outside can't close the dialog without an answer and
		// leave the page waiting on its callback.
		new AlertDialog.Builder(finestra)
				.setMessage(origin + " quiere conocer su ubicación.")
				.setPositiveButton("Permitir", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The last argument, false, asks WebView not to keep the answer, so each
						// request from the page asks again.
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("No permitir", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setCancelable(false)
				.show();
	}
}
