/*
 * Unchecked counterpart of BaseException, with the same error number, message override and skipped
 * stack capture.
 */
package com.garleno.blelib.exception;

public class BaseRuntimeEception extends RuntimeException {

    /**
     * Public and mutable, so getError reflects any later assignment; it stays 0 when the
     * message-only constructor is used.
     */
    public int errorNumber;
    private String errMessage;

    public BaseRuntimeEception(int errorNumber, String errMessage) {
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

    public BaseRuntimeEception(String message) {
        super(message);
        this.errMessage = message;
    }

    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
}
