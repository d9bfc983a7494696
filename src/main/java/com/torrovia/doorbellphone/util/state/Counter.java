/*
 * Holds one global mutable int, starting at zero, shared across the process.
 */
package com.torrovia.doorbellphone.util.state;

public class Counter {
    public static int count = 0;
}
