/*
 * Checked exception type for the library, offering every standard Exception constructor form with
 * nothing added.
 */
package com.norlanix.yarwardlib;

public class LibCommonException extends Exception {

    public LibCommonException() {
    }

    public LibCommonException(String message) {
        super(message);
    }

    public LibCommonException(String message, Throwable cause) {
        super(message, cause);
    }

    public LibCommonException(Throwable cause) {
        super(cause);
    }

    public LibCommonException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
