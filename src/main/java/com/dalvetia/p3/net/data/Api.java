/*
 * Declares the backend endpoints as methods of one interface that ApiImpl wraps in a dynamic
 * proxy, so no method has a hand-written body. InvokeHandler reads each method's annotation to
 * build and send the request. Every method takes the same three arguments in the same order: a log
 * tag, a parameter map and a callback. The handler reads them by position, nothing is returned,
 * and results arrive only through the callback.
 */
package com.dalvetia.p3.net.data;

import com.dalvetia.p3.net.callback.ICallBack;

import java.util.Map;

public interface Api {
	
	//==================================
	// Base Request Url
	public String BASE_URL = "https://api.vendor.example";
	// APP官方下载地址
	public String CODE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.dalvetia.dalvetia";
	// 帮助Url
	public String HELP_URL = "http://www.vendor.example/phone/help/h1.html";
	/**
	 * The redirect target inside the query is already percent-encoded, so use this string as is
	 * rather than encoding it again.
	 */
	public String ORDER_URL = "http://orders.example/v2/buyer/auth/login?redirect_uri=http%3A%2F%2Forders.example%2Fv2%2Fusercenter";
	// ==================================

	// 购买P3
	public static final String BUY_DEVICE = "http://shop.vendor.example/store";
	/**
	 * Holds the same string as BUY_DEVICE.
	 */
	public static final String STORE = "http://shop.vendor.example/store";
	public static final String OFFICAL = "http://www.vendor.example";

	//协议
	public String PROTOCOL = "http://www.vendor.example/phone/service.html";
	/**
	 * Holds the same string as PROTOCOL.
	 */
	public String SECRET = "http://www.vendor.example/phone/service.html";

	public String HELP = "http://www.vendor.example/phone/v2/help.html";

	/**
	 * With Post the map is handed to the POST request as its parameter map, and the URL is used
	 * exactly as declared.
	 */
	@Post(BASE_URL + "/v1.0/user/thirdUserBind")
	void thirdUserBind(String TAG,Map<String, String> params,ICallBack back);

	//--------------------------------------------绑定相关------------------------------------------------
	// 获取共享者
	@Rest(BASE_URL + "/v1.0/device/ShareUserList")
	void ShareUserList(String TAG,Map<String, String> params,ICallBack back);

	@Post(BASE_URL + "/v1.0/device/SharedConfirm")
	void SharedConfirm(String TAG,Map<String, String> params,ICallBack back);

	@Post(BASE_URL + "/v1.0/device/AddQRDevice")
	void addQRDevice(String TAG,Map<String, String> params,ICallBack back);

	// 绑定演示设备
	@Post(BASE_URL + "/v1.0/device/binddemo")
	void bindDemo(String TAG,Map<String, String> params,ICallBack back);

	// 共享申请
	@Post(BASE_URL + "/v1.0/device/share")
	void shareDevice(String TAG,Map<String, String> params,ICallBack back);

	@Post(BASE_URL + "/v1.0/device/modifyname")
	void modifyname(String TAG,Map<String, String> params,ICallBack back);

	@Post(BASE_URL + "/v1.0/device/relocate")
	void relocate(String TAG,Map<String, String> params,ICallBack back);

	// 共享者删除被共享者接口
	@Post(BASE_URL + "/v1.0/device/UnShared")
	void UnShared(String TAG,Map<String, String> params,ICallBack back);

	// 被共享者删除共享者接口
	@Post(BASE_URL + "/v1.0/device/UnShare")
	void UnShare(String TAG,Map<String, String> params,ICallBack back);

	// 共享申请列表
	@Get(BASE_URL + "/v1.0/device/SharedConfirmList")
	void SharedConfirmList(String TAG,Map<String, String> params,ICallBack back);

	// 二维码设备信息
	@Rest(BASE_URL + "/v1.0/device/QRDeviceInfo")
	void qrDeviceInfo(String TAG,Map<String, String> params,ICallBack back);
	//--------------------------------------------End--------------------------------------------

