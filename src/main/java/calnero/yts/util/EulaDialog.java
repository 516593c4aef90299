/*
 * Shows the license text once for each installed app version and keeps the activity from being
 * used until the user accepts or declines. Acceptance is stored in the default SharedPreferences
 * under a key made from the version code, so every new version code asks again.
 */
package calnero.yts.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import calnero.yts.R;

public class EulaDialog {
	private Activity activity;
	private String eulaKeyPrefix = "eula_";

	public EulaDialog(Activity context) {
		activity = context;
	}

	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	public void showEulaIfNeeded() {
		PackageInfo pi = getPackageInfo();

		// For example, version code 12 gives the key eula_12.
		final String eulaKey = eulaKeyPrefix + pi.versionCode;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean hasBeenShown = prefs.getBoolean(eulaKey, false);

		if (!hasBeenShown) {
			// Show the Eula
			String title = activity.getString(R.string.app_name) + " v" + pi.versionName;

			String message = activity.getString(R.string.eula);

			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean(eulaKey, true);
							// commit writes synchronously, so the flag is stored before the dialog
							// closes.
							editor.commit();
							dialog.dismiss();
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

						// Declining writes nothing, so the dialog comes back the next time
						// showEulaIfNeeded runs.
						public void onClick(DialogInterface dialog, int which) {
							// Close the activity as they have declined the EULA
							activity.finish();
						}
					})
					.create();
			// With cancelling turned off, Back and taps outside the dialog do nothing, which
			// leaves OK and Cancel as the only ways out.
			dialog.setCancelable(false);
			dialog.show();
		}
	}
}
