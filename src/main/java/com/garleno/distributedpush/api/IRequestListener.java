/*
 * Callback receiving a request's result token, plus the exception on failure.
 */
package com.garleno.distributedpush.api;

public interface IRequestListener {
    void onSuccess(IResultToken result);

    void onFailure(IResultToken result, Throwable exception);
}
