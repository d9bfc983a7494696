package com.garleno.distributedpush.api;

/**
 * The body of an answered request, or empty when the request failed.
 */
public class ResultToken implements IResultToken {

    private String result;

    @Override
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String getResult() {
        return result;
    }
}