	@Get(BASE_URL + "/v1.0/User/thirdUserBindList")
	void thirdUserBindList(String TAG,Map<String, String> params,ICallBack back);


	@Rest(BASE_URL + "/v1.0/message/list")
	void messageList(String TAG,Map<String, String> params,ICallBack back);
	
	@Get(BASE_URL + "/v1.0/user/info")
	void getUserInfo(String TAG,Map<String,String> params,ICallBack back);
	
	@Get(BASE_URL + "/v1.0/user/getcode")
	void getCode(String TAG, Map<String, String> params,ICallBack back);
	
	
	@Post(BASE_URL + "/v1.0/user/register")
	void register(String TAG, Map<String, String> params,ICallBack back);
	
	
	@Post(BASE_URL + "/v1.0/user/login")
	void login(String TAG, Map<String, String> params,ICallBack back);
	
	/**
	 * The only endpoint whose address is not built from BASE_URL.
	 */
	@Post("http://203.0.113.10:8136/token")
	void test(String TAG,Map<String, String> params,ICallBack back);
	
	
	@Get(BASE_URL + "/v1.0/weather/aqilist")
	void aqilist(String TAG,Map<String, String> params,ICallBack back);
	
	@Get(BASE_URL + "/v1.0/weather/wealist")
	void wealist(String TAG,Map<String, String> params,ICallBack back);
	
	@Post(BASE_URL + "/v1.0/device/queryhistorydata")
	void queryHistoryData(String TAG,Map<String, String> params,ICallBack back);
	
	@Get(BASE_URL + "/v1.0/device/list")
	void deviceList(String TAG,Map<String, String> params,ICallBack back);
	
	@Get(BASE_URL + "/v1.0/device/main")
	void deviceDetail(String TAG,Map<String, String> params,ICallBack back);
	
	@Get(BASE_URL + "/v1.0/user/mobileExists")
	void mobileExists(String TAG,Map<String, String> params,ICallBack back);

	@Get(BASE_URL + "/v1.0/user/getcode2")
	void getcodeForForgetPsw(String TAG,Map<String, String> params,ICallBack back);
	
	@Post(BASE_URL + "/v1.0/user/resetpassword")
	void resetpassword(String TAG,Map<String, String> params,ICallBack back);
	
	@Post(BASE_URL + "/v1.0/user/modifypassword")
	void modifyPsw(String TAG,Map<String, String> params,ICallBack back);
	
	@Post(BASE_URL + "/v1.0/user/modify")
	void modifyUserInfo(String TAG,Map<String, String> params,ICallBack back);
	
	/**
	 * With NbPost the map is encoded into the query string as for Get, and the POST is sent with a
	 * null parameter map.
	 */
	@NbPost(BASE_URL + "/v1.0/user/modifylogo")
	void modifylogo(String TAG,Map<String, String> params,ICallBack back);
	
	/**
	 * Only the filePath entry is read and no other entry is sent. The upload goes through HttpUtil
	 * rather than Volley, still with the shared headers.
	 */
	@Put(BASE_URL + "/v1.0/user/uploadlogo")
	void uploadlogo(String TAG, Map<String, String> params, ICallBack back);
	
	@NbPost(BASE_URL + "/v1.0/user/thirdUserUnBind")
	void thirdUserUnBind(String TAG,Map<String, String> params,ICallBack back);

	@Post(BASE_URL + "/v1.0/user/thridLogin")
	void thridLogin(String TAG,Map<String, String> params,ICallBack back);

	@Post(BASE_URL + "/v1.0/user/thirdUserBindMobile")
	void thirdUserBindMobile(String TAG,Map<String, String> params,ICallBack back);

	@Get(BASE_URL + "/v1.0/user/thridUserExists")
	void thridUserExists(String TAG,Map<String, String> params,ICallBack back);

	/**
	 * Despite its name, this calls the device sensors endpoint, with the map added as a query
	 * string.
	 */
	@Get(BASE_URL + "/v1.0/device/sensors")
	void config(String TAG,Map<String, String> params,ICallBack back);

}
