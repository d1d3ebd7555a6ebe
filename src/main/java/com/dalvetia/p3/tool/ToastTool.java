/*
 * Shows messages through one centred, short Toast built at class load from the application
 * context. Each call replaces its text and shows it again, so quick calls update one toast instead
 * of queueing several.
 */
package com.dalvetia.p3.tool;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvetia.p3.base.MyApplication;

public class ToastTool {

	/**
	 * Must stay above toast: static fields initialise in order, and getToast reads context.
	 */
	private static Context context = MyApplication.getContext();
	
	private static Toast toast = getToast();
	
	public static void showToast(String string){
		toast.setText(string);
		toast.show();
	}
	
	public static void showToast(int stringId){
		toast.setText(context.getString(stringId));
		toast.show();
	}

	/**
	 * Appends a full-width colon after every part, so ("a", "b") shows "a：b：" and no arguments
	 * show an empty toast.
	 */
	public static void showToast(String...strings){
		String toastContent = "";
		for(String string:strings){
			toastContent += string;
			toastContent += "：";
		}
		toast.setText(toastContent);
		toast.show();
	}
	
	private static Toast getToast(){
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout view = (LinearLayout) toast.getView();
		return toast;
	}
	
}
