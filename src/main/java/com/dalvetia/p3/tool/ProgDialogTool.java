package com.dalvetia.p3.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time: showing a new one closes the one before.
 */
public class ProgDialogTool {

	private static ProgressDialog dialog;

	public static void showDialog(Context context) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
