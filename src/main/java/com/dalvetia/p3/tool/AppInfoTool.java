/*
 * Wraps the private SharedPreferences file app_info, which holds two flags: is_first, read as true
 * until written, and save_config, read as false until written. The constructor calls begin so sp
 * is ready; setters commit synchronously and return whether the write succeeded.
 */
package com.dalvetia.p3.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfoTool {

	private static final String SAVE_CONFIG = "save_config";
	private static final String IS_FIRST = "is_first";

	private String SP_NAME = "app_info";
	private SharedPreferences sp;

	private Context context;

	public AppInfoTool(Context context) {
		this.context = context;
		begin();
	}

	public void begin() {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public boolean isFirst() {
		return sp.getBoolean(IS_FIRST, true);
	}

	public boolean setFirst(boolean value) {
		return sp.edit().putBoolean(IS_FIRST, value).commit();
	}

	public boolean setConfigSaved(boolean value) {
		return sp.edit().putBoolean(SAVE_CONFIG, value).commit();
	}

	public boolean getConfigSaved() {
		return sp.getBoolean(SAVE_CONFIG, false);
	}

}
