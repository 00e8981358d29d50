/*
 * Base of the API result types; error holds the parsed "result" block.
 */
package com.lorvolin.yjy.api.result;

import com.lorvolin.yjy.api2.ApiError;

public class BaseResult {
    public ApiError error;
}
