/*
 * Checked exception for failed parameter checks; all three constructors pass their arguments
 * straight to Exception.
 */
package com.oblefen.zhongtui.user.utils;

public class CheckParamsException extends Exception{
    public CheckParamsException(String message) {
        super(message);
    }

    public CheckParamsException(String message, Throwable cause) {
        super(message, cause);
    }

    public CheckParamsException(Throwable cause) {
        super(cause);
    }
}
