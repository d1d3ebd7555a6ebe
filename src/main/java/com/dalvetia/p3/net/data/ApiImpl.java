/*
 * Exposes one proxy-backed Api and the token held in the single shared InvokeHandler, so setting
 * or removing the token affects every later request from any caller.
 */
package com.dalvetia.p3.net.data;

import java.lang.reflect.Proxy;

public class ApiImpl {
	
	private static InvokeHandler invokeHandler = new InvokeHandler();
	
	public static void setApiToken(String token) {
		invokeHandler.setToken(token);
	}
	
	public static void removeApiToken(String token) {
		invokeHandler.removeToken(token);
	}

	public static String getApiToken() { return invokeHandler.getToken(); }
	
	public static Api getInstance() {
		return CreateApi.INSTANCE;
	}
	
	static class CreateApi{
		static Class<Api> clazz = Api.class;
		 private static final Api INSTANCE = (Api) Proxy.newProxyInstance(
				 clazz.getClassLoader(), new Class[] { clazz }, invokeHandler);
	}
}
