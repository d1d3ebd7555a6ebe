/*
 * Sets up process-wide state once at startup: it stores the application context for static access,
 * initialises the AC cloud client with the major domain and its id, assigns the client's connect
 * and socket timeouts, and installs the crash handler.
 */
package com.dalvetia.p3.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.bradalin.cloudservice.AC;
import com.bradalin.common.ACConfiguration;
import com.dalvetia.p3.errlog.CrashHandler;

@SuppressLint("NewApi")
public class MyApplication extends Application {
	public static final String TAG = MyApplication.class.getSimpleName();

	// 设备云域名
	public static final String MAJOR_DOMAIN = "YOUR_MAJOR_DOMAIN";
	public static final int MAJOR_DOMAIN_ID = 0;

	// 设备云子域名
	public static final String SUB_DOMAIN = "p3";
	public static final int SUB_DOMAIN_ID = 0;

	// 服务名称
	public static final String SERVICE_NAME = "p3Service";
	// 服务版本号
	public static final int SERVICE_VERSION = 1;

	/**
	 * Null until onCreate runs; it is assigned before cloud and crash-handler setup, so code they
	 * trigger can already call getContext.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		initAlbeCloud();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	private void initAlbeCloud() {
		AC.init(this, MAJOR_DOMAIN, MAJOR_DOMAIN_ID);// 初始化ablecloud给定的域名
		// The connect timeout is written as 30 * 1000, i.e. 30000, while the socket timeout is
		// assigned 120 with no multiplier.
		ACConfiguration.CONNECT_TIMEOUT = 30 * 1000;
		ACConfiguration.SOCKET_TIMEOUT = 120;
	}

	public static Context getContext() {
		return context;
	}

}
