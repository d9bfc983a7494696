// Stand-in for the game SDK's CmGameAppInfo (the SDK is not served): what the host app is to the SDK. Setting: cmgame.app.id.
package com.cmcm.cmgame;

import com.cmcm.cmgame.membership.MembershipService;

public class CmGameAppInfo {
    private String appId = System.getProperty("cmgame.app.id", "");
    private boolean reportEnabled;
    private MembershipService membershipService;

    public String getAppId() {
        return appId;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public MembershipService getMembershipService() {
        return membershipService;
    }
}
