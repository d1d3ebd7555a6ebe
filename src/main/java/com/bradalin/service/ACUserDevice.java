package com.bradalin.service;

/**
 * 用户绑定的设备，只出现在管理接口的方法签名里
 */
public class ACUserDevice {
}
