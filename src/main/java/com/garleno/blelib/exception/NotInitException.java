/*
 * Unchecked exception that inherits the number and message handling of BaseRuntimeEception.
 * BluetoothManagerOrAdapterNull, value 1, is its only predefined error number.
 */
package com.garleno.blelib.exception;

public class NotInitException extends BaseRuntimeEception {


    public static final int BluetoothManagerOrAdapterNull = 1;


    public NotInitException(int errorNumber, String errMessage) {
        super(errorNumber, errMessage);
    }

    public NotInitException(String message) {
        super(message);
    }

}
