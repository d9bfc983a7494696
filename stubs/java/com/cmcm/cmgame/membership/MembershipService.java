// Stand-in for the game SDK's MembershipService (the SDK is not served): the host app's membership service.
package com.cmcm.cmgame.membership;

public interface MembershipService {
    void requestVipState();
}
