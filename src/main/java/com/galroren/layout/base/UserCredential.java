/*
 * Adds a username and a token to the fields inherited from MyResultWrapper, exposed through plain
 * getters and setters without checks.
 */
package com.galroren.layout.base;

import com.galroren.layout.callback.function.MyResultWrapper;

public class UserCredential extends MyResultWrapper {

    private String username;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
