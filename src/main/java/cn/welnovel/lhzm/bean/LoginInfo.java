/*
 * Holds a user code and a token as two strings, both null until set. toString wraps each in single
 * quotes, so an unset instance prints userCode='null'.
 */
package cn.welnovel.lhzm.bean;

public class LoginInfo {

    private String userCode;
    private String token;

    public String getToken() {
        return token;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "userCode='" + userCode + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
