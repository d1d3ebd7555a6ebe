/*
 * Keeps a login flag, a token and a third-party flag in one private SharedPreferences file opened
 * once when the class loads. Getters fall back to false or an empty token when a key is unset;
 * setters write with commit(), which blocks until written and returns whether it succeeded.
 */
package com.dalvetia.p3.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvetia.p3.base.MyApplication;

public class UserInfoTool {
	
	private static final String SP_NAME= "app_user_info";
	
	private static final SharedPreferences INSTANCE =  MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	
	private static final String IS_FIRST = "is_first";
	
	private static final String IS_LOGIN = "is_login";
	private static final String TOKEN = "token";
	private static final String IS_THIRD = "is_third";
	
	/**
	 * Returns the same shared instance, so edits through it change what these getters read.
	 */
	public static SharedPreferences getUserInfoSP(){
		return INSTANCE;
	}
	
	public static boolean isLogin(){
		return INSTANCE.getBoolean(IS_LOGIN, false);
	}
	
	public static boolean setLogin(boolean isLogin){
		return INSTANCE.edit().putBoolean(IS_LOGIN, isLogin).commit();
	}
	
	public static String getToken(){
		return INSTANCE.getString(TOKEN, "");
	}
	
	public static boolean setToken(String token){
		return INSTANCE.edit().putString(TOKEN, token).commit();
	}
	
	public static boolean setIsThird(boolean isThird){
		return INSTANCE.edit().putBoolean(IS_THIRD, isThird).commit();
	}
	
	public static boolean getIsThird(){
		return INSTANCE.getBoolean(IS_THIRD, false);
	}
	
}
