// Stand-in for the game SDK's MembershipHelper (the SDK is not served): no membership service here, so the account is not a member.
package com.cmcm.cmgame.membership;

import com.cmcm.cmgame.utils.PrefsUtils;

public class MembershipHelper {
    public static void syncVipState() {
        PrefsUtils.putString("key_vip_state", "none");
        MembershipCallbacks.notifyVipState(false);
    }
}
