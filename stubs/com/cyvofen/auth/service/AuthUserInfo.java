// Stand-in for the auth service's user info.
package com.cyvofen.auth.service;

public class AuthUserInfo {

    private String userName;

    @Override
    public String toString() {
        return "AuthUserInfo(userName:" + userName + ")";
    }
}
