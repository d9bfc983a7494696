/*
 * Throws NullPointerException with the message's string form when given null, and otherwise
 * returns the argument unchanged.
 */
package com.torrovia.doorbellphone.util.download;

public class Preconditions {
    static <T> T requireNonNull(T obj, Object message) {
        if (obj == null) throw new NullPointerException(String.valueOf(message));
        return obj;
    }
}
