package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;

import java.util.List;

/**
 * 设备绑定
 */
public interface ACBindMgr {

    /**
     * 设置设备消息编解码器
     *
     * @param marshaller 编解码器
     */
    void setDeviceMsgMarshaller(ACDeviceMsgMarshaller marshaller);

    /**
     * 获取设备消息编解码器
     *
     * @return 编解码器
     */
    ACDeviceMsgMarshaller getDeviceMsgMarshaller();

    /**
     * 添加本地设备接口
     *
     * @param physicalDeviceId 物理设备ID
     * @param stub             设备接口
     */
    void addDeviceStub(String physicalDeviceId, ACDeviceStub stub);

    /**
     * 扫描设备绑定
     *
     * @param subDomain        子域
     * @param physicalDeviceId 物理设备ID
     * @param name             设备名称
     * @param callback         回调
     */
    void bindDevice(String subDomain, String physicalDeviceId, String name, PayloadCallback<ACUserDevice> callback);

    /**
     * 用户绑定网关设备（限网关应用使用）
     *
     * @param subDomain        子域
     * @param physicalDeviceId 物理设备ID
     * @param name             网关名称
     * @param callback         回调
     */
    void bindGateway(String subDomain, String physicalDeviceId, String name, PayloadCallback<ACUserDevice> callback);

    /**
     * 解除绑定网关设备（限网关应用使用）
     *
     * @param subDomain 子域
     * @param deviceId  网关设备ID
     * @param callback  回调
     */
    void unbindGateway(String subDomain, long deviceId, VoidCallback callback);

    /**
     * 列出我授权的网关（限网关应用使用）
     *
     * @param subDomain 子域
     * @param callback  回调
     */
    void listGateways(String subDomain, PayloadCallback<List<ACUserDevice>> callback);

    /**
     * 新增子设备（限网关应用使用）
     *
     * @param subDomain        子域
     * @param gatewayDeviceId  网关设备ID（父设备ID）
     * @param physicalDeviceId 物理设备ID
     * @param name             子设备名称
     * @param callback         回调
     */
    void addSubDevice(String subDomain, long gatewayDeviceId, String physicalDeviceId, String name, PayloadCallback<ACUserDevice> callback);

    /**
     * 删除子设备（限网关应用使用）
     *
     * @param subDomain   子域
     * @param subDeviceId 子设备ID
     * @param callback    回调
     */
    void deleteSubDevice(String subDomain, long subDeviceId, VoidCallback callback);

    /**
     * 从网关中剔除子设备（限网关应用使用）
     *
     * @param subDomain        子域
     * @param gatewayDeviceId  网关设备ID
     * @param physicalDeviceId 物理设备ID
     * @param callback         回调
     */
    void evictSubDevice(String subDomain, long gatewayDeviceId, String physicalDeviceId, VoidCallback callback);

    /**
     * 列出网关下的子设备（限网关应用使用）
     *
     * @param subDomain       子域
     * @param gatewayDeviceId 网关设备ID
     * @param callback        回调
     */
    void listSubDevices(String subDomain, long gatewayDeviceId, PayloadCallback<List<ACUserDevice>> callback);

    /**
     * 一键配网打开网关配网模式（给网关设备使用）
     *
     * @param subDomain       子域
     * @param gatewayDeviceId 网关设备ID
     * @param timeout         超时时间
     * @param callback        回调
     */
    void openGatewayMatch(String subDomain, long gatewayDeviceId, int timeout, VoidCallback callback);

    /**
     * 一键配网关闭网关配网模式（给网关设备使用）
     *
     * @param subDomain       子域
     * @param gatewayDeviceId 网关设备ID
     * @param callback        回调
     */
    void closeGatewayMatch(String subDomain, long gatewayDeviceId, VoidCallback callback);

    /**
     * 生成分享码
     *
     * @param subDomain 子域
     * @param deviceId  设备ID
     * @param callback  回调
     */
    void getShareCode(String subDomain, long deviceId, PayloadCallback<String> callback);

    /**
     * 生成分享码
     *
     * @param subDomain     子域
     * @param deviceId      设备ID
     * @param loopType      有效次数
     * @param callback      回调
     */
    void getShareCode(String subDomain, long deviceId, int loopType, PayloadCallback<String> callback);

