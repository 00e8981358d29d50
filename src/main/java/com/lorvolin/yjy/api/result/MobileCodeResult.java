/*
 * API result that carries a mobile code next to the inherited error.
 */
package com.lorvolin.yjy.api.result;

public class MobileCodeResult extends BaseResult {

    public String mobileCode;
}
