package com.bradalin.service;

/**
 * 设备消息编解码器
 */
public interface ACDeviceMsgMarshaller {
    /**
     * 编码
     *
     * @param msg 消息
     * @return byte[] 编码后的buffer
     * @throws Exception
     */
    byte[] marshal(ACDeviceMsg msg) throws Exception;

    /**
     * 解码
     *
     * @param cid 消息类型
     * @param buf 消息内容
     * @return ACDeviceMsg 解码后的消息
     * @throws Exception
     */
    ACDeviceMsg unmarshal(int cid, byte[] buf) throws Exception;
}
