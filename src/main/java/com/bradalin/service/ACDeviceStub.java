package com.bradalin.service;

/**
 * 设备桩，只出现在管理接口的方法签名里
 */
public class ACDeviceStub {
}
