/*
 * Serializable holder for a user's account and profile fields as strings. ApiParser.parseUserInfo
 * fills all of them except userName and password.
 */
package com.lorvolin.yjy.api.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String userID;

    public String userToken;

    public String userName;

    public String password;

    public String platform;

    public String signature;

    public String nick;

    public String head;

    public String sex;

    public String birthDay;
}
