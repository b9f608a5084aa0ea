/*
 * The login response of the aggregation layer. It adds the user name and the token to the
 * wrapper's state, message and error fields.
 */
package com.galroren.layout.bean.response;

/**
 * 聚合层登录响应：username 和 token 与 state 同级
 */
public class DeepLoginResponse extends ResultWrapper {

    private String username;

    private String token;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
