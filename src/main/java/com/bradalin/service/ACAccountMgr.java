package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;

import java.util.List;

/**
 * 用户账号管理
 */
public interface ACAccountMgr {

    /**
     * 用户是否登录
     *
     * @return true - 已登录，false - 未登录
     */
    boolean isLogin();

    /**
     * 注册
     *
     * @param type     验证类型
     * @param name     注册名（用户名，手机号，邮箱号）
     * @param password 密码，此处应该对于密码在客户端进行非对称加密
     * @param code     验证码
     * @param nickName 昵称
     * @param callback 结果回调
     */
    void register(String type, String name, String password, String code, String nickName, PayloadCallback<ACUserInfo> callback);

    /**
     * 登录
     *
     * @param name     登录名
     * @param password 密码
     * @param callback 结果回调
     */
    void login(String name, String password, PayloadCallback<ACUserInfo> callback);

    /**
     * 第三方平台登录
     * @param platform      第三方平台类型
     * @param openId        第三方openId
     * @param accessToken   第三方accessToken
     * @param callback      回调
     */
    void loginWithOpenId(ACThirdPlatform platform, String openId, String accessToken, PayloadCallback<ACUserInfo> callback);

    /**
     * 登出
     */
    void logout();

    /**
     * 获取用户资料
     *
     * @param callback 回调
     */
    void getUserProfile(final PayloadCallback<ACObject> callback);

    /**
     * 设置用户资料
     *
     * @param profile  用户资料
     * @param callback 结果回调
     */
    void setUserProfile(ACObject profile, VoidCallback callback);

    /**
     * 发送手机验证码
     *
     * @param phone    手机号
     * @param type     类型
     * @param callback 结果回调
     */
    void sendVerifyCode(String phone, int type, VoidCallback callback);

    /**
     * 校验手机验证码
     *
     * @param phone    手机号
     * @param code     验证码
     * @param callback 结果回调
     */
    void checkVerifyCode(String phone, String code, PayloadCallback<Boolean> callback);

    /**
     * 修改用户名
     *
     * @param nickName 昵称
     * @param callback 结果回调
     */
    void changeNickName(String nickName, VoidCallback callback);

    /**
     * 修改手机号
     *
     * @param phone    手机号
     * @param password 密码
     * @param code     验证码
     * @param callback 结果回调
     */
    void changePhone(String phone, String password, String code, VoidCallback callback);

    /**
     * 修改密码
     *
     * @param oldPwd   旧密码
     * @param newPwd   新密码
     * @param callback 结果回调
     */
    void changePassword(String oldPwd, String newPwd, VoidCallback callback);

    /**
     * 重置密码
     * @param name 用户名，邮件，手机号
     * @param code 验证码(可通过sendVerifyCode获取)
     * @param pwd 密码
     * @param callback 回调
     */
    void resetPassword(String name, String code, String pwd, PayloadCallback<ACUserInfo> callback);

    /**
     * 检查账号是否存在
     * @param account 账号
     * @param callback 回调
     */
    void checkExist(String account, PayloadCallback<Boolean> callback);

    /**
     * 第三方登录授权
     * @param type   第三方平台类型
     * @param openId  第三方openId
     * @param accessToken 第三方accessToken
     * @param callback 回调
     */
    void bindWithOpenId(ACThirdPlatform type, String openId, String accessToken, VoidCallback callback);

    /**
     * 通过现用户名和密码绑定第三方平台
     * @param type 第三方平台类型
     * @param openId 第三方openId
     * @param username 现用户名
     * @param password 现用户名的密码
     * @param token 第三方accessToken
     * @param callback 回调
     */
    void bindWithAccount(String type, String openId, String username, String password,String token,  VoidCallback callback);

    /**
     * 列出第三方登录授权
     * @param callback 回调
     */
    void listAllOpenIds(PayloadCallback<List<ACOpenIdInfo>> callback);
}
