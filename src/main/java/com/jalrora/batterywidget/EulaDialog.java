/*
 * Shows a licence agreement until it is accepted. checkEula reads a flag from a private
 * preferences file. If the flag is unset, it builds a cancelable dialog whose scrolling text comes
 * from the EULA asset, and routes accept, refuse and cancel to the listener classes. Accepting
 * stores the flag through saveAcceptance. Refusing or cancelling finishes the activity through
 * exitActivity.
 */
package com.jalrora.batterywidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

class EulaDialog {
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null)
			try {
				closeable.close();
			} catch (IOException localIOException) {
				// nop
			}
	}

	/**
	 * Returns true only when the flag was already stored. When the dialog is shown, it returns
	 * false at once, because the user's answer arrives later through the listeners.
	 */
	static boolean checkEula(Activity activity) {

		boolean accepted = false;

		final SharedPreferences preferences = activity
				.getSharedPreferences("eula", Activity.MODE_PRIVATE);
		if (!preferences.getBoolean("eula.accepted", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.eula_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.eula_accept,
					new EulaAcceptListener(preferences, activity));
			builder.setNegativeButton(R.string.eula_refuse,
					new EulaRefuseListener(activity));
			builder.setOnCancelListener(new EulaCancelListener(activity));
			// A missing or unreadable asset gives empty text, so the dialog still appears with
			// only its title and buttons.
			SpannableString localSpannableString = new SpannableString(
					readEulaText(activity));
			ScrollView localScrollView = new ScrollView(activity);
			TextView localTextView = new TextView(activity);
			// Only web addresses become links.
			Linkify.addLinks(localSpannableString, Linkify.WEB_URLS);
			localTextView.setText(localSpannableString);
			localTextView.setTextSize(17);
			localTextView.setMovementMethod(LinkMovementMethod.getInstance());
			localScrollView.addView(localTextView);
			builder.setView(localScrollView);

			builder.create().show();
		} else
			accepted = true;

		return accepted;
	}

	static void saveAcceptance(SharedPreferences preferences, Activity activity) {
		// commit writes synchronously, and its boolean result is not checked.
		preferences.edit().putBoolean("eula.accepted", true).commit();
	}

	static void exitActivity(Activity activity) {
		activity.finish();
	}

	/**
	 * Reads the asset line by line and appends a newline after each line. readLine strips line
	 * endings, so the result uses plain newlines and ends with one.
	 */
	private static CharSequence readEulaText(Activity activity) {
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(activity
					.getAssets().open("EULA")));
			StringBuilder builder = new StringBuilder();
			while (true) {
				String line = bufferedReader.readLine();
				if (line == null)
					break;
				builder.append(line).append('\n');
			}
			return builder;
		} catch (IOException localIOException) {
			// On a read error the partial text is discarded and the dialog body is empty.
			return "";
		} finally {
			// The finally block closes the reader on both the success path and the error path. A
			// null reader, left when open fails, is skipped.
			closeQuietly(bufferedReader);
		}
	}
}
