package com.dalvetia.p3.ui.interfaces;

/**
 * 设备连接WiFi界面
 *
 *
 */
public interface IConnWifiView extends IBaseView{

	// 获取当前连接的WiFiSSID
	public String getSSID();

	// 获取WiFi密码
	public String getPsw();

	// 设置当前连接的WiFi名称
	public void setSSID(String ssid);

	// 设置缓存的WiFi密码
	public void setSSIDPsw(String psw);

	// 下一步
	public void nextStep();
	
	// 清空密码
	public void clearPsw();
	
}
