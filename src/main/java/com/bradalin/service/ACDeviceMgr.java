package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;

import java.util.List;

/**
 * 设备管理
 */
public interface ACDeviceMgr {
    /**
     * 设置设备消息编解码器
     *
     * @param marshaller 编解码器
     */
    void setDeviceMsgMarshaller(ACDeviceMsgMarshaller marshaller);

    /**
     * 添加设备接口
     *
     * @param phyDeviceId 物理设备ID
     * @param stub        设备接口
     */
    void addDeviceStub(String phyDeviceId, ACDeviceStub stub);

    /**
     * 创建分组
     *
     * @param groupName 分组名
     * @param callback  回调
     */
    void createGroup(String groupName, PayloadCallback<Long> callback);

    /**
     * 修改分组信息
     *
     * @param groupId   分组ID
     * @param groupName 分组名
     * @param callback  回调
     */
    void modifyGroup(long groupId, String groupName, VoidCallback callback);

    /**
     * 删除分组信息
     *
     * @param groupId  分组ID
     * @param callback 回调
     */
    void deleteGroup(long groupId, VoidCallback callback);

    /**
     * 停用分组信息
     *
     * @param groupId  分组ID
     * @param callback 回调
     */
    void disableGroup(long groupId, VoidCallback callback);

    /**
     * 启用分组信息
     *
     * @param groupId  分组ID
     * @param callback 回调
     */
    void enableGroup(long groupId, VoidCallback callback);

    /**
     * 列取全部分组信息
     *
     * @param callback 回调
     */
    void listGroups(PayloadCallback<List<ACGroup>> callback);

    /**
     * 添加子设备
     *
     * @param aId      主设备id
     * @param gId      分组Id
     * @param mac      子设备MAC
     * @param dtId     设备类型Id
     * @param subName  子设备名称
     * @param psw      子设备密码
     * @param callback 回调
     */
    void bindDevice(String aId, long gId, String mac, long dtId, String subName, String psw, PayloadCallback<ACDevice> callback);

    /**
     * 删除子设备
     *
     * @param aId      主设备id
     * @param deviceId 设备Id
     * @param groupId  分组Id
     * @param callback 回调
     */
    void deleteDevice(String aId, long groupId, long deviceId, VoidCallback callback);

    /**
     * 修改子设备信息
     *
     * @param aId      主设备id
     * @param gId      新分组Id
     * @param deviceId 设备Id
     * @param sName    新别名 若不修改 则传null
     * @param callback 回调
     */
    void modifyDevice(String aId, long gId, long deviceId, String sName, VoidCallback callback);

    /**
     * 修改子设备信息、转移分组
     *
     * @param aId      主设备id
     * @param deviceId 设备Id
     * @param gId      新分组Id
     * @param devId    主设备ID
     * @param sName    新昵称 不修改传空
     * @param callback 回调
     */
    void changeDevice(String aId, long gId, long deviceId, String devId, String sName, VoidCallback callback);

    /**
     * 停用设备信息
     *
     * @param aId      主设备id
     * @param groupId  分组Id
     * @param deviceId 设备Id
     * @param callback 回调
     */
    void disableDevice(String aId, long groupId, long deviceId, VoidCallback callback);

    /**
     * 启用设备信息
     *
     * @param aId      主设备id
     * @param groupId  分组Id
     * @param deviceId 设备Id
     * @param callback 回调
     */
    void enableDevice(String aId, long groupId, long deviceId, VoidCallback callback);

    /**
     * 列取一组下的全部设备信息
     *
     * @param gId      分组Id
     * @param callback 回调
     */
    void listDevices(long gId, PayloadCallback<List<ACDevice>> callback);

    /**
     * 发送主动控制请求
     *
     * @param appId      主设备id
     * @param deviceId   设备Id
     * @param payload    消息体
     * @param callback   回调
     */
    void sendToDevice(String appId, long deviceId, ACDeviceMsg payload, PayloadCallback<ACDeviceMsg> callback);

    /**
     * 获取设备在线状态
     *
     * @param appId      主设备id
     * @param deviceId   设备Id
     * @param groupId    分组Id
     * @param callback   回调
     */
    void isDeviceOnline(String appId, long deviceId, long groupId, PayloadCallback<Boolean> callback);

    /**
     * 添加成员
     *
     * @param gid        分组ID
     * @param tel        手机号
     * @param uname      用户名
     * @param callback   回调
     */
    void addMember(long gid, String tel, String uname, VoidCallback callback);

    /**
     * 删除成员
     *
     * @param gid        分组ID
     * @param tid        ID
     * @param callback   回调
     */
    void deleteMember(long gid, long tid, VoidCallback callback);

    /**
     * 修改成员
     *
     * @param gid        分组ID
     * @param account    手机号
     * @param uname      用户名
     * @param callback   回调
     */
    void modifyMember(long gid, long account, String uname, VoidCallback callback);

    /**
     * 禁用成员
     *
     * @param gid        分组ID
     * @param tid        ID
     * @param callback   回调
     */
    void disableMember(long gid, long tid, VoidCallback callback);

    /**
     * 启用成员
     *
     * @param gid        分组ID
     * @param tid        ID
     * @param callback   回调
     */
    void enableMember(long gid, long tid, VoidCallback callback);

    /**
     * 列取所有成员
     *
     * @param gid        分组ID
     * @param callback   回调
     */
    void listMembers(long gid, PayloadCallback<List<ACMember>> callback);
}
