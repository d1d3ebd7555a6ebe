package com.bradalin.service;

/**
 * 设备的用户，只出现在管理接口的方法签名里
 */
public class ACDeviceUser {
}
