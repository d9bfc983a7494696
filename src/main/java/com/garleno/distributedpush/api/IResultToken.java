/*
 * Mutable holder for a request's string result, set then read.
 */
package com.garleno.distributedpush.api;

public interface IResultToken {
    void setResult(String result);

    String getResult();
}
