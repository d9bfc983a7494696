/*
 * Checked exception carrying an integer error number and its own message field. getMessage returns
 * that field instead of the Throwable message.
 */
package com.garleno.blelib.exception;

public class BaseException extends Exception {

    public int errorNumber;
    private String errMessage;

    public BaseException(int errorNumber, String errMessage) {
        this.errorNumber = errorNumber;
        this.errMessage = errMessage;
    }

    public int getError() {
        return errorNumber;
    }

    @Override
    public String getMessage() {
        return errMessage;
    }

    public String setMessage() {
        return errMessage;
    }

    public BaseException(String message) {
        super(message);
        this.errMessage = message;
    }

    @Override
    public Throwable fillInStackTrace() {
        // Returning this skips stack capture, so instances are cheap to create but carry no stack
        // trace.
        return this;
    }
}
