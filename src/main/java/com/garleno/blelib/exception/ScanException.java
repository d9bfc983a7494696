/*
 * Checked exception built from a message alone, so its error number stays 0.
 */
package com.garleno.blelib.exception;

public class ScanException extends BaseException {

    public ScanException(String message) {
        super(message);
    }

}
