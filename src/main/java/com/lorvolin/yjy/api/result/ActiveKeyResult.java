/*
 * API result that carries an activation key next to the inherited error.
 */
package com.lorvolin.yjy.api.result;

public class ActiveKeyResult extends BaseResult {

    public String activeKey;
}
