/*
 * Error block of an API response, read from its "error", "title" and "message" keys.
 */
package com.lorvolin.yjy.api2;

public class ApiError {

    public String error;

    public String title;

    public String message;
}
