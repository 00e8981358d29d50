/*
 * API result that wraps a parsed UserInfo next to the inherited error.
 */
package com.lorvolin.yjy.api.result;

import com.lorvolin.yjy.api.model.UserInfo;

public class UserInfoResult extends BaseResult {

    public UserInfo userInfo;
}
