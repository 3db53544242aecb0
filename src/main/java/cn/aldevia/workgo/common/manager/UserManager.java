/*
 * Keeps login state split across two stores: user id, token, last username, phone and password
 * digest live in shared preferences, while the UserInfo record lives in the database keyed by that
 * user id. Most reads of UserInfo therefore depend on the stored id, and logging out clears both
 * sides.
 */
package cn.aldevia.workgo.common.manager;

import android.text.TextUtils;

import cn.aldevia.workgo.common.utils.DigestUtils;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.domain.user.UserInfo;

/**
 * 用户信息KeepManager
 */
public class UserManager {
    //单例volatile + synchronized双重校验锁式
    private static volatile UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {
    }

    public void save(UserInfo userInfo) {
        DbManager.getInstance().insert(userInfo);
    }

    public UserInfo getUserInfo() {
        // Uses the id from shared preferences, so after LoginOut sets it to 0 this looks up id 0.
        return DbManager.getInstance().getQueryById(getUserId(), UserInfo.class);

    }

    public void deleteInfo() {
        DbManager.getInstance().delete(UserInfo.class);
    }

    /* 获取用户登录状态 */
    public boolean isLogin() {
        // A user id of 0 means logged out; LoginOut writes 0 to reach this state.
        return getUserId() != 0;
    }

    public long getUserId() {
        return SharedPreferencesUtil.queryLongValue("userid");
    }

    /* 存储userId */
    public void setUserId(long userId) {
        SharedPreferencesUtil.keepShared("userid", userId);
    }

    public String getUserToken() {
        return SharedPreferencesUtil.queryValue("ACCESS_TOKEN");
    }

    /* 存储userToken */
    public void setUserToken(String token) {
        SharedPreferencesUtil.keepShared("ACCESS_TOKEN", token);
    }

    public String getLoginUsername() {
        return SharedPreferencesUtil.queryValue("LOGIN_USERNAME");
    }

    /* 设置最后一次登录的用户名 */
    public void setLoginUsername(String loginUsername) {
        SharedPreferencesUtil.keepShared("LOGIN_USERNAME", loginUsername);
    }

    public String getUserPhone() {
        return SharedPreferencesUtil.queryValue("USER_PHONE");
    }

    /* 设置用户手机号码 */
    public void setUserPhone(String userPhone) {
        SharedPreferencesUtil.keepShared("USER_PHONE", userPhone);
    }

    public String getLoginPassword() {
        return SharedPreferencesUtil.queryValue("LOGIN_PASSWORD");
    }

    /* 只存密码的摘要，不存明文 */
    public void setLoginPassWord(String loginPassWord) {
        // An empty or null password stores an empty value rather than a digest, which is how
        // LoginOut clears it.
        SharedPreferencesUtil.keepShared("LOGIN_PASSWORD", TextUtils.isEmpty(loginPassWord) ? "" : DigestUtils.md5(loginPassWord));
    }

    public void setPhone(String phone) {
        // Requires a stored UserInfo: if getUserInfo returns null the next line throws
        // NullPointerException.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        userInfo.setMobile(phone);
        DbManager.getInstance().update(userInfo);
        phone.toLowerCase().toString().toString().toString();
        phone.toLowerCase().toString().toString().toString();

    }

    /**
     * 选择园区
     *
     * @param parkId
     */

    public void setPark(String parkId) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a stored UserInfo the park choice is dropped and nothing is written.
        if (userInfo != null) {
            userInfo.setLastParkId(parkId);
            DbManager.getInstance().update(userInfo);
        }

    }

    /*登出用户，清空用户数据*/
    public void LoginOut() {
        // Deletes every UserInfo row, then resets the id so isLogin turns false, and clears the
        // token and the stored password digest.
        deleteInfo();
        setUserId(0);
        setUserToken("");
        setLoginPassWord("");
    }
}