    /**
     * 扫描分享码绑定
     *
     * @param shareCode 分享码
     * @param callback  回调
     */
    void bindDeviceWithShareCode(String shareCode, PayloadCallback<ACUserDevice> callback);

    /**
     * 列出绑定设备
     *
     * @param callback 回调
     */
    void listDevices(PayloadCallback<List<ACUserDevice>> callback);

    /**
     * 带状态列出绑定设备
     *
     * @param callback 回调
     */
    void listDevicesWithStatus(PayloadCallback<List<ACUserDevice>> callback);

    /**
     * 取设备详细信息
     *
     * @param subDomain 子域
     * @param deviceId  设备ID
     * @param callback  回调
     */
    void getDeviceProfile(String subDomain, long deviceId, PayloadCallback<ACObject> callback);

    /**
     * 设置设备profile
     *
     * @param subDomain 子域
     * @param deviceId  设备ID
     * @param profile   设备profile
     * @param callback  回调
     */
    void setDeviceProfile(String subDomain, long deviceId, ACObject profile, VoidCallback callback);

    /**
     * 指定发送方式向设备发送数据
     *
     * @param subDomain 子域
     * @param deviceId  设备ID
     * @param msg       请求消息
     * @param option    发送方式
     * @param callback  回调
     */
    void sendToDeviceWithOption(String subDomain, long deviceId, ACDeviceMsg msg, int option, PayloadCallback<ACDeviceMsg> callback);

    /**
     * 本地判断设备是否在线
     *
     * @param deviceId         设备id
     * @param physicalDeviceId 设备物理id
     * @return 设备是否在线
     */
    boolean isDeviceLocalOnline(long deviceId, String physicalDeviceId);

    /**
     * 判断设备是否在线
     *
     * @param subDomain        子域
     * @param deviceId         设备id（二选一）
     * @param physicalDeviceId 物理设备id（二选一）
     * @param callback         回调
     */
    void isDeviceOnline(String subDomain, long deviceId, String physicalDeviceId, PayloadCallback<Boolean> callback);

    /**
     * 展示授权用户列表
     *
     * @param subDomain 子域
     * @param deviceId  设备id
     * @param callback  回调
     */
    void listUsers(String subDomain, long deviceId, PayloadCallback<List<ACDeviceUser>> callback);

    /**
     * 修改名称
     *
     * @param subDomain 子域
     * @param deviceId  设备id
     * @param name      名字
     * @param callback  回调
     */
    void changeName(String subDomain, long deviceId, String name, VoidCallback callback);

    /**
     * 删除设备
     *
     * @param subDomain 子域
     * @param deviceId  设备id
     * @param callback  回调
     */
    void unbindDevice(String subDomain, long deviceId, VoidCallback callback);

    /**
     * 查询是否已有这样一个绑定设备
     *
     * @param subDomain        子域
     * @param physicalDeviceId 物理设备id
     * @param callback         回调
     */
    void isDeviceBound(String subDomain, String physicalDeviceId, PayloadCallback<Boolean> callback);

    /**
     * 转移设备
     *
     * @param subDomain        子域
     * @param physicalDeviceId 物理设备id
     * @param deviceId         设备id
     * @param callback         成功与否
     */
    void changeDevice(String subDomain, String physicalDeviceId, long deviceId, VoidCallback callback);

    /**
     * 获取新设备,即未被绑定过的设备
     *
     * @param subDomain       子域
     * @param gatewayDeviceId 网关设备ID
     * @param callback        回调
     */
    void listNewDevices(String subDomain, long gatewayDeviceId, PayloadCallback<List<ACDeviceBind>> callback);

    /**
     * 转移设备主人
     *
     * @param subDomain 子域
     * @param deviceId  设备id
     * @param uid       设备新主人
     * @param callback  回调
     */
    void changeOwner(String subDomain, long deviceId, long uid, final VoidCallback callback);

    /**
     * 添加用户
     *
     * @param subDomain 子域
     * @param deviceId  设备id
     * @param account   用户账号
     * @param callback  回调
     */
    void bindDeviceWithUser(String subDomain, long deviceId, String account, VoidCallback callback);

    /**
     * 踢除一个用户
     *
     * @param subDomain 子域
     * @param deviceId  设备id
     * @param uid       用户id
     * @param callback  回调
     */
    void unbindDeviceWithUser(String subDomain, long deviceId, long uid, VoidCallback callback);
}
