package com.minevo.xchat_android_core.auth;

import com.minevo.xchat_android_core.auth.entity.ThirdUserInfo;
import com.minevo.xchat_android_core.base.IModel;

import io.reactivex.Single;

/**
 * 需要登陆权限-模块
 */

public interface IAuthModel extends IModel {

    /**
     * Uid of the logged-in account, read by UserUtils.getUserUid. Every login, registration,
     * logout and password call below returns a Single of String, so callers get the outcome by
     * subscribing.
     */
    long getCurrentUid();

    String getTicket();

    /**
     * 是否IM登录成功
     * @return
     */
    public boolean isImLogin();

    /**
     * 获取三方登录用户信息
     */
    ThirdUserInfo getThirdUserInfo();
    /**
     * 自动登录，检查是否存在自动登录的帐号
     *
     */
    public Single<String> autoLogin();

    /**
     * 登录
     * @param account
     * @param password
     * @return
     */
    public Single<String> login(String account, String password);

    /**
     * QQ登录
     *
     * @return
     */
    Single<String> qqLogin();

    /**
     * 微信登陆
     * @return
     */
    Single<String> wxLogin();

    /**
     * 注册
     * @param account
     * @param password
     * @param code
     * @return
     */
    public Single<String> register(String account, String password, String code);

    /**
     * 重置密码
     * @param phone
     * @param password
     * @param code
     * @return
     */
    Single<String> requestResetPsw(String phone, String password, String code);


    /**
     * 登出
     *
     * @return
     */
    Single<String> logout();

    /**
     * 重置一些内存变量
     */
    public void reset();

    /**
     * 修改登陆密码
     *
     * @param newPwd
     * @param oNewPwd
     * @return
     */
    Single<String> modifyLoginPwd(String newPwd, String oNewPwd, String smsCode);

    /**
     * 设置登陆密码
     */
    Single<String> setLoginPwd(String phone, String code);

    /**
     * 绑定手机号
     *
     * @param phone         手机号
     * @param smsCode       验证码
     * @return
     */
    Single<String> bindPhone(String phone, String smsCode);

    /**
     * 查询是否绑定手机号
     *
     * @return
     */
    Single<String> isBindPhone();

}
