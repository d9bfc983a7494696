/*
 * Request body with a token, a registrationId and an alias, all Strings stored in constructor
 * order, plus the inherited requestId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RReportRegistrationIdWithAlias extends CommRequest {
    private String token;
    private String registrationId;
    private String alias;

    public RReportRegistrationIdWithAlias(String token, String registrationId, String alias) {
        this.token = token;
        this.registrationId = registrationId;
        this.alias = alias;
    }
}
